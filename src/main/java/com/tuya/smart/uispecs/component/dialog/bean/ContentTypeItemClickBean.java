package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * The titles of a tappable list, one row each.
 */
public class ContentTypeItemClickBean {

    private String[] titles;

    public ContentTypeItemClickBean(String[] titles) {
        this.titles = titles;
    }

    public String[] getTitles() {
        return titles;
    }
}
