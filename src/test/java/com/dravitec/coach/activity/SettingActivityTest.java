package com.dravitec.coach.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dravitec.coach.JobTest;
import com.dravitec.coach.R;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.SharePreUtil;
import com.dravitec.stubs.coach.CoachServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: its rows open password management, feedback and about; About's debug taps change the server. */
public class SettingActivityTest extends JobTest {

    private CoachServer mOtherServer;

    @After
    public void stopOtherServer() {
        if (mOtherServer != null) {
            mOtherServer.stop();
        }
    }

    @Test
    public void rowsOpenPasswordManagementFeedbackAndAboutAndBackCloses() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        setting.findViewById(R.id.setting_password).performClick();
        assertEquals(ManagePasswordActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
        setting.findViewById(R.id.setting_feedback).performClick();
        assertEquals(UserFeedbackActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
        setting.findViewById(R.id.setting_about).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted(setting).getComponent().getClassName());

        // The title bar's back button (its first child) closes a screen that sets no listener.
        ((ViewGroup) setting.findViewById(R.id.titlebar_layout)).getChildAt(0).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void sixQuickTapsOnAboutLogoOpenServerChangeWhichSwitchesTheServer() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        for (int i = 0; i < 6; i++) {
            about.findViewById(R.id.iv_logo).performClick();
        }
        Intent change = nextStarted(about);
        assertEquals(ServerChangeActivity.class.getName(), change.getComponent().getClassName());

        ServerChangeActivity screen = Robolectric.buildActivity(ServerChangeActivity.class, change).setup().get();
        EditText root = (EditText) screen.findViewById(R.id.et_server_root);
        assertEquals(server.root(), root.getText().toString());
        mOtherServer = CoachServer.start(0);
        String other = mOtherServer.root();
        root.setText(other.substring(0, other.length() - 1));
        screen.findViewById(R.id.btn_server_save).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(other, SharePreUtil.getString(screen, "ServerRootPath", ""));
        // The old server is gone: the app's next call is answered by the new one.
        server.stop();
        String reply = RetrofitService.getInstance().callUpdateInfo().toBlocking().first();
        assertTrue(reply, reply.contains("\"code\""));
    }

    private static Intent nextStarted(android.app.Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
