package com.dravitec.coach.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravitec.coach.JobTest;
import com.dravitec.coach.R;
import com.dravitec.coach.activity.CommentPersonActivity;
import com.dravitec.coach.activity.HomePageActivity;
import com.dravitec.stubs.coach.CoachServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order jobs of the home screen's tabs: sign-ups, receiving orders, orders by date and status. */
public class OrderJobsTest extends JobTest {

    static final String TEL = "13800000000";

    @Test
    public void signUpsRefreshAndCompleteOne() {
        HomePageActivity home = home(TEL);
        SignFragment sign = page(home.getSupportFragmentManager(), 0);
        ListView list = (ListView) sign.getView().findViewById(R.id.listview_sign);
        waitFor("the sign-up to confirm", () -> position(list, 110) >= 0 && badge(home, R.id.tv_notify01).equals("1"));

        // the back office signs up another trainee: a pull shows it
        server.reservation(111).isCoachCompleted = 0;
        pull(list);
        waitFor("two sign-ups", () -> position(list, 111) >= 0 && badge(home, R.id.tv_notify01).equals("2"));

        // the finished one is completed with a comment
        row(list, 110).findViewById(R.id.order_complete).performClick();
        CommentPersonActivity comment = next(home);
        comment(comment, 1, "报名资料齐全");
        waitFor("the sign-up done", () -> comment.isFinishing() && position(list, 110) < 0);
        assertEquals(1, server.reservation(110).isCoachCompleted);
        assertEquals("1", badge(home, R.id.tv_notify01));
        // its points pop up on home
        PopupWindow points = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("+20", ((TextView) points.getContentView().findViewById(R.id.tv)).getText().toString());

        sign.getView().findViewById(R.id.order_status_complete).performClick();
        waitFor("the confirmed list", () -> position(list, 110) >= 0);
    }

    @Test
    public void receiveOrdersAcceptAndRefuse() {
        // a coach with no accepted order yet
        for (CoachServer.Reservation r : server.reservations) {
            if (r.coachId == 1 && r.type != 2 && r.status != 0) {
                r.coachId = 2;
            }
        }
        server.pointLog.removeIf(l -> "first".equals(l.type));
        HomePageActivity home = home(TEL);
        home.findViewById(R.id.home_menu_rece).performClick();
        OrdersReceiveFragment receive = page(home.getSupportFragmentManager(), 1);
        ListView list = (ListView) receive.getView().findViewById(R.id.listview_receive);
        waitFor("the orders to receive", () -> position(list, 101) >= 0 && badge(home, R.id.tv_notify02).equals("4"));

        // a trainee's booking: a field and hours (the booking's own here)
        row(list, 114).findViewById(R.id.order_receive_accept).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_group_confim).performClick();
        waitFor("518", () -> "订单已过期，请重新查询".equals(ShadowToast.getTextOfLatestToast()));
        // 王五 is booked by another coach at these hours
        row(list, 103).findViewById(R.id.order_receive_accept).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_group_confim).performClick();
        waitFor("511", () -> "对不起该学员时间已被占用".equals(ShadowToast.getTextOfLatestToast()));
        server.reservation(115).status = CoachServer.CANCELLED;
        row(list, 103).findViewById(R.id.order_receive_accept).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_group_confim).performClick();
        waitFor("103 accepted", () -> position(list, 103) < 0 && server.reservation(103).status == 1);
        // the first accepted order's points
        waitFor("the points pop-up", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow points = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("+1000", ((TextView) points.getContentView().findViewById(R.id.tv)).getText().toString());

        row(list, 102).findViewById(R.id.order_receive_refuse).performClick();
        waitFor("102 refused", () -> "您已拒绝该订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CoachServer.CANCELLED, server.reservation(102).status);
        assertTrue(position(list, 102) < 0);
        row(list, 101).findViewById(R.id.order_receive_accept).performClick();
        waitFor("101 accepted", () -> position(list, 101) < 0 && server.reservation(101).status == 1);

        // the badges: 114 left to receive, 101 and 103 ahead on the orders tab
        waitFor("the badges", () -> badge(home, R.id.tv_notify02).equals("1") && badge(home, R.id.tv_notify03).equals("2"));
    }

    /** Grades the first items of the trainee's progress, writes the comment and sends it. */
    static void comment(CommentPersonActivity screen, int items, String text) {
        ListView progress = (ListView) screen.findViewById(R.id.listview_progress);
        waitFor("the test items", () -> progress.getAdapter() != null && progress.getAdapter().getCount() >= items);
        for (int i = 0; i < items; i++) {
            progress.getAdapter().getView(i, null, progress).findViewById(R.id.progress_radio_02).performClick();
        }
        screen.findViewById(R.id.progress_confirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_Et)).setText(text);
        dialog.findViewById(R.id.dialog_right).performClick();
    }
}
