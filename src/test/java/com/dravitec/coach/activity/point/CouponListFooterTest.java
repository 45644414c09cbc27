package com.dravitec.coach.activity.point;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dravitec.coach.JobTest;
import com.dravitec.coach.R;
import com.dravitec.coach.activity.HomePageActivity;
import com.dravitec.coach.view.kalistview.SmoothListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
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
public class CouponListFooterTest extends JobTest {

    @After
    public void resetRx() {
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
        HomePageActivity home = home("13800000000");
        home.findViewById(R.id.home_menu_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.rl_coupon).performClick();
        ThePointStoreCouponActivity coupons = next(home);
        final SmoothListView list = (SmoothListView) coupons.findViewById(R.id.slv_list);
        waitFor("the last page's footer", () -> list.getFooterViewsCount() == 2);
        View more = list.getFooterView();
        assertNotNull(more.findViewById(R.id.tv_goto_coupon_more));
        final int lastPageToasts = ShadowToast.shownToastCount();

        pullToRefresh(list);
        waitFor("the last page again", () -> ShadowToast.shownToastCount() > lastPageToasts);

        assertTrue(errors.toString(), errors.isEmpty());
        assertEquals(2, list.getFooterViewsCount());
        assertTrue(list.getFooterView() == more);
        // Laying the list out throws if a footer view is in it twice.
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
}
