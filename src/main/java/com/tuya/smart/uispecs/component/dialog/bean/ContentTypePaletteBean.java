package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * The colours to choose from, as hex strings with or without "#"; the current object is the
 * chosen one as written there.
 */
public class ContentTypePaletteBean extends AbsContentTypeViewBean {

    private String[] colors;

    public ContentTypePaletteBean(String[] colors) {
        this.colors = colors;
    }

    public String[] getColors() {
        return colors;
    }
}
