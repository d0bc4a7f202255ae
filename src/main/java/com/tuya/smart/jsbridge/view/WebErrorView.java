package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tuya.smart.jsbridge.R;

/**
 * The page shown over the web view when a page fails to load, with its reload button.
 */
public class WebErrorView extends FrameLayout {

    public WebErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.jsbridge_web_error_view, this, true);
    }
}
