/*
 * Holds one help centre entry as a single string value, null until set.
 */
package com.cyvelix.model;

/**
 * 帮助中心列表项
 */
public class HelpCenterItem {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
