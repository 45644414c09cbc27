package com.dravitec.coach.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravitec.coach.JobTest;
import com.dravitec.coach.R;
import com.dravitec.coach.activity.CommentPersonActivity;
import com.dravitec.coach.activity.HomePageActivity;
import com.dravitec.stubs.coach.CoachServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order jobs of the home screen's tabs: sign-ups, receiving orders, orders by date and status. */
public class OrderJobsTest extends JobTest {

    static final String TEL = "13800000000";

    @Test
    public void signUpsRefreshAndCompleteOne() {
        HomePageActivity home = home(TEL);
        SignFragment sign = page(home.getSupportFragmentManager(), 0);
        ListView list = (ListView) sign.getView().findViewById(R.id.listview_sign);
        waitFor("the sign-up to confirm", () -> position(list, 110) >= 0 && badge(home, R.id.tv_notify01).equals("1"));

        // the back office signs up another trainee: a pull shows it
        server.reservation(111).isCoachCompleted = 0;
        pull(list);
        waitFor("two sign-ups", () -> position(list, 111) >= 0 && badge(home, R.id.tv_notify01).equals("2"));

        // the finished one is completed with a comment
        row(list, 110).findViewById(R.id.order_complete).performClick();
        CommentPersonActivity comment = next(home);
        comment(comment, 1, "报名资料齐全");
        waitFor("the sign-up done", () -> comment.isFinishing() && position(list, 110) < 0);
        assertEquals(1, server.reservation(110).isCoachCompleted);
        assertEquals("1", badge(home, R.id.tv_notify01));
        // its points pop up on home
        PopupWindow points = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("+20", ((TextView) points.getContentView().findViewById(R.id.tv)).getText().toString());

        sign.getView().findViewById(R.id.order_status_complete).performClick();
        waitFor("the confirmed list", () -> position(list, 110) >= 0);
    }

    /** Grades the first items of the trainee's progress, writes the comment and sends it. */
    static void comment(CommentPersonActivity screen, int items, String text) {
        ListView progress = (ListView) screen.findViewById(R.id.listview_progress);
        waitFor("the test items", () -> progress.getAdapter() != null && progress.getAdapter().getCount() >= items);
        for (int i = 0; i < items; i++) {
            progress.getAdapter().getView(i, null, progress).findViewById(R.id.progress_radio_02).performClick();
        }
        screen.findViewById(R.id.progress_confirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_Et)).setText(text);
        dialog.findViewById(R.id.dialog_right).performClick();
    }
}
