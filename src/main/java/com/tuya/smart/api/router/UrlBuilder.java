package com.tuya.smart.api.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * A route to a module target, with its extras and request code.
 */
public class UrlBuilder {

    public Context context;

    public String target;

    public Bundle params = new Bundle();

    public int requestCode = -1;

    /**
     * Takes a bare target, or a URL whose host is the target and whose query values become String
     * extras.
     */
    public UrlBuilder(Context context, String target) {
        this.context = context;
        this.target = target;
        Uri uri = target == null ? null : Uri.parse(target);
        if (uri != null && !TextUtils.isEmpty(uri.getScheme()) && uri.isHierarchical()) {
            this.target = uri.getHost();
            for (String name : uri.getQueryParameterNames()) {
                params.putString(name, uri.getQueryParameter(name));
            }
        }
    }

    /**
     * Adds the extras to those already held; null adds nothing, so params is never null.
     */
    public UrlBuilder putExtras(Bundle extras) {
        if (extras != null) {
            params.putAll(extras);
        }
        return this;
    }

    public UrlBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
