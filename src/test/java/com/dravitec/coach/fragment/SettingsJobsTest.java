/*
 * Tests two flows of the settings screen reached from the "me" tab through `settings()`. The first
 * has the stub server announce version 1.1 (code 2) against the app's 1.0. It then runs the update
 * download in MyDownloadService by hand and checks the installer intent and the downloaded file.
 * Rating and feedback follow, and the feedback checks include the text limit and trimming. The
 * second test saves a new server root on the debug screen reached from the about screen. A fresh
 * login must then reach that second stub server and not the first.
 */
package com.dravitec.coach.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitec.coach.JobTest;
import com.dravitec.coach.R;
import com.dravitec.coach.activity.HomePageActivity;
import com.dravitec.coach.activity.UserLogin30Activity;
import com.dravitec.coach.service.MyDownloadService;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.SharePreUtil;
import com.dravitec.stubs.coach.CoachServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipInputStream;

/** Settings from the "me" tab: about (version, update, rating), feedback, and the debug server switch. */
public class SettingsJobsTest extends JobTest {

    /**
     * Logs in, opens the "me" tab once it is shown, and returns the settings screen the tap
     * starts.
     */
    private Activity settings() {
        HomePageActivity home = home("13800000000");
        home.findViewById(R.id.home_menu_user).performClick();
        waitFor("the me tab", () -> home.findViewById(R.id.user_set_tv) != null);
        home.findViewById(R.id.user_set_tv).performClick();
        return next(home);
    }

    @Test
    public void aboutShowsTheVersionsDownloadsTheUpdateAndRatesAndFeedbackReachesTheServer() throws Exception {
        // A higher version on the server than the app's 1.0, so the about screen reports a new
        // one.
        server.version.put("versionNum", 2);
        server.version.put("versionName", "1.1");
        Activity setting = settings();
        setting.findViewById(R.id.setting_about).performClick();
        Activity about = next(setting);
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().endsWith("1.0"));
        TextView serverVersion = (TextView) about.findViewById(R.id.tv_new_version);
        waitFor("the server's version", () -> serverVersion.getText().toString().equals("发现新版本: 1.1"));

        about.findViewById(R.id.rl_update).performClick();
        // Confirming the update dialog starts the download service; the last service started is
        // taken.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        List<Intent> started = shadowOf(about).getAllStartedServices();
        Intent download = started.get(started.size() - 1);
        assertEquals(MyDownloadService.class.getName(), download.getComponent().getClassName());
        // Robolectric records started services without running them, so the intent service is
        // built and given the intent here.
        Robolectric.buildIntentService(MyDownloadService.class, download).create().startCommand(0, 1);
        // once downloaded, the package goes to the system's installer as a content Uri it may read
        waitFor("the installer", () -> shadowOf(about.getApplication()).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(about.getApplication()).peekNextStartedActivity().getAction()));
        Intent install = shadowOf(about.getApplication()).getNextStartedActivity();
        // The APK MIME type and a content Uri with a read grant, so the installer can open the
        // file.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("coach.apk", install.getData().getLastPathSegment());
        // The download was saved under the app's external downloads folder; its first zip entry
        // holds the server's version name and number.
        File downloaded = new File(about.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "coach.apk");
        try (ZipInputStream apk = new ZipInputStream(new FileInputStream(downloaded))) {
            assertEquals("version.txt", apk.getNextEntry().getName());
            assertEquals("1.1 (2)", new String(apk.readAllBytes(), StandardCharsets.UTF_8));
        }

        about.findViewById(R.id.rl_grade).performClick();
        // Rating opens the app's store page by market: Uri.
        assertEquals("market://details?id=com.dravitec.coach", shadowOf(about).getNextStartedActivity().getDataString());

        setting.findViewById(R.id.setting_feedback).performClick();
        Activity feedback = next(setting);
        EditText text = (EditText) feedback.findViewById(R.id.et_feedback);
        // 130 characters typed, but the field keeps 120.
        text.setText(new String(new char[130]).replace('\0', '好'));
        assertEquals(120, text.length());
        // The spaces around the text are dropped before it is sent.
        text.setText("  预约时段希望能按周重复发布  ");
        feedback.findViewById(R.id.submit).performClick();
        waitFor("the feedback sent", feedback::isFinishing);
        assertEquals("反馈成功，谢谢您的建议", ShadowToast.getTextOfLatestToast());
        assertEquals("预约时段希望能按周重复发布", server.feedback.get(0).content);
    }

    @Test
    public void theServerChangedOnTheDebugScreenIsTheOneTheNextLoginCalls() throws Exception {
        // A second stub server for the debug screen to point at; `finally` stops it.
        CoachServer other = CoachServer.start(0);
        try {
            Activity setting = settings();
            setting.findViewById(R.id.setting_about).performClick();
            Activity about = next(setting);
            // Six taps on the logo open the server change screen.
            for (int i = 0; i < 6; i++) {
                about.findViewById(R.id.iv_logo).performClick();
            }
            Activity change = next(about);
            // a root that Retrofit refuses is not taken
            ((EditText) change.findViewById(R.id.et_server_root)).setText("http://");
            change.findViewById(R.id.btn_server_save).performClick();
            assertEquals(change.getString(R.string.server_change_invalid), ShadowToast.getTextOfLatestToast());
            assertEquals(server.root(), RetrofitService.getServerRoot());
            ((EditText) change.findViewById(R.id.et_server_root)).setText(other.root().replaceAll("/$", ""));
            // Given without its trailing slash, the root is saved with one, as the stored value
            // shows.
            change.findViewById(R.id.btn_server_save).performClick();
            assertTrue(change.isFinishing());
            assertEquals(other.root(), SharePreUtil.getString(RuntimeEnvironment.getApplication(), "ServerRootPath", ""));

            // Clears the first server's tokens, so only this login's token is counted.
            server.tokens.clear();
            UserLogin30Activity login = Robolectric.buildActivity(UserLogin30Activity.class).setup().get();
            ((EditText) login.findViewById(R.id.et_username)).setText("13800000000");
            ((EditText) login.findViewById(R.id.et_password)).setText("123456");
            login.findViewById(R.id.login_confirm_btn).performClick();
            waitFor("the login", login::isFinishing);
            // The login got its token from the new server alone.
            assertEquals(1, other.tokens.size());
            assertTrue(server.tokens.isEmpty());
        } finally {
            other.stop();
        }
    }
}
