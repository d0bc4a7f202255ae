// Stand-in for the messaging SDK's element types.
package com.tencent.imsdk;

public enum TIMElemType {
    Text,
    Image,
    Sound,
    Custom,
    File,
    Face,
    Location,
    Video
}
