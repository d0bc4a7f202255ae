package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * The base of the content beans: the content's current selection, null when there is none.
 */
public abstract class AbsContentTypeViewBean {

    private Object currentObject;

    public Object getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(Object currentObject) {
        this.currentObject = currentObject;
    }
}
