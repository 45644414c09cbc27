/*
 * A Serializable type with no fields; the fixed serialVersionUID keeps serialized instances
 * readable after edits that do not change the class shape.
 */
package com.dravitec.coach.bean;

import java.io.Serializable;

/**
 * 积分商城订单（随 Intent 传递；订单详情界面尚未读取其内容）
 */
public class ThePointStoreOrdersBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
