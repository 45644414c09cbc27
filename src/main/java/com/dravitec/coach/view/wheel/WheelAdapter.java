/*
 * Contract through which a wheel reads item labels, row count and label width.
 */
package com.dravitec.coach.view.wheel;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {

    /**
     * 按index获取相应数据
     */
    String getItem(int index);

    
    int getItemsCount();
    
    int getMaximumLength();
}
