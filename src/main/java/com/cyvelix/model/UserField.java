/*
 * Holds one ticket field as a name and value pair, filled in by KFSDKEntityBuilder.buildUserFields
 * and shown by UserFieldAdapter.
 */
package com.cyvelix.model;

/**
 * 工单属性：名称和值
 */
public class UserField {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
