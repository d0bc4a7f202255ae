// Stand-in for the messaging SDK's message element: one part of a message, of one type.
package com.tencent.imsdk;

public class TIMElem {
    private final TIMElemType type;

    public TIMElem(TIMElemType type) {
        this.type = type;
    }

    public TIMElemType getType() {
        return type;
    }
}
