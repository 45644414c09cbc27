/*
 * Drives the seeded coach's home screen against the test's server in one test. The server's
 * version data raises a forced update dialog, whose download must start, and the tab badges must
 * match the seeded orders. Each tab must show its fragment, and two backs must close the screen.
 * The version fields and the cancelled order are set before home() runs, so the screen's first
 * requests already see them. The later taps reuse that same screen.
 */
package com.dravitec.coach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dravitec.coach.JobTest;
import com.dravitec.coach.R;
import com.dravitec.coach.fragment.OrdersFragment;
import com.dravitec.coach.fragment.OrdersReceiveFragment;
import com.dravitec.coach.fragment.SignFragment;
import com.dravitec.coach.fragment.UserSetFragment;
import com.dravitec.coach.service.MyDownloadService;
import com.dravitec.coach.uc.CustomViewPager;
import com.dravitec.coach.uc.TipVersonDialog;
import com.dravitec.stubs.coach.CoachServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen: its four tabs and their badges, the version check and leaving with two backs. */
public class HomeJobsTest extends JobTest {

    @Test
    public void tabsBadgesForcedUpdateAndBackTwice() {
        // Version 2 with the force flag set makes the version check a forced update.
        server.version.put("versionNum", 2);
        server.version.put("isForceUpdate", 1);
        server.reservation(105).status = CoachServer.CANCELLED; // leaves 106 as the one past order
        HomePageActivity home = home("13800000000");

        // badges: 1 sign-up to confirm (110), 4 orders to receive, 2 accepted orders still ahead (104, 113)
        waitFor("the badges", () -> badge(home, R.id.tv_notify01).equals("1")
                && badge(home, R.id.tv_notify02).equals("4") && badge(home, R.id.tv_notify03).equals("2"));

        // a forced update: back does not close it, "马上更新" downloads the new version
        waitFor("the update dialog", () -> updateDialog() != null);
        Dialog update = updateDialog();
        // A forced update hides the left button, so there is no way to decline it.
        assertEquals(View.GONE, update.findViewById(R.id.dialog_left).getVisibility());
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(update.isShowing());
        TextView now = (TextView) update.findViewById(R.id.dialog_right);
        assertEquals("马上更新", now.getText().toString());
        now.performClick();
        Intent download = shadowOf(home).getNextStartedService();
        // Started services are recorded in order, and the loop drains them until it reaches the
        // download service. If that service never started, getNextStartedService runs out and
        // returns null, and the loop fails on it.
        while (!download.getComponent().getClassName().equals(MyDownloadService.class.getName())) {
            download = shadowOf(home).getNextStartedService(); // the location service started first
        }
        assertEquals(server.root() + "download/coach.apk", download.getStringExtra("url"));

        // the tabs
        CustomViewPager pager = (CustomViewPager) home.findViewById(R.id.main_viewpager);
        Class<?>[] pages = {SignFragment.class, OrdersReceiveFragment.class, OrdersFragment.class, UserSetFragment.class};
        int[] tabs = {R.id.home_menu_sign, R.id.home_menu_rece, R.id.home_menu_order, R.id.home_menu_user};
        // The loop clicks from the last tab to the first, so no click lands on a tab whose page
        // the pager may already show. Index i matches the tab's place in both arrays.
        for (int i = tabs.length - 1; i >= 0; i--) {
            home.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            // instantiateItem hands back the fragment for page i, which must be of the class
            // listed for that index.
            assertTrue(pages[i].isInstance(pager.getAdapter().instantiateItem(pager, i)));
        }

        // back twice leaves
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // A second back, sent right after the first, finishes the screen.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    /**
     * Returns the first shown dialog that is a TipVersonDialog, or null when none has shown yet,
     * so waitFor can poll on it.
     */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof TipVersonDialog) {
                return dialog;
            }
        }
        return null;
    }
}
