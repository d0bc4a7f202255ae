// Stand-in for the messaging SDK's custom element, with its description.
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private String desc;

    public TIMCustomElem() {
        super(TIMElemType.Custom);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
