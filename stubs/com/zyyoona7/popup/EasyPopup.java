// Stand-in for the popup library's EasyPopup: a PopupWindow of the size of the layout it inflates,
// that closes on a touch outside it when asked to.
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup extends PopupWindow {
    private boolean focusAndOutsideEnable;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutRes) {
        setContentView(LayoutInflater.from(context).inflate(layoutRes, null));
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        this.focusAndOutsideEnable = focusAndOutsideEnable;
        return this;
    }

    public EasyPopup apply() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(focusAndOutsideEnable);
        setOutsideTouchable(focusAndOutsideEnable);
        setBackgroundDrawable(new ColorDrawable(0));
        return this;
    }

    public View findViewById(int id) {
        return getContentView().findViewById(id);
    }
}
