package com.dravitec.coach.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.dravitec.coach.JobTest;
import com.dravitec.coach.R;
import com.dravitec.coach.view.plangrid.KAPlanGridView;
import com.dravitec.stubs.coach.CoachServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

/** The older publishing flow by subject and district, which nothing in the app opens. */
public class ReleaseBySubjectJobTest extends JobTest {

    @Test
    public void aSlotPublishedForTheFirstSubjectAndTwoFieldsOfTheFirstDistrict() {
        home("13800000000");
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        ListView fields = (ListView) release.findViewById(R.id.type1_lv);
        waitFor("the first district's fields", () -> fields.getChildCount() >= 2);
        fields.getChildAt(0).findViewById(R.id.cb_layout).performClick();
        fields.getChildAt(1).findViewById(R.id.cb_layout).performClick();
        release.findViewById(R.id.type1_nextstep).performClick();

        Activity typeOne = next(release);
        KAPlanGridView grid = (KAPlanGridView) typeOne.findViewById(R.id.kaplan_grid);
        waitFor("the plan grid", () -> grid.getChildCount() > 3);
        String day = LocalDate.now().plusDays(3).toString();
        for (int i = 0; i < grid.getGridData().size(); i++) {
            if (grid.getGridData().get(i).getDateTime().equals(day)) {
                grid.getChildAt(i).findViewById(R.id.item_06).performClick();
            }
        }
        typeOne.findViewById(R.id.release).performClick();
        waitFor("the release", typeOne::isFinishing);
        returnTo(release, typeOne);

        assertTrue(release.isFinishing());
        CoachServer.Slot slot = server.slots.get("1|" + day + "|6");
        assertTrue(slot.released);
        assertEquals("2", slot.subject);
        assertEquals("[\"1\",\"2\"]", slot.fieldIds.toJSONString());
    }
}
