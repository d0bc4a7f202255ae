/*
 * Plain data holder for an icon font entry: an icon name, a ttf value, and the MD5 and size
 * recorded for the ttf file. It has only getters and setters, and stores values as given.
 */
package com.tuya.smart.android.panel.bean;

public class CssTtfBean {

    private String iconname;
    private String ttf ;

    private String ttfFileMd5;

    private int ttfFileSize;

    public String getTtfFileMd5() {
        return ttfFileMd5;
    }

    public void setTtfFileMd5(String ttfFileMd5) {
        this.ttfFileMd5 = ttfFileMd5;
    }

    public int getTtfFileSize() {
        return ttfFileSize;
    }

    public void setTtfFileSize(int ttfFileSize) {
        this.ttfFileSize = ttfFileSize;
    }

    public String getIconname() {
        return iconname;
    }

    public void setIconname(String iconname) {
        this.iconname = iconname;
    }

    public String getTtf() {
        return ttf;
    }

    public void setTtf(String ttf) {
        this.ttf = ttf;
    }
}
