package com.dravitec.coach.activity.point;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyvelix.utils.MD5Utils;
import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.bean.CoachMsg;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.view.kalistview.SmoothListView;
import com.dravitec.stubs.coach.CoachServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The coupon list's "more coupons" footer: each last page swaps it in once (removeView of the
 * list's footer, then addFooterView), so a pull-to-refresh that reaches the last page again
 * neither throws nor shows it twice.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponListFooterTest {

    private CoachServer mServer;

    @Before
    public void logIn() throws Exception {
        mServer = CoachServer.start(0);
        RetrofitService.changeServerURL(mServer.root());
        String reply = RetrofitService.getInstance()
                .callUserLoginPassword("13800000000", MD5Utils.GetMD5Code("123456")).toBlocking().first();
        AppInfo.mTokenId = JSONAdapter.convertLogin(RuntimeEnvironment.getApplication(), reply).mTokenId;
        reply = RetrofitService.getInstance().callUserCoachInfo().toBlocking().first();
        AppInfo.mCoachMsg = (CoachMsg) JSONAdapter.convertQueryCoach(RuntimeEnvironment.getApplication(), reply).mObj;
    }

    @After
    public void stop() {
        mServer.stop();
        RxJavaPlugins.getInstance().reset();
    }

    @Test
    public void refreshToTheLastPageAgainKeepsOneMoreFooter() throws Exception {
        // A throw in a reply handler is handed to this handler, then to the reply's onError.
        final List<Throwable> errors = new ArrayList<Throwable>();
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                errors.add(e);
            }
        });
        ThePointStoreCouponActivity coupons = Robolectric.buildActivity(ThePointStoreCouponActivity.class).setup().get();
        SmoothListView list = (SmoothListView) coupons.findViewById(R.id.slv_list);
        waitUntilFooters(list, 2);
        View more = list.getFooterView();
        assertNotNull(more.findViewById(R.id.tv_goto_coupon_more));
        int lastPageToasts = ShadowToast.shownToastCount();

        pullToRefresh(list);
        waitUntilToasts(lastPageToasts + 1);

        assertTrue(errors.toString(), errors.isEmpty());
        assertEquals(2, list.getFooterViewsCount());
        assertTrue(list.getFooterView() == more);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    private static void pullToRefresh(SmoothListView list) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 60; y <= 400; y += 50) {
            list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    private static void waitUntilFooters(SmoothListView list, int count) throws InterruptedException {
        for (int i = 0; i < 250 && list.getFooterViewsCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getFooterViewsCount());
    }

    /** The last page shows the toast "没有更多优惠券". */
    private static void waitUntilToasts(int count) throws InterruptedException {
        for (int i = 0; i < 250 && ShadowToast.shownToastCount() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, ShadowToast.shownToastCount());
    }
}
