/*
 * Receives JPush broadcasts and acts only on custom messages. Each payload is parsed into a
 * PushMsg, stamped with the coach's phone number and the current time, and saved. Some types are
 * then shown as a system notification, and every parsed message is posted on EventBus under two
 * event codes. Tapping a notification opens DetailOrderActivity for reservation-related types and
 * HomePageActivity otherwise, and the last detail intent built is kept in the static mIntent. Any
 * exception during handling is printed and swallowed.
 */
package com.dravitec.coach.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.activity.DetailOrderActivity;
import com.dravitec.coach.activity.HomePageActivity;
import com.dravitec.coach.bean.PushMsg;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.LogUtil;
import com.dravitec.coach.util.SharePreUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PushService extends BroadcastReceiver {
	private static final String TAG = PushService.class.getSimpleName();

    public static final String ANDY_WAKE_ACTION = "com.andy.keepalive";
    private static final int WAKE_SERVICE_ID = -1111;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Bundle bundle = intent.getExtras();

        // The notification-received and notification-opened actions are accepted but do nothing.
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {


            handleMessageReceived(context, intent, bundle);
        }

    }

    /**
     * An instance field, so each receiver instance starts its notification ids again at 10.
     */
    private int mNotifyNum = 10;

    private void handleMessageReceived(Context context, Intent intent, Bundle bundle) {
        try {
            String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            LogUtil.d("PushMsg===", msg);
            // A missing or empty payload is dropped without parsing.
            if (msg != null && !msg.equals("")) {
                ResultBean rb = JSONAdapter.convertPushMsg(msg);
                // Messages that fail to parse are neither saved nor posted.
                if (rb.mResultCode == ResultBean.SUCCESSfUL) {
                    List<PushMsg> msgList = new ArrayList<PushMsg>();
                    PushMsg insertMsg = (PushMsg) rb.mObj;
                    // The phone number comes from the in-memory coach info, falling back to the
                    // saved "Tel" preference when that is missing (home closed) or empty.
                    insertMsg.setTel(AppInfo.mCoachMsg == null || TextUtils.isEmpty(AppInfo.mCoachMsg.getTel()) ?
                            SharePreUtil.getString(context, "Tel", "")
                            : AppInfo.mCoachMsg.getTel());
                    // Milliseconds since the epoch, stored as a string.
                    insertMsg.setUpdateTime(System.currentTimeMillis() + "");
                    insertMsg.save();

                    msgList.add(insertMsg);
                    String type = insertMsg.getType();
                    // The content format takes one argument built from release time and subject.
                    // For example, "9:00" and "Subject 2" give "9:00 Subject 2".
                    if (type.equals("2") || type.equals("5")) {
                        showNotification(context, String.format(insertMsg.getContentFormat()
                                , insertMsg.getReleaseTime() + " " + insertMsg.getSubName()), insertMsg);
                    } else if (type.equals("3")) {
                        // Type 3 takes two arguments, the name first and then the time and
                        // subject.
                        showNotification(context, String.format(insertMsg.getContentFormat(),
                                insertMsg.getName(), insertMsg.getReleaseTime() + " " + insertMsg.getSubName()), insertMsg);
                    } else if (type.equals("1") || type.equals("10") || type.equals("9")) {
                        // These types show the content as is. Any other type shows no notification
                        // but is still saved and posted below.
                        showNotification(context, insertMsg.getContentFormat(), insertMsg);
                    }

                    // The same one-element list is posted under two event codes, one after the
                    // other.
                    EventBus.getDefault().post(new AnyEventType(32775, msgList));
                    EventBus.getDefault().post(new AnyEventType(32776, msgList));
                }
            }
        } catch (Exception e) {
            // Failures are only printed, so a bad message produces no notification or event.
            e.printStackTrace();
        }
    }

    /**
     * Overwritten by every detail-page intent built in showNotification and never cleared here.
     */
    public static Intent mIntent;

    private void showNotification(Context context, String msg, PushMsg pushMsg) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setAutoCancel(true);
        builder.setContentText(msg);
        builder.setDefaults(Notification.DEFAULT_ALL);
        Intent appIntent = new Intent(context, HomePageActivity.class);
        // The phone number for the detail page is taken from the parentheses in the content text,
        // not from the PushMsg's own tel field.
        String tel = getTel(pushMsg);
        // Types 3, 5, 8, 9 and 10 open DetailOrderActivity with the reservation id and the phone
        // number. Type 10 passes page_from FROM_PUSH_01, the others FROM_PUSH. All remaining types
        // open HomePageActivity.
        if (pushMsg.getType().equals("3") || pushMsg.getType().equals("5")) {//预约上课,加时申请
            appIntent = new Intent(context, DetailOrderActivity.class);
            // A non-numeric reservation id throws here. The exception is caught in
            // handleMessageReceived, so no notification is shown.
            appIntent.putExtra("ReservationId", Integer.parseInt(pushMsg.getReservationId()));
            appIntent.putExtra("page_from", DetailOrderActivity.FROM_PUSH);
            appIntent.putExtra("tel", tel);
            mIntent = appIntent;
        }
        if (pushMsg.getType().equals("10")) {
            appIntent = new Intent(context, DetailOrderActivity.class);
            appIntent.putExtra("ReservationId", Integer.parseInt(pushMsg.getReservationId()));
            appIntent.putExtra("page_from", DetailOrderActivity.FROM_PUSH_01);
            appIntent.putExtra("tel", tel);
            mIntent = appIntent;
        }
        if (pushMsg.getType().equals("8") || pushMsg.getType().equals("9")) {
            appIntent = new Intent(context, DetailOrderActivity.class);
            appIntent.putExtra("ReservationId", Integer.parseInt(pushMsg.getReservationId()));
            appIntent.putExtra("page_from", DetailOrderActivity.FROM_PUSH);
            appIntent.putExtra("tel", tel);
            mIntent = appIntent;
        }
        appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means a pending intent matching an earlier one,
        // with the same target activity, has its extras replaced by this one's.
        PendingIntent appPendingIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(appPendingIntent);
        builder.setLights(Color.GREEN, 0, 1);
        builder.setTicker(msg);
        Notification notification = builder.build();
        notification.icon = R.drawable.ic_launcher;
        // The id grows after each notify, so notifications from one receiver instance do not
        // replace each other.
        manager.notify(mNotifyNum, notification);
        mNotifyNum++;


    }

    // 取内容中括号里的电话号码，没有则返回空串
    private String getTel(PushMsg pushMsg) {
        // The number runs from the first "(" to the last ")". For example, "a(12)b" gives start 1
        // and end 4, and substring(2, 4) returns "12". With no "(" or no later ")", the method
        // returns an empty string.
        int startTel = pushMsg.getContentFormat().indexOf("(");
        int endTel = pushMsg.getContentFormat().lastIndexOf(")");
        if (startTel < 0 || endTel <= startTel) {
            return "";
        }
        return pushMsg.getContentFormat().substring(startTel + 1, endTel);
    }
}
