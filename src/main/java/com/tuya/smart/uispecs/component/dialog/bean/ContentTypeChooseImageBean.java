package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * The image URIs to choose from; the current object is the chosen URI.
 */
public class ContentTypeChooseImageBean extends AbsContentTypeViewBean {

    private String[] imageUris;

    public ContentTypeChooseImageBean(String[] imageUris) {
        this.imageUris = imageUris;
    }

    public String[] getImageUris() {
        return imageUris;
    }
}
