/*
 * Provides an Android service that clients cannot bind to and that the system restarts after it is
 * killed. onCreate gets the vibrator, a partial wake lock, the notification manager and an intent
 * for ZaldaRixActivity; notifyClient and clearNotification depend on these, so they must not run
 * before onCreate. notifyClient keeps a map from each sender to a notification id.
 * clearNotification cancels the notification under a sender's id but leaves the mapping in place,
 * so later notifications for that sender reuse the same id.
 */
package com.zaldarix.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;

import com.valvavia.cyvelix.ZaldaRixActivity;
import com.support.imageloader.utils.L;

import java.util.HashMap;
import java.util.Map;

public class BaseService extends Service {

    private static final String TAG = "BaseService";
    private static final String APP_NAME = "KF5_Chat";
    private static final int MAX_TICKER_MSG_LEN = 50;
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    private Intent mNotificationIntent;
    /**
     * Fixed id 1. Per-sender ids start at 3, so they never collide with this one.
     */
    protected static int SERVICE_NOTIFICATION = 0x1;

    protected PowerManager.WakeLock mWakeLock;
    private Vibrator mVibrator;
    /**
     * Starts with capacity 2 and grows as senders are added. It is only cleared one key at a time
     * by resetNotiFicationCounter.
     */
    private Map<String, Integer> mNotificationCount = new HashMap<String, Integer>(
            2);
    private Map<String, Integer> mNotificationId = new HashMap<String, Integer>(
            2);
    /**
     * Incremented before each use, so the first new sender gets id 3 and the next gets 4.
     */
    private int mLastNotificationId = 2;

    @Override
    public IBinder onBind(Intent intent) {
        L.i(TAG, "called onBind()");
        // Returning null means a bindService call gets no binder, so clients can only start the
        // service.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        L.i(TAG, "called onUnbind()");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        L.i(TAG, "called onRebind()");
    }

    @Override
    public void onCreate() {
        L.i(TAG, "called onCreate()");
        super.onCreate();
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may stay off.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, APP_NAME);

        addNotificationMGR();
    }

    @Override
    public void onDestroy() {
        L.i(TAG, "called onDestory()");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.i(TAG, "called onStartCommand()");
        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // passed on that restart may be null.
        return START_STICKY;
    }

    // Assigns a notification id per sender, reusing an existing one when present
    public void notifyClient(String fromJid, String fromUserName,
                                String message, boolean showNotification) {
        if (showNotification) {
            // The lock is held only while the sender's id is being looked up or assigned.
            mWakeLock.acquire();
            setLEDNotification();
            Integer notifyId;
            // A sender already in the map keeps its earlier id, so its notifications replace each
            // other rather than stacking.
            if (mNotificationId.containsKey(fromJid)) {
                notifyId = mNotificationId.get(fromJid);
            } else {
                mLastNotificationId++;
                notifyId = Integer.valueOf(mLastNotificationId);
                mNotificationId.put(fromJid, notifyId);
            }
            mWakeLock.release();
        }
    }

    private void addNotificationMGR() {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationIntent = new Intent(this, ZaldaRixActivity.class);
    }

    private void setLEDNotification() {

    }

    /**
     * Touches only the count map; the sender's notification id and any shown notification stay as
     * they are.
     */
    public void resetNotiFicationCounter(String userJid) {
        mNotificationCount.remove(userJid);
    }

    public void clearNotification(String jid) {
        // An unknown sender does nothing, because cancel is only reached when an id has been
        // assigned.
        if (mNotificationId.containsKey(jid)) {
            int notifyId = mNotificationId.get(jid);
            // mNotificationManager is set in onCreate, so calling this earlier throws a
            // NullPointerException.
            mNotificationManager.cancel(notifyId);
        }
    }
}
