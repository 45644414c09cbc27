package com.dravitec.coach.activity.point;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.JobTest;
import com.dravitec.coach.R;
import com.dravitec.coach.activity.HomePageActivity;
import com.dravitec.coach.bean.PointDetailBean;
import com.dravitec.coach.view.kalistview.SmoothListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The points jobs of the "me" tab: balance, log, rules, points to money. */
public class PointsJobsTest extends JobTest {

    private HomePageActivity mHome;

    /** The "me" tab of the seeded coach, once it shows his points. */
    private TextView meTabPoints() {
        mHome = home("13800000000");
        mHome.findViewById(R.id.home_menu_user).performClick();
        TextView points = (TextView) mHome.findViewById(R.id.tv_point);
        int balance = server.pointsOf(1);
        waitFor("the points on the me tab", () -> points.getText().toString().equals("" + balance));
        return points;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap, then the main looper idles (ButterKnife takes one tap a frame). */
    static void tap(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int rows(SmoothListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Lays the list out tall enough to show every row and ends a scroll there: the list loads more. */
    static void scrollToEnd(SmoothListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void balanceLogAndRulesMatchTheServer() {
        meTabPoints();
        int balance = server.pointsOf(1);
        assertEquals(balance, AppInfo.mPoint);
        mHome.findViewById(R.id.rl_point).performClick();
        TheUserPointActivity points = next(mHome);
        assertEquals("" + balance, text(points, R.id.tv_the_integral));

        points.findViewById(R.id.ll_goto_point_regulation).performClick();
        ThePointDetailActivity detail = next(points);
        SmoothListView list = (SmoothListView) detail.findViewById(R.id.slv_data);
        waitFor("the log", () -> rows(list) == 10);
        scrollToEnd(list);
        waitFor("the log's second page", () -> rows(list) == 16);
        int sum = 0;
        for (int i = 0; i < rows(list); i++) {
            sum += ((PointDetailBean) list.getItemAtPosition(list.getHeaderViewsCount() + i)).getPoint();
        }
        assertEquals(balance, sum);

        points.findViewById(R.id.tv_regulation).performClick();
        ThePointRuleActivity rule = next(points);
        assertEquals("file:///android_asset/qijia_point_rule.html",
                shadowOf((android.webkit.WebView) rule.findViewById(R.id.standard_tech_content)).getLastLoadedUrl());
    }

    @Test
    public void pointsToMoneyLowersTheBalanceOnBothScreensAndRefusesBadAmounts() {
        TextView mePoints = meTabPoints();
        mHome.findViewById(R.id.rl_point).performClick();
        Intent toPoints = shadowOf(mHome).peekNextStartedActivity();
        TheUserPointActivity points = next(mHome);
        points.findViewById(R.id.rl_point_withdraw_deposit).performClick();
        ThePointToMoneyActivity toMoney = next(points);
        assertEquals("600", text(toMoney, R.id.tv_point));
        EditText amount = (EditText) toMoney.findViewById(R.id.et_point);

        amount.setText("150");
        tap(toMoney, R.id.btn_point);
        assertEquals("兑换积分须为100的整数倍", ShadowToast.getTextOfLatestToast());
        amount.setText("700");
        tap(toMoney, R.id.btn_point);
        assertEquals("可兑换积分不足", ShadowToast.getTextOfLatestToast());
        assertEquals(690, server.pointsOf(1));

        amount.setText("200");
        tap(toMoney, R.id.btn_point);
        waitFor("the exchange", () -> shadowOf(toMoney).peekNextStartedActivity() != null);
        ThePointToMoneyOKActivity done = next(toMoney);
        assertEquals("2元", text(done, R.id.tv_money));
        assertEquals("消耗积分：200", text(done, R.id.tv_point));
        assertEquals(490, server.pointsOf(1));
        waitFor("the points screen's balance", () -> text(points, R.id.tv_the_integral).equals("490"));

        points.findViewById(R.id.iv_back).performClick();
        shadowOf(mHome).receiveResult(toPoints, shadowOf(points).getResultCode(), null);
        waitFor("the me tab's points", () -> mePoints.getText().toString().equals("490"));
    }
}
