/*
 * Names three kinds of dialog content: a number picker and two countdowns.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

public enum ContentTypeEnum {
    TYPE_NUMBERPICKER,
    TYPE_COUNT_DOWN,
    TYPE_COUNT_DOWN_HM
}
