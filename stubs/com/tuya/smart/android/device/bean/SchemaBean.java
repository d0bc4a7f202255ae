// Stand-in for the smart-home SDK's description of one data point of a product: id, code, name,
// mode ("rw", "ro", "wr"), type ("obj" or "raw"), icon name, value type ("bool", "value", "enum",
// "string", ...), passive flag and the value's property as JSON text.
package com.tuya.smart.android.device.bean;

public class SchemaBean {
    public String id;
    public String code;
    public String name;
    public String mode;
    public String type;
    public String iconname;
    public String schemaType;
    public Boolean passive;
    public String property;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getMode() {
        return mode;
    }

    public String getType() {
        return type;
    }

    public String getIconname() {
        return iconname;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public Boolean getPassive() {
        return passive;
    }

    public String getProperty() {
        return property;
    }
}
