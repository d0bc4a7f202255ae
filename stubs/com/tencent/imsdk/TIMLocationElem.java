// Stand-in for the messaging SDK's location element, with its description.
package com.tencent.imsdk;

public class TIMLocationElem extends TIMElem {
    private String desc;

    public TIMLocationElem() {
        super(TIMElemType.Location);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
