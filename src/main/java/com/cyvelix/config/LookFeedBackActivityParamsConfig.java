/*
 * Empty serializable parameter holder; the fixed serialVersionUID keeps serialized forms
 * compatible.
 */
package com.cyvelix.config;

import java.io.Serializable;

/**
 * 工单列表界面参数(对应的界面不在本SDK中)
 */
public class LookFeedBackActivityParamsConfig implements Serializable {
    private static final long serialVersionUID = 1L;
}
