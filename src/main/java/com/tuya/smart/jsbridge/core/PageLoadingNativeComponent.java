/*
 * Shows or hides the in-page loading animation when asked, but only if the current container has
 * page loading enabled.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.uispecs.component.ProgressUtils;

public class PageLoadingNativeComponent implements INativeComponent {

    @Override
    public Object doAction(HybridContext hybridContext, int id, Object data) {
        // Only the display action is handled. Its data must be a Boolean, where true shows and
        // false hides, and every call returns null.
        if(id == R.id.pageloading_display_action){
            showOrHideLoading(hybridContext, (Boolean) data);
        }
        return null;
    }

    private void showOrHideLoading(HybridContext context, boolean isShow){

        if(context.getContainerInstance().isEnablePageLoading()) {
            if(isShow) {
                ProgressUtils.showLoadingAnimViewInPage(context.getCurrentActivity());
            } else {
                ProgressUtils.hideLoadingAnimViewInPage();
            }
        }
    }

    @Override
    public int getId() {
        return R.id.pageloading_component;
    }
}
