/*
 * Stand-in for the help-desk SDK's repackaged EventBus (org.support.event): a thin class over
 * de.greenrobot EventBus 2.4 with a bus instance of its own, apart from de.greenrobot's default bus.
 */
package org.support.event;

public class EventBus extends de.greenrobot.event.EventBus {

    private static volatile EventBus sDefault;

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }
}
