package com.dravitec.coach.probe;

import android.support.v4.app.Fragment;
import android.view.View;
import com.dravitec.coach.JobTest;
import com.dravitec.coach.R;
import com.dravitec.coach.Start;
import com.dravitec.coach.activity.HomePageActivity;
import com.dravitec.coach.uc.CustomViewPager;
import org.junit.Test;

public class OrdersProbeTest extends JobTest {
    static void dump(View v, String ind) {
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " id=" + Integer.toHexString(v.getId()) + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void probe() {
        long t0 = System.currentTimeMillis();
        HomePageActivity home = home("13800000000");
        System.out.println("T home " + (System.currentTimeMillis() - t0));
        home.findViewById(R.id.home_menu_order).performClick();
        for (int i = 0; i < 100; i++) { try { Thread.sleep(10);} catch (Exception e) {} org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10)); }
        System.out.println("T click " + (System.currentTimeMillis() - t0));
        Fragment orders = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewpager + ":2");

        CustomViewPager inner = (CustomViewPager) orders.getView().findViewById(R.id.main_viewpager);
        System.out.println("INNER " + inner.getChildCount() + " " + inner.getAdapter() + " " + inner.getWidth() + "x" + inner.getHeight() + " shown=" + inner.isShown() + " attached=" + inner.isAttachedToWindow());
        View outer = home.findViewById(R.id.main_viewpager);
        System.out.println("OUTER " + outer + " " + outer.getWidth() + "x" + outer.getHeight());
        System.out.println("KIDS " + orders.getChildFragmentManager().getFragments());
        for (Fragment f : orders.getChildFragmentManager().getFragments()) {
            System.out.println("CHILD " + f + " " + Start.visibleTexts(f.getView()));
        }
    }
}
