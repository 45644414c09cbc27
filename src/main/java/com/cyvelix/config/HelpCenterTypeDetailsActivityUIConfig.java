/*
 * Empty serializable parameter holder; the fixed serialVersionUID keeps serialized forms
 * compatible.
 */
package com.cyvelix.config;

import java.io.Serializable;

/**
 * 文章详情界面参数控制(对应的界面不在本SDK中)
 */
public class HelpCenterTypeDetailsActivityUIConfig implements Serializable {
    private static final long serialVersionUID = 1L;
}
