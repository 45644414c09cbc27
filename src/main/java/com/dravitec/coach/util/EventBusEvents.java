/*
 * Posts an event object to the default EventBus so that registered subscribers receive it.
 */
package com.dravitec.coach.util;

import de.greenrobot.event.EventBus;

/**
 * 发送 EventBus 事件
 */
public class EventBusEvents {

    public static void EventBusChange(AnyEventType event) {
        EventBus.getDefault().post(event);
    }
}
