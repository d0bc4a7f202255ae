/*
 * Abstract base for components embedded in the web view; each subclass keeps the hybrid context
 * given to its constructor and reports the name JS uses to call it.
 */
package com.tuya.smart.jsbridge.base.component;

import com.tuya.smart.jsbridge.runtime.HybridContext;

/*
 * Desc 嵌入到webview的组件容器
 */
public abstract class JSComponent {

    protected HybridContext mContext;

    public JSComponent(HybridContext context) {
        this.mContext = context;
    }

    /**
     * 获取js组件调用名字
     *
     * @return
     */
    public abstract String getName();


}
