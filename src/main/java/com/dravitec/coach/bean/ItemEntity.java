/*
 * Pairs a time label with one OrderReservation. The constructor sets both fields, getTitle returns
 * the time, and no setters exist.
 */
package com.dravitec.coach.bean;

import com.dravitec.coach.models.OrderReservation;

public class ItemEntity{
    private String mTime;
    private OrderReservation mContent;
    
    //左右侧外部界面提供的数据，比如说数据Id，或者单项的数据展示内容
    public ItemEntity(String pTime, OrderReservation pContent) {
    	mTime = pTime;
    	mContent = pContent;
    }

    public String getTitle() {
        return mTime;
    }
    public OrderReservation getContent() {
        return mContent;
    }
}
