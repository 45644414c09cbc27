/*
 * Drives FeedBackActivity under Robolectric against a HelpDeskServer that HelpDeskRun.start
 * launches, with the user info saved, before each test; after each test the server is stopped and
 * the static params config is reset to null. One test writes content, attaches two images through
 * pick and submits, then checks the ticket the server stored. The other submits with the server
 * stopped, once without and once with an image, and expects the offline toast, a closed progress
 * dialog and no stored ticket.
 */
package com.valvavia.cyvelix;

import static com.valvavia.cyvelix.HelpDeskRun.id;
import static com.valvavia.cyvelix.HelpDeskRun.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.cyvelix.config.CYVELIXActivityParamsConfig;
import com.cyvelix.config.FeedBackActivityParamsConfig;
import com.dravitec.stubs.helpdesk.HelpDeskServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private HelpDeskServer server;

    @Before
    public void setUp() throws Exception {
        server = HelpDeskRun.start();
    }

    @After
    public void tearDown() {
        server.stop();
        CYVELIXActivityParamsConfig.setFeedBackActivityParamsConfig(null);
    }

    @Test
    public void ticketWithTwoImagesIsStoredWithItsAttachments() throws Exception {
        FeedBackActivityParamsConfig params = new FeedBackActivityParamsConfig();
        // The custom field is given as a JSON array of name/value pairs, and the ticket is
        // expected to hold it keyed by name, so field_1 maps to C1.
        params.setCustomField("[{\"name\":\"field_1\",\"value\":\"C1\"}]");
        CYVELIXActivityParamsConfig.setFeedBackActivityParamsConfig(params);
        File first = HelpDeskRun.image("first.png", Color.RED);
        File second = HelpDeskRun.image("second.png", Color.BLUE);
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);

        ((EditText) activity.findViewById(id("kf5_feed_back_content_et"))).setText("预约后看不到学员");
        pick(activity, id("kf5_feed_back_choice_img"), first);
        pick(activity, id("kf5_feed_back_choice_img"), second);
        // waitUntil runs the main looper until the submit button is enabled, so the click below is
        // not made on a disabled button.
        waitUntil(() -> activity.findViewById(id("kf5_feed_back_submit")).isEnabled());
        activity.findViewById(id("kf5_feed_back_submit")).performClick();
        // The activity finishing marks the end of the submit; only then are the toast and the
        // stored ticket checked.
        waitUntil(activity::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        HelpDeskServer.Ticket ticket = server.getTickets().get(0);
        assertEquals("驾校教练意见反馈", ticket.title);
        assertEquals("预约后看不到学员", ticket.comments.get(0).content);
        assertEquals("C1", ticket.customFields.get("field_1"));
        List<String> tokens = ticket.comments.get(0).tokens;
        // Two picks give two upload tokens in pick order: the first names first.png, and the
        // second carries second.png's exact bytes.
        assertEquals(2, tokens.size());
        assertEquals("first.png", server.getAttachment(tokens.get(0)).name);
        assertArrayEquals(Files.readAllBytes(second.toPath()), server.getAttachment(tokens.get(1)).data);
    }

    @Test
    public void offlineSubmitClosesTheProgressAndSaysSo() throws Exception {
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        ((EditText) activity.findViewById(id("kf5_feed_back_content_et"))).setText("预约后看不到学员");
        waitUntil(() -> activity.findViewById(id("kf5_feed_back_submit")).isEnabled());
        server.stop();
        // The loop runs twice: the null entry submits text only, then the image entry submits with
        // an attachment. The toast is reset before each click so that the wait sees this round's
        // toast.
        for (File image : new File[] {null, HelpDeskRun.image("first.png", Color.RED)}) {
            if (image != null) {
                pick(activity, id("kf5_feed_back_choice_img"), image);
            }
            ShadowToast.reset();
            activity.findViewById(id("kf5_feed_back_submit")).performClick();
            waitUntil(() -> "网络未连接，请检查网络".equals(ShadowToast.getTextOfLatestToast())
                    && !ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(0, server.getTickets().size());
    }

    /** Taps the image button, then "相册" in the sheet, and answers the gallery with the file. */
    static void pick(Activity activity, int buttonId, File file) {
        activity.findViewById(buttonId).performClick();
        HelpDeskRun.tapInLatestDialog("相册");
        // The gallery request is taken from Robolectric's record of started activities and
        // answered with a file URI, as a picker app would answer it.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
