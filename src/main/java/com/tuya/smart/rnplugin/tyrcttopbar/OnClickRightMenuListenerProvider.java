/*
 * Holds one process-wide right-menu listener in a lazily created singleton: an outside caller
 * registers it with the setter, and the device and group top-bar managers read it back on each
 * menu click.
 */
package com.tuya.smart.rnplugin.tyrcttopbar;

/**
 * 顶部栏右侧菜单点击监听的提供者
 */
public class OnClickRightMenuListenerProvider {


    private OnClickRightMenuListener mOnClickRightMenuListener;

    public OnClickRightMenuListener getOnClickRightMenuListener() {
        return mOnClickRightMenuListener;
    }

    public void setOnClickRightMenuListener(OnClickRightMenuListener onClickRightMenuListener) {
        this.mOnClickRightMenuListener = onClickRightMenuListener;
    }

    private OnClickRightMenuListenerProvider() {
    }

    public static OnClickRightMenuListenerProvider getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The instance is created when this nested class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class Holder {
        private static OnClickRightMenuListenerProvider INSTANCE = new OnClickRightMenuListenerProvider();
    }
}
