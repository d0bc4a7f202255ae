package com.tuya.smart.jsbridge.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.service.H5Service;
import com.tuya.smart.jsbridge.activity.WebContainerActivity;

/**
 * Opens a web URL in the web container. The params go to the container as extras (see
 * WebContainerActivity for the ones it reads).
 */
public class H5ServiceImpl extends H5Service {

    @Override
    public void execute(Context context, String url, Bundle params) {
        Intent intent = new Intent(context, WebContainerActivity.class);
        if (params != null) {
            intent.putExtras(params);
        }
        intent.putExtra(WebContainerActivity.EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
