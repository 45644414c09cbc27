/*
 * Publishes a plan slot through the by-subject screens against the test server and checks what the
 * server stored, then checks the district sent from another tab and the messages shown once the
 * server is stopped.
 */
package com.dravitec.coach.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravitec.coach.JobTest;
import com.dravitec.coach.R;
import com.dravitec.coach.activity.ReleaseTypeOneActivity;
import com.dravitec.coach.view.plangrid.KAPlanGridView;
import com.dravitec.stubs.coach.CoachServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The older publishing flow by subject and district, which nothing in the app opens. */
public class ReleaseBySubjectJobTest extends JobTest {

    @Test
    public void aSlotPublishedForTheFirstSubjectAndTwoFieldsOfTheFirstDistrict() {
        // The coach teaches subjects 2, 3 and 6; the publish is expected to send the first, 2.
        server.coach("13800000000").teachSubjects = "2,3,6";
        home("13800000000");
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        ListView fields = (ListView) release.findViewById(R.id.type1_lv);
        // The field rows load from the server, so the test waits until two exist before ticking
        // them.
        waitFor("the first district's fields", () -> fields.getChildCount() >= 2);
        fields.getChildAt(0).findViewById(R.id.cb_layout).performClick();
        fields.getChildAt(1).findViewById(R.id.cb_layout).performClick();
        release.findViewById(R.id.type1_nextstep).performClick();

        Activity typeOne = next(release);
        KAPlanGridView grid = (KAPlanGridView) typeOne.findViewById(R.id.kaplan_grid);
        waitFor("the plan grid", () -> grid.getChildCount() > 3);
        // LocalDate prints as yyyy-MM-dd, the form getDateTime is compared with; grid children are
        // matched to grid data by the same index.
        String day = LocalDate.now().plusDays(3).toString();
        for (int i = 0; i < grid.getGridData().size(); i++) {
            if (grid.getGridData().get(i).getDateTime().equals(day)) {
                grid.getChildAt(i).findViewById(R.id.item_06).performClick();
            }
        }
        typeOne.findViewById(R.id.release).performClick();
        // Publishing finishes the screen, which shows the server has answered.
        waitFor("the release", typeOne::isFinishing);
        // Handing the result back is what makes the first screen finish as well.
        returnTo(release, typeOne);

        assertTrue(release.isFinishing());
        CoachServer.Slot slot = server.slots.get("1|" + day + "|6");
        assertTrue(slot.released);
        assertEquals("2", slot.subject);
        // The two ticked rows, in order, as a JSON array.
        assertEquals("[\"1\",\"2\"]", slot.fieldIds.toJSONString());

        // 陪驾 takes the district picked, without places
        ((LinearLayout) release.findViewById(R.id.tab_content)).getChildAt(2).performClick();
        ((Spinner) release.findViewById(R.id.type1_spinner)).setSelection(1);
        // Lets the spinner's selection reach its listener before the next step is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        release.findViewById(R.id.type1_nextstep).performClick();
        assertEquals("2", shadowOf(release).getNextStartedActivity().getStringExtra("DisArr"));

        // with the server gone the plan query, the publish and the subject list say so and leave no
        // loading view
        server.stop();
        // A new screen from the same intent repeats the plan query, now with nothing listening.
        Activity failed = Robolectric.buildActivity(ReleaseTypeOneActivity.class, typeOne.getIntent()).setup().get();
        failureShown("教练发车计划查询失败");
        failed.findViewById(R.id.release).performClick();
        failureShown("发布失败");
        TextView noData = (TextView) Robolectric.buildActivity(ReleaseActivity.class).setup().get().findViewById(R.id.nodata_tip);
        waitFor("the failed subjects", () -> noData.getText().toString().equals("数据获取失败,请重试"));
        // The loading dialog of the failed subject request is gone.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
