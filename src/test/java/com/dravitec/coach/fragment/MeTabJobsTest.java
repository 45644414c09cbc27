/*
 * Drives the "me" tab of HomePageActivity and the screens its rows open. It checks what each
 * screen shows against the inherited server object's data, and what each action writes back to it.
 * The inherited home, next, returnTo and waitFor are used to reach the home screen for a phone
 * number, take the activity a screen started, go back to a screen and wait on a condition. The
 * private helpers here read labels, unwrap list adapters and collect ids. Tests mostly start from
 * meTab and open screens in a chain, waiting after each step because loads finish later.
 */
package com.dravitec.coach.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.coach.JobTest;
import com.dravitec.coach.R;
import com.dravitec.coach.activity.DetailOrderActivity;
import com.dravitec.coach.activity.HomePageActivity;
import com.dravitec.coach.activity.MyOrderManageActivity;
import com.dravitec.coach.activity.ReleaseAlreadyActivity;
import com.dravitec.coach.activity.ReleaseNewActivity;
import com.dravitec.coach.activity.ScanPlaceActivity;
import com.dravitec.coach.activity.SettingActivity;
import com.dravitec.coach.activity.ShareActivity;
import com.dravitec.coach.activity.StandardTechActivity;
import com.dravitec.coach.activity.TraineeProgressActivity;
import com.dravitec.coach.activity.UserGradeActivity;
import com.dravitec.coach.activity.UserInfoCenterActivity;
import com.dravitec.coach.activity.UserLogin30Activity;
import com.dravitec.coach.activity.UserMsgCenterActivity;
import com.dravitec.coach.activity.UserPlaceActivity;
import com.dravitec.coach.activity.UserPlaceAddActivity;
import com.dravitec.coach.activity.UserQcodeActivity;
import com.dravitec.coach.activity.UserTraineeActivity;
import com.dravitec.coach.activity.UserWalletActivity;
import com.dravitec.coach.activity.WelcomeActivity;
import com.dravitec.coach.activity.point.ThePointStoreCouponActivity;
import com.dravitec.coach.activity.point.TheUserPointActivity;
import com.dravitec.coach.bean.ItemEntity;
import com.dravitec.coach.bean.TraineeInfo;
import com.dravitec.coach.models.TrainingGround;
import com.dravitec.coach.util.Contants;
import com.dravitec.coach.util.SharePreUtil;
import com.dravitec.stubs.coach.CoachServer;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

/** Jobs of the "me" tab (UserSetFragment) and the screens its rows open, against the stand-in. */
public class MeTabJobsTest extends JobTest {

    /**
     * This number is passed both to home and to server.coach, so the screens and the server record
     * concern the same coach.
     */
    private static final String TEL = "13800000000";

    /**
     * Switches the home screen to the tab, then waits until its view tree holds user_nick_name, so
     * later lookups of the tab's views do not return null.
     */
    private HomePageActivity meTab() {
        HomePageActivity home = home(TEL);
        home.findViewById(R.id.home_menu_user).performClick();
        waitFor("the me tab", () -> home.findViewById(R.id.user_nick_name) != null);
        return home;
    }

    /**
     * Both overloads cast the found view to TextView, so an id that is missing or not a text view
     * fails at once. The View overload serves dialogs and adapter rows; the Activity overload
     * searches the whole decor view.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the screen a tap on the view starts from the given screen. */
    private static <T extends Activity> T open(Activity from, int id) {
        // The caller's declared type fixes T, so opening an unexpected screen fails with a
        // ClassCastException at the assignment.
        from.findViewById(id).performClick();
        return next(from);
    }

    @Test
    public void tabShowsTheCoachAndItsCountsAndEachRowOpensItsScreen() {
        HomePageActivity home = meTab();
        // The points label must equal server.pointsOf(1) as text, so it follows the server's data
        // rather than a fixed value. The coupon label must show the count 3 with its suffix.
        waitFor("the coach, points and coupons", () -> text(home, R.id.user_nick_name).equals("王建国")
                && text(home, R.id.tv_point).equals("" + server.pointsOf(1))
                && text(home, R.id.tv_coupon).equals("3张"));
        // No push has arrived in this test, so the unread mark stays GONE.
        assertEquals(View.GONE, home.findViewById(R.id.tv_message_notify).getVisibility());

        // Each entry pairs a tappable view id with the activity class its tap must start.
        Object[][] rows = {{R.id.user_info_layout, UserInfoCenterActivity.class},
                {R.id.user_order_tv, MyOrderManageActivity.class}, {R.id.user_wallet_tv, UserWalletActivity.class},
                {R.id.rl_coupon, ThePointStoreCouponActivity.class}, {R.id.rl_point, TheUserPointActivity.class},
                {R.id.user_msg_tv, UserMsgCenterActivity.class}, {R.id.user_share_tv, ShareActivity.class},
                {R.id.user_release_tv, ReleaseAlreadyActivity.class}, {R.id.user_trainee_tv, UserTraineeActivity.class},
                {R.id.user_standard_tech, StandardTechActivity.class}, {R.id.user_set_tv, SettingActivity.class}};
        for (Object[] row : rows) {
            home.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity consumes the recorded intents in order, so each check sees
            // only its own click. A click that starts nothing leaves started null and the test
            // fails.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void profileShowsTheServersDataAndANewAvatarIsSavedAndShownOnTheTab() throws Exception {
        HomePageActivity home = meTab();
        waitFor("the tab", () -> text(home, R.id.user_nick_name).equals("王建国"));
        // The rename happens on the server after the tab has loaded. The profile showing the new
        // name proves it fetches the coach again, and the name must also reach the tab.
        server.coach(TEL).realName = "王建民";
        UserInfoCenterActivity profile = open(home, R.id.user_info_layout);
        waitFor("the server's name on the profile and the tab", () -> text(profile, R.id.user_name).equals("王建民")
                && text(home, R.id.user_nick_name).equals("王建民"));

        // Writes a 40 by 40 PNG to the cache directory to serve as the image the pick returns.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.findViewById(R.id.user_head_layout).performClick();
        // The dialog's tv_byLocal choice must start a GET_CONTENT pick for a result, and that pick
        // is then answered with the file's Uri.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_byLocal).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        CoachServer.Coach coach = server.coach(TEL);
        // The upload counts as done once imageUrl starts with the server root plus "files/". The
        // rest of the URL must be a key of server.uploads: for example, root + "files/x.png" needs
        // the key "x.png".
        waitFor("the avatar saved on the stand-in", () -> coach.imageUrl.startsWith(server.root() + "files/"));
        assertTrue(server.uploads.containsKey(coach.imageUrl.substring((server.root() + "files/").length())));
        ImageView tabHead = (ImageView) home.findViewById(R.id.user_head_tv);
        waitFor("the new avatar on the tab", () -> tabHead.getDrawable() != null);
        // Changing the avatar must leave the name on the tab untouched.
        assertEquals("王建民", text(home, R.id.user_nick_name));
    }

    @Test
    public void qrCardAndRatingBreakdownByTab() {
        UserInfoCenterActivity profile = open(meTab(), R.id.user_info_layout);
        UserQcodeActivity card = open(profile, R.id.user_qrcode_layout);
        assertEquals("王建国", text(card, R.id.user_name));
        ImageView qr = (ImageView) card.findViewById(R.id.qrcodeURL);
        waitFor("the coach's QR code", () -> qr.getDrawable() != null);

        UserGradeActivity grade = open(profile, R.id.user_score_layout);
        // counts joins the good, middle and bad labels. The filters give different totals: all
        // ratings give 4, 2 and 1; record_one gives 3, 0 and 0; record_three gives 3, 2 and 0.
        waitFor("all ratings", () -> counts(grade).equals("4人 2人 1人"));
        grade.findViewById(R.id.record_one).performClick();
        waitFor("the last month's ratings", () -> counts(grade).equals("3人 0人 0人"));
        grade.findViewById(R.id.record_three).performClick();
        waitFor("the last three months' ratings", () -> counts(grade).equals("3人 2人 0人"));
        // The percentage belongs to the three-month view: 3 good out of 3 + 2 + 0 = 5 ratings is
        // 60%.
        assertEquals("60%", text(grade, R.id.score_good_percent));
    }

    private static String counts(Activity grade) {
        return text(grade, R.id.score_good_num) + " " + text(grade, R.id.score_mid_num) + " "
                + text(grade, R.id.score_bad_num);
    }

    @Test
    public void myOrdersByStatusAndTheCallDialog() {
        MyOrderManageActivity orders = open(meTab(), R.id.user_order_tv);
        ListView list = (ListView) orders.findViewById(R.id.listview);
        // Both sides are sorted id lists, so display order does not matter. serverOrders() with no
        // statuses takes all of coach 1's reservations.
        waitFor("all orders", () -> shownOrders(list).equals(serverOrders()));
        // an order's detail shows its hours, and its places open from it
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Taps the row of reservation 103, whose detail is checked next.
            if (((ItemEntity) list.getAdapter().getItem(i)).getContent().getReservationId() == 103) {
                list.performItemClick(null, i, 0);
            }
        }
        DetailOrderActivity detail = next(orders);
        // Reservation 103 must show two hours, and tapping its training address must start
        // ScanPlaceActivity.
        assertEquals("2小时", text(detail, R.id.detail_order_num));
        detail.findViewById(R.id.detail_order_train_address).performClick();
        assertEquals(ScanPlaceActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Each entry is a tab id followed by the order statuses that tab lists; for example,
        // toNotPay shows statuses 1, 7 and 8.
        Object[][] tabs = {{R.id.toNotSure, 0, 2}, {R.id.toNotPay, 1, 7, 8}, {R.id.toAlFinish, 3, 4, 5, 6}};
        for (Object[] tab : tabs) {
            orders.findViewById((Integer) tab[0]).performClick();
            // Copies everything after the tab id into an Integer[] for the varargs of
            // serverOrders: {toNotPay, 1, 7, 8} gives [1, 7, 8].
            Integer[] statuses = Arrays.copyOfRange(tab, 1, tab.length, Integer[].class);
            waitFor("the orders of one tab", () -> shownOrders(list).equals(serverOrders(statuses)));
        }

        // Reports MyOrderManageActivity as the top activity of the running task before the call
        // tap, so code that asks ActivityManager for the foreground screen finds this one.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(orders, MyOrderManageActivity.class);
        shadowOf(orders.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        ItemEntity first = (ItemEntity) list.getAdapter().getItem(0);
        // getView builds a fresh row view that carries the call_layout click listener. The call
        // dialog must show the first order's trainee number, and its right button must start
        // ACTION_DIAL with a tel: Uri.
        list.getAdapter().getView(0, null, list).findViewById(R.id.call_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(first.getContent().getTraineeTel(), text(dialog.getWindow().getDecorView(), R.id.dialog_tv));
        dialog.findViewById(R.id.dialog_right).performClick();
        Intent dial = shadowOf(orders).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + first.getContent().getTraineeTel(), dial.getDataString());

        // offline, another tab covers the last tab's orders with the retry view
        server.stop();
        orders.findViewById(R.id.toAll).performClick();
        waitFor("the retry view", () -> orders.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals("加载失败，请重试", text(orders, R.id.nodata_tip));
    }

    /**
     * Reads the reservation id of every adapter row and sorts them. Before the list has an adapter
     * it returns an empty list, so waitFor can poll it early.
     */
    private static List<Integer> shownOrders(ListView list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            ids.add(((ItemEntity) list.getAdapter().getItem(i)).getContent().getReservationId());
        }
        Collections.sort(ids);
        return ids;
    }

    /**
     * Returns the ids of coach 1's reservations whose status is among statuses, or all of them
     * when none are given, sorted to match shownOrders.
     */
    private List<Integer> serverOrders(Integer... statuses) {
        List<Integer> ids = new ArrayList<>();
        for (CoachServer.Reservation r : server.reservations) {
            if (r.coachId == 1 && (statuses.length == 0 || Arrays.asList(statuses).contains(r.status))) {
                ids.add(r.id);
            }
        }
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void myTraineesEachOpeningItsProgress() {
        UserTraineeActivity trainees = open(meTab(), R.id.user_trainee_tv);
        ListView list = (ListView) trainees.findViewById(R.id.listview_trainee);
        // rows leaves out the list's header views, so the count covers only the four trainees.
        waitFor("the coach's trainees", () -> rows(list).size() == 4);
        List<String> names = new ArrayList<>();
        for (Object row : rows(list)) {
            // Each row is a HashMap holding the trainee under the key "TrainInfoBO".
            names.add(((TraineeInfo) ((HashMap<?, ?>) row).get("TrainInfoBO")).mRealName);
        }
        // Sorting the names removes any dependence on display order. The expected list is written
        // in ascending code-point order, which is what the sort produces.
        assertEquals(Arrays.asList("张三", "李四", "王五", "陈七"), sorted(new ArrayList<>(names)));

        // ListView item positions count header views, so the data index is shifted by
        // getHeaderViewsCount.
        list.performItemClick(null, list.getHeaderViewsCount() + names.indexOf("张三"), 0);
        TraineeProgressActivity progress = next(trainees);
        ListView items = (ListView) progress.findViewById(R.id.pro_lv);
        // The expected label is the trainee_total_hour string filled with that trainee's
        // trainedHours from the server.
        String hours = progress.getString(R.string.trainee_total_hour, "" + server.trainee("13900000001").trainedHours);
        waitFor("the trainee's progress", () -> items.getAdapter().getCount() > 0
                && text(progress, R.id.train_subname).equals(hours));
    }

    /**
     * Unwraps the HeaderViewListAdapter so header and footer views are left out and index 0 is the
     * first data row. ListView wraps its adapter this way only once a header or footer is added;
     * otherwise the cast fails.
     */
    private static List<Object> rows(ListView list) {
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            out.add(rows.getItem(i));
        }
        return out;
    }

    /**
     * Builds a fresh view for data index i of the wrapped adapter, so header views do not shift
     * the index. Clicks on it reach the listeners that getView attaches.
     */
    private static View row(ListView list, int i) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
    }

    /**
     * Sorts in place and returns the same list.
     */
    private static <T extends Comparable<T>> List<T> sorted(List<T> l) {
        Collections.sort(l);
        return l;
    }

    /**
     * Returns ids in display order, unlike shownOrders, so assertions on it also check order.
     */
    private static List<Integer> placeIds(ListView list) {
        List<Integer> ids = new ArrayList<>();
        for (Object row : rows(list)) {
            ids.add(((TrainingGround) row).getId());
        }
        return ids;
    }

    /** Adds a place through UserPlaceAddActivity: find narrows the first district's list to it. */
    private void addPlace(UserPlaceActivity places, ListView list, Consumer<UserPlaceAddActivity> find, int placeId) {
        // getCount of the outer adapter includes header and footer views, so this taps the list's
        // last view, which must start UserPlaceAddActivity.
        ListAdapter all = list.getAdapter();
        all.getView(all.getCount() - 1, null, list).performClick();
        UserPlaceAddActivity add = next(places);
        ListView found = (ListView) add.findViewById(R.id.listview_search);
        // The add screen first lists places 1, 2 and 3. find must then narrow the list to exactly
        // placeId before its single row is ticked and confirmed.
        waitFor("the first district's places", () -> placeIds(found).equals(Arrays.asList(1, 2, 3)));
        find.accept(add);
        waitFor("the place found", () -> placeIds(found).equals(Collections.singletonList(placeId)));
        row(found, 0).findViewById(R.id.item_check).performClick();
        add.findViewById(R.id.search_confirm).performClick();
        waitFor("the place added", () -> add.isFinishing() && placeIds(list).contains(placeId));
    }

    @Test
    public void trainingPlacesListAddSetDefaultAndDelete() {
        UserInfoCenterActivity profile = open(meTab(), R.id.user_info_layout);
        UserPlaceActivity places = open(profile, R.id.user_place);
        ListView list = (ListView) places.findViewById(R.id.listview_place);
        waitFor("the coach's places", () -> placeIds(list).equals(Arrays.asList(1, 2)));

        addPlace(places, list, add -> {
            // a place ticked in the first district is not taken along to the second
            row((ListView) add.findViewById(R.id.listview_search), 2).findViewById(R.id.item_check).performClick();
            // search_name opens the district grid; item 1 is the second district, whose list must
            // hold only place 4.
            add.findViewById(R.id.search_name).performClick();
            ((GridView) add.findViewById(R.id.gridview_district)).performItemClick(null, 1, 0);
        }, 4);
        // Typing the name keyword and tapping search_icon must leave only place 3.
        addPlace(places, list, add -> {
            ((EditText) add.findViewById(R.id.search_input)).setText("十八里店");
            add.findViewById(R.id.search_icon).performClick();
        }, 3);
        // The server's list grows in the order places were added. Place 3, ticked before the
        // district switch, was not saved with place 4; otherwise it would come before 4.
        assertEquals(Arrays.asList(1, 2, 4, 3), server.coach(TEL).fields);

        // Index 2 of [1, 2, 4, 3] is place 4, which becomes the default.
        row(list, 2).findViewById(R.id.item_default).performClick();
        waitFor("the new default", () -> server.coach(TEL).defaultField == 4);
        // Index 1 is place 2, so deleting it leaves [1, 4, 3]. Deleting index 0, place 1, is then
        // refused with a toast, and both the screen and the server keep [1, 4, 3].
        deleteRow(list, 1);
        waitFor("the place deleted", () -> placeIds(list).equals(Arrays.asList(1, 4, 3)));
        deleteRow(list, 0);
        waitFor("the refusal", () -> "该练车场地有被接订单，删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(1, 4, 3), placeIds(list));
        assertEquals(Arrays.asList(1, 4, 3), server.coach(TEL).fields);
    }

    /**
     * Taps the row's delete control, then the right button of the confirmation dialog.
     */
    private static void deleteRow(ListView list, int i) {
        row(list, i).findViewById(R.id.item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
    }

    @Test
    public void choiceModeReturnsThePlacesStillSelectedAfterADelete() {
        // Gives the coach place 3 as well, so the list shows 1, 2 and 3.
        server.coach(TEL).fields.add(3);
        ReleaseAlreadyActivity release = open(meTab(), R.id.user_release_tv);
        ReleaseNewActivity releaseNew = open(release, R.id.release_new_plan);
        // Opened from ReleaseNewActivity, the places screen hands its ticked places back when
        // btn_complete is tapped.
        UserPlaceActivity places = open(releaseNew, R.id.release_new_adr);
        ListView list = (ListView) places.findViewById(R.id.listview_place);
        waitFor("the coach's places", () -> placeIds(list).equals(Arrays.asList(1, 2, 3)));

        // Ticks place 3 at index 2, then deletes place 2 at index 1, so place 3 moves to index 1.
        // The form must still receive place 3's name afterwards.
        row(list, 2).findViewById(R.id.item_check).performClick();
        deleteRow(list, 1);
        waitFor("the place deleted", () -> placeIds(list).equals(Arrays.asList(1, 3)));
        places.findViewById(R.id.btn_complete).performClick();
        returnTo(releaseNew, places);
        assertEquals("朝阳十八里店训练场", text(releaseNew, R.id.release_new_adr));
    }

    /** Delivers a push as JPush does: its custom-message broadcast to the app's PushService. */
    private static void push(String type, String msg) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"code\":\"0\",\"data\":{\"type\":\"" + type
                        + "\",\"msg\":\"" + msg + "\",\"reservationId\":\"101\"}}"));
        // Runs the main looper one second ahead, so the broadcast is delivered and any work it
        // schedules runs before the test continues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void messageCentreShowsTheCoachsPushesReadMarksAndDeletesAndTheTabFollows() {
        HomePageActivity home = home(TEL);
        // Both pushes arrive before the tab is opened, so the tab must show the unread mark on its
        // first load.
        push("1", "您有新的学员报名");
        push("9", "学员已取消订单");
        home.findViewById(R.id.home_menu_user).performClick();
        waitFor("the unread mark on the tab", () -> home.findViewById(R.id.tv_message_notify) != null
                && home.findViewById(R.id.tv_message_notify).getVisibility() == View.VISIBLE);

        UserMsgCenterActivity centre = open(home, R.id.user_msg_tv);
        ListView list = (ListView) centre.findViewById(R.id.msg_lv);
        waitFor("the two pushes", () -> list.getAdapter().getCount() == 2);
        // The newest push is listed first, so row 0 ends with the second push's text.
        assertTrue(text(list.getAdapter().getView(0, null, list), R.id.content_tv).endsWith("学员已取消订单"));
        // Tapping row 0 marks only that push as read, hiding its iv_point dot.
        list.performItemClick(null, 0, 0);
        View unread0 = list.getAdapter().getView(0, null, list).findViewById(R.id.iv_point);
        View unread1 = list.getAdapter().getView(1, null, list).findViewById(R.id.iv_point);
        assertEquals(View.GONE, unread0.getVisibility());
        assertEquals(View.VISIBLE, unread1.getVisibility());

        ViewGroup titleBar = (ViewGroup) centre.findViewById(R.id.titlebar_layout);
        // Title bar buttons are reached by child position. After child 2, checking row 1 (the
        // unread push) and tapping confirm must delete it.
        titleBar.getChildAt(2).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.check_box).performClick();
        centre.findViewById(R.id.confirm).performClick();
        waitFor("the unread push deleted", () -> list.getAdapter().getCount() == 1);
        assertTrue(text(list.getAdapter().getView(0, null, list), R.id.content_tv).endsWith("学员已取消订单"));

        // Child 0 leaves the centre. With the only remaining push already read, the tab's mark
        // must turn GONE.
        titleBar.getChildAt(0).performClick();
        returnTo(home, centre);
        waitFor("the tab's mark gone", () -> home.findViewById(R.id.tv_message_notify).getVisibility() == View.GONE);
    }

    @Test
    public void shareStandardTechniqueAndHotline() {
        HomePageActivity home = meTab();
        ShareActivity share = open(home, R.id.user_share_tv);
        assertNotNull(((ImageView) share.findViewById(R.id.imageView)).getDrawable());
        share.findViewById(R.id.share_weixinfri).performClick();
        // The share intent is started from the application, so the application's shadow records
        // it. Its EXTRA_TEXT must end with a space and the download page under the server root.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String link = server.root() + "h5/qjxiazai/qjxiazai_jiaolian.html";
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + link));

        StandardTechActivity tech = open(home, R.id.user_standard_tech);
        WebView page = (WebView) tech.findViewById(R.id.standard_tech_content);
        // The technique page must load from a bundled asset file.
        assertEquals("file:///android_asset/standardTech.html", shadowOf(page).getLastLoadedUrl());

        home.findViewById(R.id.user_server_tel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The hotline dialog shows the number, and its right button must dial it.
        assertEquals("4000555010", text(dialog.getWindow().getDecorView(), R.id.dialog_tv));
        dialog.findViewById(R.id.dialog_right).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000555010", dial.getDataString());
    }

    @Test
    public void logoutClearsNotificationsAndTheSavedCoachAndARestartShowsTheWelcomeButtons() {
        HomePageActivity home = meTab();
        push("1", "您有新的学员报名");
        // The push must post one notification, which logout must later clear.
        NotificationManager notes = home.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notes).size());
        // Waits until the coach's data file exists, so the later check shows that logout deletes
        // it.
        waitFor("the coach saved", () -> new File(Contants.Ser_CoachInfo).exists());

        UserInfoCenterActivity profile = open(home, R.id.user_info_layout);
        profile.findViewById(R.id.user_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        Intent login = shadowOf(profile).getNextStartedActivity();
        assertEquals(UserLogin30Activity.class.getName(), login.getComponent().getClassName());
        // Logout must finish both the profile and the home screen beneath it and start the login
        // screen. TokenId and Tel must then read back as empty strings.
        assertTrue(home.isFinishing() && profile.isFinishing());
        assertEquals(0, shadowOf(notes).size());
        assertFalse(new File(Contants.Ser_CoachInfo).exists());
        assertEquals("", SharePreUtil.getString(profile, "TokenId", null));
        assertEquals("", SharePreUtil.getString(profile, "Tel", null));

        // A fresh welcome screen, idled for two seconds, must show its login and register buttons
        // and start nothing, since no coach is saved.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.ll_welcome_loginanderegister).getVisibility());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
