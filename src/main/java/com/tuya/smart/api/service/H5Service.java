package com.tuya.smart.api.service;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens web (http, https and file) URLs.
 */
public abstract class H5Service extends MicroService {

    public abstract void execute(Context context, String url, Bundle params);
}
