/*
 * Sends custom messages from the push service into the app as broadcasts and follows what they
 * lead to: a notification, a stored PushMsg row, a dialog on home and the order detail. push
 * builds the message JSON, and assertOrder waits for the detail screen to show the trainee. The
 * test runs the flow once with home alive and again after home is destroyed, where only the
 * notification's intent reaches the order.
 */
package com.dravitec.coach.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dravitec.coach.JobTest;
import com.dravitec.coach.R;
import com.dravitec.coach.activity.DetailOrderActivity;
import com.dravitec.coach.activity.HomePageActivity;
import com.dravitec.coach.bean.PushMsg;
import com.dravitec.coach.uc.PushMsgDialog;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Pushes of the push service, as its broadcasts reach the app. */
public class PushJobsTest extends JobTest {

    @Test
    public void aPushedOrderIsStoredNotifiedAndOpensItsDetail() {
        HomePageActivity home = home("13800000000");
        // The broadcast is handled asynchronously, so the notification count is waited for rather
        // than asserted.
        push("张三", "101");
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", () -> shadowOf(notifications).size() == 1);
        // The app fills the two %s of the pushed msg, the first with name and the second with
        // time, a space and subname, giving 学员张三预约了12月20日 10:00 科目二的课程(13900000001).
        assertEquals("学员张三预约了12月20日 10:00 科目二的课程(13900000001)",
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());
        // The message is also stored under the coach's tel, together with its reservation id.
        List<PushMsg> stored = DataSupport.where("tel = ?", "13800000000").find(PushMsg.class);
        assertEquals("101", stored.get(0).getReservationId());

        // home lists it; a tap opens the order
        PushMsgDialog dialog = (PushMsgDialog) ShadowDialog.getLatestDialog();
        // Home lists the received pushes in a PushMsgDialog, and tapping row 0 opens that order.
        assertTrue(dialog.isShowing());
        ((ListView) dialog.findViewById(R.id.msg_lv)).performItemClick(null, 0, 0);
        assertOrder(next(home), "张三");

        // with home closed, a push still comes, and its notification opens the order
        ReflectionHelpers.callInstanceMethod(Activity.class, home, "performDestroy"); // as the system destroys it
        // After the destroy there is no home activity to show a dialog, so the second push can
        // only be followed through its notification.
        push("李四", "113");
        waitFor("the second notification", () -> shadowOf(notifications).size() == 2);
        Notification second = shadowOf(notifications).getAllNotifications().get(1);
        // The notification's content PendingIntent keeps the Intent it wraps. Building
        // DetailOrderActivity from that Intent stands for the tap.
        Intent open = shadowOf(second.contentIntent).getSavedIntent();
        assertOrder(Robolectric.buildActivity(DetailOrderActivity.class, open).setup().get(), "李四");
    }

    /** The push service sends a custom message of a new booking to the app. */
    static void push(String trainee, String reservationId) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The payload has code 0 and type 3. msg keeps its two %s for the app to fill, and only
        // name and reservationId change between calls.
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, "{\"code\":\"0\",\"data\":{\"type\":\"3\",\"msg\":\"学员%s预约了%s的课程(13900000001)\","
                + "\"name\":\"" + trainee + "\",\"time\":\"12月20日 10:00\",\"subname\":\"科目二\",\"reservationId\":\"" + reservationId + "\"}}");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    static void assertOrder(DetailOrderActivity detail, String trainee) {
        TextView name = (TextView) detail.findViewById(R.id.detail_order_train_name);
        // The name is waited for because the detail loads after the screen opens. It shows 学员 and
        // a colon before the name.
        waitFor("the pushed order", () -> ("学员：" + trainee).equals(name.getText().toString()));
        assertEquals("2小时", ((TextView) detail.findViewById(R.id.detail_order_num)).getText().toString());
    }
}
