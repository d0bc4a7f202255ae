// Stand-in for the messaging SDK's conversation types, with the number a chat's type holds.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C(1);

    private final int value;

    TIMConversationType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
