/*
 * Drives the coach app's order screens in Robolectric against the stub `server`, tapping views and
 * waiting on lists, badges, toasts and the server's own records. Each test logs in with `home`,
 * then reaches a tab's page through `page` and its child pages. Before or during a flow, a test
 * sets up its case by editing reservations on the server, found by the ids used here (101 to 115).
 * The helpers at the bottom build on each other: `open` by day goes through `showDay`, which opens
 * the month calendar, taps the day's cell, returns to home and hands back the day's list. `open`
 * then taps the order's row and takes the detail screen it starts, and `comment` grades items and
 * sends the comment dialog.
 */
package com.dravitec.coach.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravitec.coach.JobTest;
import com.dravitec.coach.R;
import com.dravitec.coach.activity.CalendarListViewActivity;
import com.dravitec.coach.activity.CommentPersonActivity;
import com.dravitec.coach.activity.DetailOrderActivity;
import com.dravitec.coach.activity.ScanPlaceActivity;
import com.dravitec.coach.activity.TrainGroundMapActivity;
import com.dravitec.coach.activity.TraineeProgressActivity;
import com.dravitec.coach.bean.ProgressItem;
import com.dravitec.coach.models.OrderReservation;
import com.dravitec.coach.activity.HomePageActivity;
import com.dravitec.coach.view.kalistview.SmoothListView;
import com.dravitec.stubs.coach.CoachServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

/** The order jobs of the home screen's tabs: sign-ups, receiving orders, orders by date and status. */
public class OrderJobsTest extends JobTest {

    /**
     * Every test logs in with this number; the trainee called from an order's detail has a
     * different one.
     */
    static final String TEL = "13800000000";

    @Test
    public void signUpsRefreshAndCompleteOne() {
        // A one-element array, so the lambda can store the shadow of the player created later; the
        // end of the flow checks that player reached END.
        ShadowMediaPlayer[] sound = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound[0] = shadow);
        HomePageActivity home = home(TEL);
        SignFragment sign = page(home.getSupportFragmentManager(), 0);
        ListView list = (ListView) sign.getView().findViewById(R.id.listview_sign);
        // Waits for both the row and the badge, since the list and the badge are filled by
        // separate updates.
        waitFor("the sign-up to confirm", () -> orderPosition(list, 110) >= 0 && badge(home, R.id.tv_notify01).equals("1"));

        // the back office signs up another trainee: a pull shows it
        server.reservation(111).isCoachCompleted = 0;
        // Setting 111 as not coach-completed makes it a second open sign-up; the pull reloads the
        // list, and the badge must follow to 2.
        pull(list);
        waitFor("two sign-ups", () -> orderPosition(list, 111) >= 0 && badge(home, R.id.tv_notify01).equals("2"));

        // the finished one is completed with a comment; a refused completion is told, a retry completes it
        orderRow(list, 110).findViewById(R.id.order_complete).performClick();
        // The complete button starts the comment screen from home; `next` takes it.
        CommentPersonActivity comment = next(home);
        // Marking 110 completed on the server before the send makes this first submission fail
        // with the failure toast. The retry after resetting it to 0 succeeds, and the server then
        // sets the flag to 1 itself, as checked below.
        server.reservation(110).isCoachCompleted = 1;
        comment(comment, 1, "报名资料齐全");
        failureShown("提交失败");
        server.reservation(110).isCoachCompleted = 0;
        // The retry grades no item, so it depends only on the comment text and the reset flag.
        comment(comment, 0, "报名资料齐全");
        waitFor("the sign-up done", () -> comment.isFinishing() && orderPosition(list, 110) < 0);
        assertEquals(1, server.reservation(110).isCoachCompleted);
        // The badge drops from 2 to 1 because 110 has left the sign-ups, while 111 remains.
        assertEquals("1", badge(home, R.id.tv_notify01));
        // its points pop up on home
        PopupWindow points = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The pop-up's text is the points earned for the completed sign-up.
        assertEquals("+20", ((TextView) points.getContentView().findViewById(R.id.tv)).getText().toString());
        points.getContentView().findViewById(R.id.iv_wallet).performClick(); // tapped away, its flakes stop
        // END means the sound was both played and released.
        waitFor("its sound played and released", () -> sound[0].getState() == ShadowMediaPlayer.State.END);

        // The confirmed tab now lists 110.
        sign.getView().findViewById(R.id.order_status_complete).performClick();
        waitFor("the confirmed list", () -> orderPosition(list, 110) >= 0);
        // a pull of the sign-ups answered after a switch to the confirmed tab leaves that tab's list
        sign.getView().findViewById(R.id.order_status_not_sure).performClick();
        // This pull is answered only after the switch back to the confirmed tab below.
        pull(list);
        sign.getView().findViewById(R.id.order_status_complete).performClick();
        // Leaves time for the late sign-up answer to arrive, so the next check would see whether
        // it replaced the confirmed list.
        idle(500);
        assertTrue(orderPosition(list, 110) >= 0);
    }

    @Test
    public void receiveOrdersAcceptAndRefuse() {
        // a coach with no accepted order yet
        for (CoachServer.Reservation r : server.reservations) {
            // Moves every accepted, non-type-2 order of coach 1 to coach 2, and the next line
            // drops the "first" point records, so the first order accepted here earns the
            // first-order points (+1000 below).
            if (r.coachId == 1 && r.type != 2 && r.status != 0) {
                r.coachId = 2;
            }
        }
        server.pointLog.removeIf(l -> "first".equals(l.type));
        HomePageActivity home = home(TEL);
        home.findViewById(R.id.home_menu_rece).performClick();
        OrdersReceiveFragment receive = page(home.getSupportFragmentManager(), 1);
        ListView list = (ListView) receive.getView().findViewById(R.id.listview_receive);
        // Four orders to receive, as the badge shows, before any is accepted or refused.
        waitFor("the orders to receive", () -> orderPosition(list, 101) >= 0 && badge(home, R.id.tv_notify02).equals("4"));

        // a trainee's booking: a field and hours (the booking's own here)
        orderRow(list, 114).findViewById(R.id.order_receive_accept).performClick();
        // The confirm button of the accept dialog sends the request; the server refuses 114, whose
        // toast is awaited, and 114 stays in the list (the final badge still counts it).
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_group_confim).performClick();
        waitFor("518", () -> "订单已过期，请重新查询".equals(ShadowToast.getTextOfLatestToast()));
        // 王五 is booked by another coach at these hours
        orderRow(list, 103).findViewById(R.id.order_receive_accept).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_group_confim).performClick();
        // 103's trainee is held by reservation 115 at the same hours, so the accept is refused;
        // cancelling 115 on the next line frees that time.
        waitFor("511", () -> "对不起该学员时间已被占用".equals(ShadowToast.getTextOfLatestToast()));
        server.reservation(115).status = CoachServer.CANCELLED;
        orderRow(list, 103).findViewById(R.id.order_receive_accept).performClick();
        // This time the dialog is kept to pick a field before confirming.
        Dialog choose = ShadowDialog.getLatestDialog();
        ((Spinner) choose.findViewById(R.id.type1_spinner)).setSelection(1); // the second field
        // Gives the spinner's selection time to reach its listener before the confirm reads it.
        idle(100);
        choose.findViewById(R.id.dialog_group_confim).performClick();
        waitFor("103 accepted", () -> orderPosition(list, 103) < 0 && server.reservation(103).status == 1);
        // Selection 1 of the spinner sent field id 2 as the order's only field.
        assertEquals(Arrays.asList(2), server.reservation(103).fieldIds);
        // the first accepted order's points
        waitFor("the points pop-up", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow points = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("+1000", ((TextView) points.getContentView().findViewById(R.id.tv)).getText().toString());
        points.getContentView().findViewById(R.id.iv_wallet).performClick(); // tapped away, its flakes stop

        // Here the row's button alone accepts 101; no dialog is confirmed as it was for 103 and
        // 114.
        orderRow(list, 101).findViewById(R.id.order_receive_accept).performClick();
        waitFor("101 accepted", () -> orderPosition(list, 101) < 0 && server.reservation(101).status == 1);
        orderRow(list, 102).findViewById(R.id.order_receive_refuse).performClick();
        waitFor("102 refused", () -> "您已拒绝该订单".equals(ShadowToast.getTextOfLatestToast()));
        // Refusing cancels the order on the server as well as removing its row.
        assertEquals(CoachServer.CANCELLED, server.reservation(102).status);
        assertTrue(orderPosition(list, 102) < 0);

        // the badges: 114 left to receive, 101 and 103 ahead on the orders tab
        waitFor("the badges", () -> badge(home, R.id.tv_notify02).equals("1") && badge(home, R.id.tv_notify03).equals("2"));
    }

    @Test
    public void ordersByDateAndStatus() {
        // Giving 109 to another coach leaves the cancelled tab empty until it is given back
        // further down.
        server.reservation(109).coachId = 2; // nothing cancelled yet
        HomePageActivity home = home(TEL);
        home.findViewById(R.id.home_menu_order).performClick();
        OrdersFragment orders = page(home.getSupportFragmentManager(), 2);
        // The orders tab's child pages: 0 for orders not yet done, 1 for completed, 2 for
        // cancelled; the last two share one fragment class.
        OrderStatusNotSureFragment notSure = page(orders.getChildFragmentManager(), 0);
        OrderStatusOverCancleFragment over = page(orders.getChildFragmentManager(), 1);
        OrderStatusOverCancleFragment cancelled = page(orders.getChildFragmentManager(), 2);

        // a day picked in the month calendar, then days of its week in the strip
        LocalDate day = server.reservation(113).start.toLocalDate();
        // Goes through the month calendar to 113's day and returns the not-done list.
        ListView list = showDay(home, notSure, day);
        waitFor("the day's order", () -> orderPosition(list, 113) >= 0);
        GridView week = (GridView) notSure.getView().findViewById(R.id.week_gridview);
        // The strip runs Monday first, so a day's index is its day-of-week value minus 1 and the
        // next day's index is the value itself, with % 7 wrapping Sunday (7) to Monday (0); e.g.
        // Wednesday is 3, index 2, and the next tap goes to index 3, Thursday.
        int other = day.getDayOfWeek().getValue() % 7; // the next day in the strip, Monday first
        week.performItemClick(null, other, other);
        // The other day has no order, so the empty view must show.
        waitFor("an empty day", () -> orderPosition(list, 113) < 0 && notSure.getView().findViewById(R.id.nodata).isShown());
        // Taps the original day's index again (value minus 1).
        week.performItemClick(null, day.getDayOfWeek().getValue() - 1, 0);
        waitFor("the day again", () -> orderPosition(list, 113) >= 0);

        // completed: ten a page, more on demand
        orders.getView().findViewById(R.id.order_status_over).performClick();
        ListView overList = (ListView) over.getView().findViewById(R.id.listview_order);
        // Counts the completed orders the server should return to coach 1: not type 2,
        // coach-completed, not cancelled.
        int completed = 0;
        for (CoachServer.Reservation r : server.reservations) {
            completed += r.coachId == 1 && r.type != 2 && r.isCoachCompleted == 1 && r.status != CoachServer.CANCELLED ? 1 : 0;
        }
        // The adapter reports two entries besides the orders, hence the minus 2; the first page
        // holds ten.
        waitFor("a page of completed orders", () -> overList.getAdapter().getCount() - 2 == 10);
        ((ViewGroup) ((SmoothListView) overList).getFooterView()).getChildAt(0).performClick();
        // A copy the lambda can capture, since `completed` is changed in the loop and is not
        // effectively final.
        int all = completed;
        waitFor("all completed orders", () -> overList.getAdapter().getCount() - 2 == all);
        // Once all orders are in, the last load-more toasts that there is no more data.
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        // cancelled: empty, then an order is cancelled and a tap on refresh shows it once
        orders.getView().findViewById(R.id.order_status_cancle).performClick();
        ListView cancelList = (ListView) cancelled.getView().findViewById(R.id.listview_order);
        View refresh = cancelled.getView().findViewById(R.id.nodata_refresh);
        // With no cancelled order, the empty view's refresh button is shown.
        waitFor("no cancelled order", refresh::isShown);
        // 109 becomes a cancelled order of coach 1 again, so the refresh has one to show.
        server.reservation(109).coachId = 1;
        // Counted before the refresh, to check that it shows no toast.
        int toasts = ShadowToast.shownToastCount();
        refresh.performClick();
        waitFor("the cancelled order", () -> orderPosition(cancelList, 109) >= 0);
        // Waits further, so that a second load answered late would have added its row.
        idle(500);
        // One order plus the two other entries, so 109 is listed exactly once.
        assertEquals(3, cancelList.getAdapter().getCount());
        assertEquals(toasts, ShadowToast.shownToastCount());

        // offline: a load-more of the completed ends, a pull of the day is told it failed
        server.stop();
        orders.getView().findViewById(R.id.order_status_over).performClick();
        // The load-more view is the footer's first child; its own first child goes GONE once
        // loading ends, even without data.
        ViewGroup more = (ViewGroup) ((ViewGroup) ((SmoothListView) overList).getFooterView()).getChildAt(0);
        more.performClick();
        waitFor("the load-more ended", () -> more.getChildAt(0).getVisibility() == View.GONE);
        orders.getView().findViewById(R.id.order_status_not_sure).performClick();
        // `list` is the not-done page's list from the start of the test, reused after switching
        // back to that tab.
        pull(list);
        failureShown("获取数据失败");
    }

    @Test
    public void orderDetailActions() {
        HomePageActivity home = home(TEL);
        home.findViewById(R.id.home_menu_rece).performClick();
        OrdersReceiveFragment receive = page(home.getSupportFragmentManager(), 1);
        ListView received = (ListView) receive.getView().findViewById(R.id.listview_receive);
        waitFor("the orders to receive", () -> orderPosition(received, 101) >= 0);

        // accept a booking
        DetailOrderActivity detail = open(home, received, 101);
        // For an order still to be received, the detail's complete button reads as the accept
        // label and accepts.
        TextView accept = (TextView) detail.findViewById(R.id.btn_complete_btn);
        assertEquals("接单", accept.getText().toString());
        accept.performClick();
        // Accepting from the detail closes it and sets the order's status to 1.
        waitFor("101 accepted", () -> detail.isFinishing() && server.reservation(101).status == 1);
        // the places: several are listed, one opens on the map
        open(home, received, 103).findViewById(R.id.detail_order_train_address).performClick();
        // 103 has several places, so its address opens the place list rather than the map.
        ScanPlaceActivity places = next(home);
        ListView placeList = (ListView) places.findViewById(R.id.listview_place);
        // Two places for 103.
        assertEquals(2, placeList.getAdapter().getCount());
        // Position 1 opens the map on the second field of the server's list.
        placeList.performItemClick(null, 1, 0);
        TrainGroundMapActivity map = next(places);
        assertEquals(server.fields.get(1).name, ((TextView) map.findViewById(R.id.address)).getText().toString());
        // 114 has a single place, so its address goes straight to the map, showing the first
        // field's address.
        open(home, received, 114).findViewById(R.id.detail_order_train_address).performClick();
        map = next(home);
        assertEquals(server.fields.get(0).address, ((TextView) map.findViewById(R.id.address_detail)).getText().toString());

        home.findViewById(R.id.home_menu_order).performClick();
        OrdersFragment orders = page(home.getSupportFragmentManager(), 2);
        OrderStatusNotSureFragment notSure = page(orders.getChildFragmentManager(), 0);
        // an order within 24 hours: call the trainee; it cannot be cancelled
        DetailOrderActivity soon = open(home, notSure, 104);
        // The call asks for confirmation first; the right button dials the trainee's number as a
        // tel: Uri.
        soon.findViewById(R.id.detail_order_train_tel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        assertEquals("tel:13900000001", shadowOf(soon).getNextStartedActivity().getDataString());
        // An order starting within 24 hours cannot be cancelled; the toast says so.
        soon.findViewById(R.id.btn_cancel_btn).performClick();
        assertEquals("距练车24小时内,不可取消订单", ShadowToast.getTextOfLatestToast());
        // Gives any cancel request time to reach the server; the status still being 1 shows none
        // did.
        idle(300);
        assertEquals(1, server.reservation(104).status);
        // a later one can: it leaves its day's list, and a pull shows that day's orders still
        DetailOrderActivity later = open(home, notSure, 113);
        later.findViewById(R.id.btn_cancel_btn).performClick();
        // The not-done list that `open` used for 113's day.
        ListView day = (ListView) notSure.getView().findViewById(R.id.listview_order);
        // Cancelling closes the detail, cancels the order on the server and removes its row from
        // that day's list.
        waitFor("113 cancelled", () -> later.isFinishing() && server.reservation(113).status == CoachServer.CANCELLED
                && orderPosition(day, 113) < 0);
        // 104 is moved to 113's day, four hours after it and two hours long, so a pull of that day
        // must show 104 and still not 113.
        CoachServer.Reservation moved = server.reservation(104);
        moved.start = server.reservation(113).start.plusHours(4);
        moved.end = moved.start.plusHours(2);
        pull(day);
        waitFor("the day's other order", () -> orderPosition(day, 104) >= 0 && orderPosition(day, 113) < 0);
        // a past one is completed on the comment screen
        DetailOrderActivity past = open(home, notSure, 106);
        // A past order's complete button confirms completion instead.
        TextView complete = (TextView) past.findViewById(R.id.btn_complete_btn);
        assertEquals("确认完成", complete.getText().toString());
        complete.performClick();
        // The complete button starts the comment screen with the order under the extra key
        // "CoachReservation".
        Intent comment = shadowOf(past).getNextStartedActivity();
        assertEquals(CommentPersonActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(106, ((OrderReservation) comment.getSerializableExtra("CoachReservation")).getReservationId());
    }

    @Test
    public void completeALessonWithACommentOnTwoItems() {
        HomePageActivity home = home(TEL);
        home.findViewById(R.id.home_menu_order).performClick();
        OrdersFragment orders = page(home.getSupportFragmentManager(), 2);
        OrderStatusNotSureFragment notSure = page(orders.getChildFragmentManager(), 0);
        // 105 is yesterday's lesson, so the calendar goes to that day, possibly in the previous
        // month.
        ListView list = showDay(home, notSure, server.reservation(105).start.toLocalDate());
        waitFor("yesterday's lesson", () -> orderPosition(list, 105) >= 0);
        orderRow(list, 105).findViewById(R.id.order_complete).performClick();
        CommentPersonActivity comment = next(home);
        TextView total = (TextView) comment.findViewById(R.id.progress_train_alltime);
        // The total hours come from the server after the screen opens, so they are awaited.
        waitFor("the total hours", () -> "已练车16小时".equals(total.getText().toString()));

        // Counted before grading, so the end can check that completing shows a single toast.
        int toasts = ShadowToast.shownToastCount();
        // a row's view reused for the second item shows and grades that item
        ListView grades = (ListView) comment.findViewById(R.id.listview_progress);
        waitFor("the test items", () -> grades.getAdapter() != null && grades.getAdapter().getCount() >= 2);
        // A fresh row for item 0, graded with the third choice; passing it back as the convert
        // view for item 1 below must show item 1's own state, not item 0's grade.
        View row = grades.getAdapter().getView(0, null, grades);
        row.findViewById(R.id.progress_radio_03).performClick();
        grades.getAdapter().getView(1, row, grades);
        assertFalse(((CheckBox) row.findViewById(R.id.progress_radio_03)).isChecked());
        // Grades item 1 with the second choice on the reused row.
        row.findViewById(R.id.progress_radio_02).performClick();
        // a tap on the name clears the grade it shows
        row.findViewById(R.id.progress_name).performClick();
        assertFalse(((CheckBox) row.findViewById(R.id.progress_radio_02)).isChecked());
        row.findViewById(R.id.progress_radio_02).performClick();
        // `comment` grades item 0 with the second choice on a fresh row, replacing its first
        // grade, so two items are marked in all.
        comment(comment, 1, "起步平稳");
        // Status 8 is awaited, the one the server reaches once the lesson is completed and its
        // price confirmed.
        waitFor("the lesson completed and its price confirmed", () -> comment.isFinishing() && server.reservation(105).status == 8);
        // Waits further, so that a later toast would be counted too.
        idle(500);
        assertEquals("完成练车", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount()); // one price update
        CoachServer.Comment sent = server.comments.get(server.comments.size() - 1);
        assertEquals(105, sent.reservationId);
        assertEquals("起步平稳", sent.text);
        assertEquals(2, sent.marks.size());

        // the trainee's progress, from the lesson's row among the completed ones
        orders.getView().findViewById(R.id.order_status_over).performClick();
        OrderStatusOverCancleFragment over = page(orders.getChildFragmentManager(), 1);
        ListView overList = (ListView) over.getView().findViewById(R.id.listview_order);
        waitFor("the lesson among the completed", () -> orderPosition(overList, 105) >= 0);
        orderRow(overList, 105).findViewById(R.id.order_trainee_name).performClick();
        TraineeProgressActivity progress = next(home);
        ListView items = (ListView) progress.findViewById(R.id.pro_lv);
        // After the lesson the trainee has eight progress items and two more hours than the 16
        // shown before.
        waitFor("the progress", () -> items.getAdapter().getCount() == 8
                && "已练车18小时".equals(((TextView) progress.findViewById(R.id.train_subname)).getText().toString()));
        // Counts the items whose mark is "2", the second choice given here.
        int basic = 0;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            basic += "2".equals(((ProgressItem) items.getAdapter().getItem(i)).mMark) ? 1 : 0;
        }
        assertEquals(1 + 2, basic); // 302 before, and the two just marked
    }

    @Test
    public void traineeProgressFromHeadsAndNames() {
        HomePageActivity home = home(TEL);
        SignFragment sign = page(home.getSupportFragmentManager(), 0);
        ListView signs = (ListView) sign.getView().findViewById(R.id.listview_sign);
        waitFor("the sign-ups", () -> orderPosition(signs, 110) >= 0);
        orderRow(signs, 110).findViewById(R.id.order_trainee_head).performClick();
        // From a sign-up's head picture: this trainee has no hours yet and two items.
        assertProgress(next(home), "陈七", 0, 2);
        orderRow(signs, 110).findViewById(R.id.order_complete).performClick();
        CommentPersonActivity comment = next(home);
        // The comment screen's head picture opens the same progress.
        comment.findViewById(R.id.progress_train_head).performClick();
        assertProgress(next(comment), "陈七", 0, 2);

        home.findViewById(R.id.home_menu_rece).performClick();
        OrdersReceiveFragment receive = page(home.getSupportFragmentManager(), 1);
        ListView received = (ListView) receive.getView().findViewById(R.id.listview_receive);
        waitFor("the orders to receive", () -> orderPosition(received, 102) >= 0);
        orderRow(received, 102).findViewById(R.id.order_trainee_name).performClick();
        // From the name on an order to receive.
        assertProgress(next(home), "李四", 16, 8);
        DetailOrderActivity detail = open(home, received, 101);
        detail.findViewById(R.id.detail_order_train_name).performClick();
        // From the name on an order's detail.
        assertProgress(next(detail), "张三", 10, 5);
    }

    /**
     * Waits until both the item count and the total hours match, since they arrive together from
     * the server, and only then checks the name.
     */
    static void assertProgress(TraineeProgressActivity progress, String name, int hours, int items) {
        ListView list = (ListView) progress.findViewById(R.id.pro_lv);
        TextView total = (TextView) progress.findViewById(R.id.train_subname);
        waitFor(name + "'s progress", () -> list.getAdapter().getCount() == items
                && ("已练车" + hours + "小时").equals(total.getText().toString()));
        assertEquals(name, ((TextView) progress.findViewById(R.id.train_name)).getText().toString());
    }

    /** Opens the detail of an order from a list's row. */
    static DetailOrderActivity open(Activity home, ListView list, int reservationId) {
        // Taps the row at the order's position, passing the row view, and takes the detail the tap
        // starts from home.
        int position = orderPosition(list, reservationId);
        list.performItemClick(orderRow(list, reservationId), position, 0);
        return next(home);
    }

    /** Opens the detail of an order from the orders tab, on its day. */
    DetailOrderActivity open(HomePageActivity home, OrderStatusNotSureFragment notSure, int reservationId) {
        // The day shown is the order's start day on the server.
        ListView list = showDay(home, notSure, server.reservation(reservationId).start.toLocalDate());
        waitFor("the day's orders", () -> orderPosition(list, reservationId) >= 0);
        return open(home, list, reservationId);
    }

    /** Picks the day in the month calendar of the orders tab and returns the list of its orders. */
    static ListView showDay(HomePageActivity home, OrderStatusNotSureFragment notSure, LocalDate day) {
        notSure.getView().findViewById(R.id.month).performClick();
        CalendarListViewActivity calendar = next(home);
        // Months from the current one to the day's month; e.g. a day in next year's January while
        // now is in November gives 12 + 1 - 11 = 2. The layout's child at that offset plus 1 holds
        // the month, so child 0 is the previous month and child 1 the current one.
        int month = (day.getYear() - LocalDate.now().getYear()) * 12 + day.getMonthValue() - LocalDate.now().getMonthValue();
        GridView grid = (GridView) ((ViewGroup) calendar.findViewById(R.id.calendar_content_layout))
                .getChildAt(month + 1).findViewById(R.id.gridview);
        // The month's date strings are in ISO form, like LocalDate.toString(); the cell is -1 if
        // the day is not in that month's grid.
        int cell = Arrays.asList(calendar.getDateArray(month)).indexOf(day.toString());
        grid.performItemClick(null, cell, 0);
        // Back on home, the not-done page shows the picked day.
        returnTo(home, calendar);
        return (ListView) notSure.getView().findViewById(R.id.listview_order);
    }

    /**
     * Runs the wait through waitFor, like every other wait here, until the given milliseconds have
     * passed on the wall clock.
     */
    static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor("time to pass", () -> System.currentTimeMillis() > end);
    }

    /** Grades the first items of the trainee's progress, writes the comment and sends it. */
    static void comment(CommentPersonActivity screen, int items, String text) {
        ListView progress = (ListView) screen.findViewById(R.id.listview_progress);
        // Waits for at least as many items as are to be graded.
        waitFor("the test items", () -> progress.getAdapter() != null && progress.getAdapter().getCount() >= items);
        for (int i = 0; i < items; i++) {
            // Each item is graded with its second choice on a freshly built row.
            progress.getAdapter().getView(i, null, progress).findViewById(R.id.progress_radio_02).performClick();
        }
        // Confirming opens a dialog for the comment text; its right button sends the comment.
        screen.findViewById(R.id.progress_confirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_Et)).setText(text);
        dialog.findViewById(R.id.dialog_right).performClick();
    }
}
