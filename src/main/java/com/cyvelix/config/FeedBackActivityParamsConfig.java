/*
 * Serializable holder for one value, the custom field JSON text attached when a ticket is
 * submitted; it is stored and returned as given, without parsing.
 */
package com.cyvelix.config;

import java.io.Serializable;

/**
 * 反馈界面(FeedBackActivity)参数：提交工单时附带的自定义字段
 */
public class FeedBackActivityParamsConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 自定义字段，JSON数组字符串，如 [{"name":"field_1","value":"..."}]
     */
    private String customField;

    public String getCustomField() {
        return customField;
    }

    public void setCustomField(String customField) {
        this.customField = customField;
    }
}
