/*
 * Event object for EventBus: an int type that receivers switch on, plus an untyped payload they
 * cast for that type.
 */
package com.dravitec.coach.util;

/**
 * EventBus 事件：类型号加上附带的数据
 */
public class AnyEventType {
    private int mType;
    public Object mObj;

    public AnyEventType(int type, Object obj) {
        mType = type;
        mObj = obj;
    }

    public int getType() {
        return mType;
    }

    public Object getObj() {
        return mObj;
    }
}
