// Stand-in for the messaging SDK's message (v2 API): its text element, null for other kinds.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private final V2TIMTextElem textElem;

    public V2TIMMessage(V2TIMTextElem textElem) {
        this.textElem = textElem;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }
}
