/*
 * Publishes free time through the screens reached from the "me" tab and checks what reaches the
 * stub server. The test opens the screen of slots already published, then the new-plan screen, and
 * from there picks two slots on two days in a time grid and two places in a list. Each picking
 * screen's complete button sends the choice back to the new-plan screen before the release is
 * confirmed. The checks cover the server's slot records and the first screen's grid reloading with
 * the new slots.
 */
package com.dravitec.coach.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dravitec.coach.JobTest;
import com.dravitec.coach.R;
import com.dravitec.coach.activity.HomePageActivity;
import com.dravitec.coach.view.plangrid.KAPlanGridView;
import com.dravitec.stubs.coach.CoachServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Publishing free time from the "me" tab. */
public class ReleaseJobsTest extends JobTest {

    @Test
    public void twoSlotsOnTwoDaysArePublishedOnTwoPlacesAndTheGridReloads() {
        HomePageActivity home = home("13800000000");
        home.findViewById(R.id.home_menu_user).performClick();
        waitFor("the me tab", () -> home.findViewById(R.id.user_release_tv) != null);
        home.findViewById(R.id.user_release_tv).performClick();
        Activity already = next(home);
        KAPlanGridView shown = (KAPlanGridView) already.findViewById(R.id.release_time_grid);
        // The coach already has three published slots, one child each.
        waitFor("the published slots", () -> shown.getChildCount() == 3);

        already.findViewById(R.id.release_new_plan).performClick();
        Activity releaseNew = next(already);
        releaseNew.findViewById(R.id.release_new_time).performClick();
        Activity choice = next(releaseNew);
        KAPlanGridView grid = (KAPlanGridView) choice.findViewById(R.id.release_time_grid);
        // Three and four days ahead, in the ISO form the grid's rows use for their dates.
        String day1 = LocalDate.now().plusDays(3).toString(), day2 = LocalDate.now().plusDays(4).toString();
        tapSlot(grid, day1, R.id.item_01);
        tapSlot(grid, day2, R.id.item_03);
        choice.findViewById(R.id.btn_complete).performClick();
        returnTo(releaseNew, choice);

        releaseNew.findViewById(R.id.release_new_adr).performClick();
        Activity places = next(releaseNew);
        ListView list = (ListView) places.findViewById(R.id.listview_place);
        // the rows laid out, not only in the adapter
        waitFor("the coach's places", () -> list.getChildCount() > list.getHeaderViewsCount() + 1
                && list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.item_check) != null);
        // Checks the first two place rows after the headers, so both places are sent.
        for (int i = 0; i < 2; i++) {
            ((CheckBox) list.getChildAt(list.getHeaderViewsCount() + i).findViewById(R.id.item_check)).performClick();
        }
        places.findViewById(R.id.btn_complete).performClick();
        returnTo(releaseNew, places);

        releaseNew.findViewById(R.id.release_confirm).performClick();
        waitFor("the release", releaseNew::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Slots are keyed by 1, the day and the slot number; item_01 and item_03 were tapped,
        // hence 1 and 3.
        CoachServer.Slot s1 = server.slots.get("1|" + day1 + "|1"), s2 = server.slots.get("1|" + day2 + "|3");
        assertTrue(s1.released && s2.released);
        // Each released slot carries both places.
        assertEquals("[1,2]", s1.fieldIds.toJSONString());
        // Three slots before and two published, so five.
        waitFor("the grid reloaded", () -> shown.getChildCount() == 5);
    }

    /**
     * Finds the grid row whose date is `day` (data index and child index match) and taps the given
     * slot on it; a day without a row fails the test.
     */
    private static void tapSlot(KAPlanGridView grid, String day, int slotId) {
        for (int i = 0; i < grid.getGridData().size(); i++) {
            if (grid.getGridData().get(i).getDateTime().equals(day)) {
                grid.getChildAt(i).findViewById(slotId).performClick();
                return;
            }
        }
        throw new AssertionError("no row for " + day);
    }
}
