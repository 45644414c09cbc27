/*
 * Empty serializable parameter holder; the fixed serialVersionUID keeps serialized forms
 * compatible.
 */
package com.cyvelix.config;

import java.io.Serializable;

/**
 * 聊天界面参数(对应的界面不在本SDK中)
 */
public class ChatActivitParamsConfig implements Serializable {
    private static final long serialVersionUID = 1L;
}
