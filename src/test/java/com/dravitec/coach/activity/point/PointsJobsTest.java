/*
 * Drives the points jobs from the home screen's "me" tab against the test's server, checking each
 * number a screen shows against the server's state for coach 1. Every test starts with
 * meTabPoints, which opens home, sets mHome and waits until the tab shows the server's balance.
 * From there each test follows screens through their started intents, and uses rows, scrollToEnd
 * and tapRow to read and page the SmoothListViews. Several tests end offline after server.stop,
 * checking that pulls and exchanges report failure. The RxJava error handler that one test
 * registers is reset after each test.
 */
package com.dravitec.coach.activity.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.JobTest;
import com.dravitec.coach.R;
import com.dravitec.coach.activity.HomePageActivity;
import com.dravitec.coach.activity.ManagePasswordActivity;
import com.dravitec.coach.bean.PointDetailBean;
import com.dravitec.coach.bean.ThePointStoreListBean;
import com.dravitec.coach.bean.ThePointStoreOrdersBean;
import com.dravitec.coach.view.kalistview.SmoothListView;
import com.dravitec.stubs.coach.CoachServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/** The points jobs of the "me" tab: points, coupons, the points store and its purchase chain. */
public class PointsJobsTest extends JobTest {

    /**
     * Set by meTabPoints. commodity() and the tests read it, so they need that call first.
     */
    private HomePageActivity mHome;

    @After
    public void resetRx() {
        // Clears the error handler the coupons test registers, so the tests that follow start
        // without it.
        RxJavaPlugins.getInstance().reset();
    }

    /** The "me" tab of the seeded coach, once it shows his points. */
    private TextView meTabPoints() {
        mHome = home("13800000000");
        mHome.findViewById(R.id.home_menu_user).performClick();
        TextView points = (TextView) mHome.findViewById(R.id.tv_point);
        // The balance is read once, before waiting, so the tab's text is compared against a fixed
        // number.
        int balance = server.pointsOf(1);
        waitFor("the points on the me tab", () -> points.getText().toString().equals("" + balance));
        return points;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int rows(SmoothListView list) {
        // Counts data rows only: the list's count includes header and footer views, so both are
        // subtracted.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Lays the list out tall enough to show every row and ends a scroll there: the list loads more. */
    static void scrollToEnd(SmoothListView list) {
        // An exact 480 by 20000 size is tall enough to lay out every row as a child view. That
        // makes the last row visible and lets child lookups find rows by index.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        // Calls the scroll listener's hook directly; no touch scroll takes place.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void balanceLogAndRulesMatchTheServer() {
        meTabPoints();
        int balance = server.pointsOf(1);
        // Once the tab has loaded the balance, AppInfo.mPoint holds the same value.
        assertEquals(balance, AppInfo.mPoint);
        mHome.findViewById(R.id.rl_point).performClick();
        TheUserPointActivity points = next(mHome);
        assertEquals("" + balance, text(points, R.id.tv_the_integral));

        points.findViewById(R.id.ll_goto_point_regulation).performClick();
        ThePointDetailActivity detail = next(points);
        SmoothListView list = (SmoothListView) detail.findViewById(R.id.slv_data);
        // The log's first page brings 10 rows, and reaching its end adds a second page of 6, for
        // 16 in all.
        waitFor("the log", () -> rows(list) == 10);
        scrollToEnd(list);
        waitFor("the log's second page", () -> rows(list) == 16);
        // The signed entries of both pages must sum to the balance, which shows the log is
        // complete.
        int sum = 0;
        for (int i = 0; i < rows(list); i++) {
            sum += ((PointDetailBean) list.getItemAtPosition(list.getHeaderViewsCount() + i)).getPoint();
        }
        assertEquals(balance, sum);
        // Earned 1340 less spent 650 gives the balance of 690.
        assertEquals("+1340", text(detail, R.id.tv_get));
        assertEquals("650", text(detail, R.id.tv_consumption));
        server.stop();
        pullsOffline(list);

        points.findViewById(R.id.tv_regulation).performClick();
        ThePointRuleActivity rule = next(points);
        // The rules page is a bundled asset, not a page from the server.
        assertEquals("file:///android_asset/qijia_point_rule.html",
                shadowOf((WebView) rule.findViewById(R.id.standard_tech_content)).getLastLoadedUrl());
    }

    @Test
    public void pointsToMoneyLowersTheBalanceOnBothScreensAndRefusesBadAmounts() {
        TextView mePoints = meTabPoints();
        mHome.findViewById(R.id.rl_point).performClick();
        // peek leaves the intent queued, so next() still gets the screen. The intent is kept so
        // the result can be handed back to home later.
        Intent toPoints = shadowOf(mHome).peekNextStartedActivity();
        TheUserPointActivity points = next(mHome);
        points.findViewById(R.id.rl_point_withdraw_deposit).performClick();
        ThePointToMoneyActivity toMoney = next(points);
        // The exchangeable amount is the 690 balance rounded down to a multiple of 100, which
        // gives 600.
        assertEquals("600", text(toMoney, R.id.tv_point));
        EditText amount = (EditText) toMoney.findViewById(R.id.et_point);

        amount.setText("150");
        tap(toMoney, R.id.btn_point);
        // 150 is refused because it is not a multiple of 100. 700 is a multiple of 100 but exceeds
        // the 690 balance.
        assertEquals("兑换积分须为100的整数倍", ShadowToast.getTextOfLatestToast());
        amount.setText("700");
        tap(toMoney, R.id.btn_point);
        assertEquals("可兑换积分不足", ShadowToast.getTextOfLatestToast());
        // Neither refusal changed the server's balance, which is still 690.
        assertEquals(690, server.pointsOf(1));

        amount.setText("200");
        tap(toMoney, R.id.btn_point);
        ThePointToMoneyOKActivity done = nextScreen(toMoney);
        // 200 points give 2元, at 100 points per yuan, and the server's balance drops to 690 - 200
        // = 490.
        assertEquals("2元", text(done, R.id.tv_money));
        assertEquals("消耗积分：200", text(done, R.id.tv_point));
        assertEquals(490, server.pointsOf(1));
        waitFor("the points screen's balance", () -> text(points, R.id.tv_the_integral).equals("490"));
        // a second exchange and the log start from the new balance
        points.findViewById(R.id.rl_point_withdraw_deposit).performClick();
        ThePointToMoneyActivity again = next(points);
        // The new exchangeable amount is 490 rounded down, which gives 400. The log's spending
        // grows from 650 to 850.
        assertEquals("400", text(again, R.id.tv_point));
        points.findViewById(R.id.ll_goto_point_regulation).performClick();
        assertEquals("850", text(next(points), R.id.tv_consumption));

        points.findViewById(R.id.iv_back).performClick();
        // Leaving the points screen sets result code 1000. receiveResult passes it to home with
        // the intent kept earlier, which makes the "me" tab show the new balance.
        assertEquals(1000, shadowOf(points).getResultCode());
        shadowOf(mHome).receiveResult(toPoints, shadowOf(points).getResultCode(), null);
        waitFor("the me tab's points", () -> mePoints.getText().toString().equals("490"));
        // offline, an exchange says it failed and its loading view goes
        server.stop();
        // The second exchange screen is reused offline, with its field set to a valid 100.
        amount = (EditText) again.findViewById(R.id.et_point);
        amount.setText("100");
        tap(again, R.id.btn_point);
        failureShown("兑换失败");
    }

    @Test
    public void couponsPageToTheirEndTwiceWithOneMoreLinkAndOpenTheExpiredOnes() {
        // Four more coupons, each valid for 20 days, raise the coach's count from 3 to the 7
        // awaited below. That is more than one page of 5.
        for (int k = 0; k < 4; k++) {
            CoachServer.Ticket t = new CoachServer.Ticket();
            t.id = 900 + k;
            t.coachId = 1;
            t.value = 5;
            t.name = "5元优惠券";
            t.desc = "满25元可用";
            t.validEnd = LocalDate.now().plusDays(20);
            server.tickets.add(t);
        }
        // A throw in a reply handler goes to this handler, then to the reply's onError.
        List<Throwable> errors = new ArrayList<Throwable>();
        // RxJava 1 takes a single registered error handler and refuses a second one, so the
        // plugins are reset before this one is registered.
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                errors.add(e);
            }
        });
        meTabPoints();
        TextView count = (TextView) mHome.findViewById(R.id.tv_coupon);
        waitFor("the coupon count", () -> count.getText().toString().equals("7张"));
        mHome.findViewById(R.id.rl_coupon).performClick();
        ThePointStoreCouponActivity coupons = next(mHome);
        SmoothListView list = (SmoothListView) coupons.findViewById(R.id.slv_list);
        // The first page holds 5 of the 7 coupons.
        waitFor("the first page", () -> rows(list) == 5);

        // Pass 0 pages through a fresh list. Pass 1 pulls to refresh first and must reach the same
        // end, with the same 5 rows and footers after the refresh.
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) {
                pull(list);
                waitFor("the first page again", () -> list.getFooterViewsCount() == 2 && rows(list) == 5);
            }
            scrollToEnd(list);
            // Seven rows with two footers marks the last page.
            waitFor("the last page", () -> rows(list) == 7 && list.getFooterViewsCount() == 2);
            // A second scroll at the end must not add another link to the expired coupons: exactly
            // one child view holds it.
            scrollToEnd(list);
            int links = 0;
            for (int c = 0; c < list.getChildCount(); c++) {
                links += list.getChildAt(c).findViewById(R.id.tv_goto_coupon_more) != null ? 1 : 0;
            }
            assertEquals(1, links);
        }
        // Any throw inside a reply handler would have landed in errors, and the assertion message
        // lists them if one did.
        assertTrue(errors.toString(), errors.isEmpty());

        coupons.findViewById(R.id.tv_goto_coupon_more).performClick();
        ThePointStoreCouponMoreActivity more = next(coupons);
        SmoothListView expired = (SmoothListView) more.findViewById(R.id.slv_list);
        waitFor("the expired and used coupons", () -> rows(expired) == 3);
        server.stop();
        // Once offline, both lists, the valid coupons and the expired ones, must report failure on
        // each pull.
        pullsOffline(list);
        pullsOffline(expired);
        tap(more, R.id.rl_the_coupon_explain);
        ThePointStoreCouponExplainActivity explain = next(more);
        assertEquals("file:///android_asset/qijia_coupon_rule.html",
                shadowOf((WebView) explain.findViewById(R.id.standard_tech_content)).getLastLoadedUrl());
    }

    @Test
    public void fromACommodityTheTappedCouponIsApplied() {
        CoachServer.PointLog gift = new CoachServer.PointLog(); // 1590 points: 15元
        gift.coachId = 1;
        gift.point = 900;
        gift.type = "gift";
        gift.time = LocalDateTime.now();
        server.pointLog.add(gift);
        meTabPoints();
        TextView count = (TextView) mHome.findViewById(R.id.tv_coupon);
        waitFor("the coupon count", () -> count.getText().toString().equals("3张"));
        ThePointStoreCommodityDetailsActivity commodity = commodity();
        // Two of the 30元 item cost 60元. The best coupon takes off 50元, leaving 10元.
        tap(commodity, R.id.btn_add); // two: 60元
        tap(commodity, R.id.btn_buy);
        Dialog buy = ShadowDialog.getLatestDialog();
        TextView coupon = (TextView) buy.findViewById(R.id.tv_coupon);
        TextView money = (TextView) buy.findViewById(R.id.tv_money);
        waitFor("the best coupon", () -> coupon.getText().toString().equals("优惠券已优惠50元 (3)"));
        assertEquals("10.0元", money.getText().toString());
        // Spending points: 1590 points are worth 15元, more than the 10元 left, so the price shows
        // 0.
        buy.findViewById(R.id.iv_point).performClick();
        assertEquals("0.0元", money.getText().toString());

        buy.findViewById(R.id.rl_the_coupon).performClick();
        ThePointStoreCouponActivity coupons = next(commodity);
        SmoothListView list = (SmoothListView) coupons.findViewById(R.id.slv_list);
        waitFor("the coupons", () -> rows(list) == 3);
        // Row 1, the second coupon, is worth 20元. 60 - 20 = 40, less the 15元 of points still
        // applied, gives 25.0元. Picking a coupon also closes the list.
        tapRow(list, 1);
        assertEquals("优惠券已优惠20元 (3)", coupon.getText().toString());
        assertEquals("25.0元", money.getText().toString());
        assertTrue(coupons.isFinishing());
    }

    @Test
    public void purchaseChainWorksWhenOpened() {
        server.tickets.clear();
        meTabPoints();
        TextView count = (TextView) mHome.findViewById(R.id.tv_coupon);
        waitFor("no coupons", () -> count.getText().toString().equals("暂时还没有优惠券"));
        // An empty order bean is enough to open the order detail. Its commodity link opens a page
        // with the buy button gone.
        Intent order = new Intent(mHome, ThePointStoreOrderDetailActivity.class)
                .putExtra("bean", new ThePointStoreOrdersBean());
        ThePointStoreOrderDetailActivity detail =
                Robolectric.buildActivity(ThePointStoreOrderDetailActivity.class, order).setup().get();
        tap(detail, R.id.rl_detail);
        ThePointStoreCommodityDetailsActivity ordered = next(detail);
        assertEquals(View.GONE, ordered.findViewById(R.id.btn_buy).getVisibility());

        ThePointStoreCommodityDetailsActivity commodity = commodity();
        tap(commodity, R.id.btn_buy);
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.iv_point).performClick(); // 690 points: 6 of the 30元
        assertEquals("24.0元", ((TextView) buy.findViewById(R.id.tv_money)).getText().toString());
        buy.findViewById(R.id.rl_the_address).performClick();
        TheTakeDeliveryAddressActivity addresses = next(commodity);
        SmoothListView list = (SmoothListView) addresses.findViewById(R.id.slv_list);
        // Laying out every address lets the last child view be clicked, which opens the address
        // form.
        scrollToEnd(list);
        list.getChildAt(list.getChildCount() - 1).performClick();
        ThePointStoreAmendAddressActivity amend = next(addresses);
        // Saving the form empty is refused because the name is missing.
        tap(amend, R.id.btn_ok);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        // The child index relies on the list still starting at its first row after the layout.
        // Tapping the third row's checkbox puts that address, named "2", into the dialog and
        // closes the list.
        list.getChildAt(list.getHeaderViewsCount() + 2).findViewById(R.id.ll_checkbox).performClick();
        assertEquals("2", ((TextView) buy.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(addresses.isFinishing());

        buy.findViewById(R.id.btn_gotopay).performClick();
        View pass = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Each key of the pay password pad is found by its digit, used as its tag, and six digits
        // complete the entry.
        for (char digit : "112233".toCharArray()) {
            pass.findViewWithTag("" + digit).performClick();
        }
        assertEquals("输入完毕", ShadowToast.getTextOfLatestToast());
        ArrayList<View> forget = new ArrayList<View>();
        // The forgot link is found by its text, taken from the string resource.
        pass.findViewsWithText(forget, commodity.getString(R.string.pay_password_forget), View.FIND_VIEWS_WITH_TEXT);
        forget.get(0).performClick();
        assertTrue(next(commodity) instanceof ManagePasswordActivity);
    }

    @Test
    public void storeAndItsOrdersOpenTheServersPagesWithTheCoachsToken() throws Exception {
        meTabPoints();
        mHome.findViewById(R.id.rl_point).performClick();
        TheUserPointActivity points = next(mHome);
        tap(points, R.id.ll_goto_point_stare);
        // The store opens as a web screen whose URL carries the coach's token and userType=1.
        Activity storeScreen = next(points);
        String store = loadedUrl(storeScreen);
        storeScreen.finish();
        // Finishing the store screen sets result code 101.
        assertEquals(101, shadowOf(storeScreen).getResultCode());
        assertEquals(server.root() + "h5/shopping/index.jsp?access_token=token-13800000000&userType=1", store);
        // read fetches the page from the test's server, and the page must show the coach's 690
        // points.
        assertTrue(read(store).contains("王建国 可用积分：690"));
        tap(points, R.id.rl_store_order);
        String orders = loadedUrl(next(points));
        assertEquals(server.root() + "goodsOrderMobile/api/queryGoodsOrderList?access_token=token-13800000000&userType=1",
                orders);
        // The order list page must name the seeded order and its 50 points.
        assertTrue(read(orders).contains("订单 7001 50积分"));
    }

    private static String loadedUrl(Activity web) {
        // The web screen's content view holds the WebView as its first child.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(view).getLastLoadedUrl();
    }

    private static String read(String url) throws Exception {
        // Opens a real connection to the URL and reads the whole body as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Offline, each pull says so: the one before was stopped. */
    private static void pullsOffline(SmoothListView list) {
        for (int pull = 0; pull < 2; pull++) {
            // Clearing toasts first keeps an earlier failure toast from satisfying the wait before
            // this pull's reply arrives.
            ShadowToast.reset();
            pull(list);
            waitFor("the failure", () -> "系统繁忙，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** A commodity page opened for buying, as a store list would open it (nothing in the app does). */
    private ThePointStoreCommodityDetailsActivity commodity() {
        ThePointStoreListBean bean = new ThePointStoreListBean();
        // The buy tests count from this price of 30元 per item.
        bean.setPrice(30);
        bean.setName("行车记录仪");
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", bean);
        Intent intent = new Intent(mHome, ThePointStoreCommodityDetailsActivity.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(ThePointStoreCommodityDetailsActivity.class, intent).setup().get();
    }

    /** Taps the list's row at the given index (0 = first row under the list's header). */
    static void tapRow(SmoothListView list, int index) {
        // Laying out every row first makes the target row a child view.
        scrollToEnd(list);
        int position = list.getHeaderViewsCount() + index;
        // Child views are indexed from the first visible position, so that position is subtracted
        // from the adapter position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
    }
}
