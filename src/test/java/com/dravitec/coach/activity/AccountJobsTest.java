/*
 * Drives the account flows through real screens against the test server: password and SMS sign-in,
 * registration, password reset, uploading a coach's documents, the pending-approval screen, and
 * the messages each screen gives for wrong or offline input. Tests type into fields, tap views and
 * wait on the main looper for replies, then check what is shown and the server's stored tokens,
 * coach records and uploads. The private helpers at the end reach screens, pick files through the
 * photo dialog's gallery choice, read the toast a tap brings up, and step through the register
 * screen's code and password panels with the code the server recorded.
 */
package com.dravitec.coach.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.JobTest;
import com.dravitec.coach.R;
import com.dravitec.coach.service.LocationService;
import com.dravitec.coach.util.Contants;
import com.dravitec.coach.util.SharePreUtil;
import com.dravitec.stubs.coach.CoachServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, from the welcome screen, against the coach stand-in. */
public class AccountJobsTest extends JobTest {

    /** A 1x1 PNG, the picture a coach picks for each document. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /**
     * Contants.currentPos is a static field, so it is cleared after each test rather than left for
     * the next.
     */
    @After
    public void forgetLocation() {
        Contants.currentPos = null;
    }

    @Test
    public void logInWithPasswordGoesHomeWithTheTokenSaved() {
        UserLogin30Activity login = loginScreen();
        // The tv_logon01 tab shows the username and password fields; tv_logon02 shows the phone
        // and code fields.
        tap(login, R.id.tv_logon01);
        type(login, R.id.et_username, "13800000000");
        type(login, R.id.et_password, "123456");
        tap(login, R.id.login_confirm_btn);

        assertEquals(HomePageActivity.class, nextScreen(login).getClass());
        assertTrue(login.isFinishing());
        String token = SharePreUtil.getString(login, "TokenId", "");
        // The saved token must be one the server issued for coach id 1, the coach with this phone.
        assertEquals(Integer.valueOf(1), server.tokens.get(token));
        assertEquals(token, AppInfo.mTokenId);
        assertEquals("13800000000", SharePreUtil.getString(login, "Tel", ""));
    }

    @Test
    public void logInWithAnSmsCodeGoesHome() {
        UserLogin30Activity login = loginScreen();
        tap(login, R.id.tv_logon02);
        type(login, R.id.et_phone, "13800000005");
        tap(login, R.id.login_identifying_code_tv);
        // No SMS leaves the test; the server records each code it sends, and the test reads it
        // back to type it.
        waitFor("the code", () -> server.lastSmsCode("13800000005") != null);
        type(login, R.id.et_code, server.lastSmsCode("13800000005"));
        tap(login, R.id.login_confirm_btn);

        assertEquals(HomePageActivity.class, nextScreen(login).getClass());
        // Coach 6 is the one with this phone.
        assertEquals(Integer.valueOf(6), server.tokens.get(SharePreUtil.getString(login, "TokenId", "")));
    }

    @Test
    public void registerANewPhoneLeadsToTheUploadScreen() {
        Activity welcome = welcome();
        tap(welcome, R.id.btn_welcome_register);
        // next asserts at once that a screen was started, so the tap alone must open the register
        // screen.
        UserReg30Activity reg = next(welcome);
        tap(reg, R.id.tv_protocol);
        ProtocolActivity protocol = next(reg);
        // The agreement is a bundled asset page; the WebView shadow records the last URL loaded.
        assertEquals("file:///android_asset/qijia_protocol.html",
                shadowOf((WebView) protocol.findViewById(R.id.standard_tech_content)).getLastLoadedUrl());

        type(reg, R.id.reg_phone, "13700000009");
        tap(reg, R.id.cb_protocol);
        tap(reg, R.id.next_btn);
        codeThenPassword(reg, "13700000009", "abc123");

        UploadCoachInfoActivity upload = nextScreen(reg);
        assertEquals("13700000009", upload.getIntent().getStringExtra("Tel"));
        // A newly registered coach is stored as INCOMPLETE, which is why the upload screen
        // follows.
        assertEquals(CoachServer.INCOMPLETE, server.coach("13700000009").state);
    }

    @Test
    public void resetThePasswordFromTheLoginScreen() {
        UserLogin30Activity login = loginScreen();
        tap(login, R.id.tv_forget_password);
        UserReg30Activity reg = next(login);
        type(reg, R.id.reg_phone, "13800000000");
        tap(reg, R.id.next_btn);
        // Sending the phone on the reset screen also finishes the login screen behind it.
        assertTrue(login.isFinishing());
        codeThenPassword(reg, "13800000000", "654321");

        UserLogin30Activity again = nextScreen(reg);
        tap(again, R.id.tv_logon01);
        // The login screen comes back with the reset phone already filled in.
        assertEquals("13800000000", text(again, R.id.et_username));
        type(again, R.id.et_password, "654321");
        tap(again, R.id.login_confirm_btn);
        assertEquals(HomePageActivity.class, nextScreen(again).getClass());
    }

    @Test
    public void uploadQualificationsLeadsToTheReviewScreen() throws IOException {
        UserLogin30Activity login = loginScreen();
        tap(login, R.id.tv_logon01);
        type(login, R.id.et_username, "13800000003");
        type(login, R.id.et_password, "123456");
        tap(login, R.id.login_confirm_btn);
        UploadCoachInfoActivity upload = nextScreen(login);
        // This coach's record is incomplete, so logging in lands on the upload screen with a
        // message saying so.
        assertEquals("对不起,您上传的资料不完整", ShadowToast.getTextOfLatestToast());

        type(upload, R.id.truth_name_et, "刘强");
        type(upload, R.id.teach_year_et, "8");
        type(upload, R.id.identity_code_et, "110105198001011238");
        // The condition taps the city row on each try and succeeds once a choice dialog is
        // showing, so taps made before the city list has arrived are simply retried.
        waitFor("the cities", () -> {
            tap(upload, R.id.rl_city);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        choose("上海市");
        // The subject options appear once the chosen city's subjects have loaded.
        waitFor("the city's subjects", () -> upload.findViewById(R.id.tv_text01).isShown());
        assertEquals("上海市", text(upload, R.id.teach_city_tv));
        tap(upload, R.id.rl_type);
        choose("C2小型自动档汽车");
        // The two subject taps, later checked as the stored teachSubjects.
        tap(upload, R.id.tv_text02);
        tap(upload, R.id.tv_text04);
        int[] photos = {R.id.identity_img, R.id.driving_img, R.id.coach_img, R.id.car_img};
        for (int i = 0; i < photos.length; i++) {
            // The toast count, not its text, tells a new message apart, since each upload shows
            // the same text as the one before.
            int toasts = ShadowToast.shownToastCount();
            ImageView preview = (ImageView) upload.findViewById(photos[i]);
            // The drawable before picking; a different one later shows the preview was replaced.
            Drawable add = preview.getDrawable();
            pickFromGallery(upload, photos[i], picture("photo" + i + ".png", PNG));
            waitFor("upload " + i, () -> ShadowToast.shownToastCount() > toasts);
            assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
            waitFor("the preview of " + i, () -> preview.getDrawable() != add);
        }
        // One stored upload per document.
        assertEquals(4, server.uploads.size());
        tap(upload, R.id.apply_layout);

        UnderReviewActivity review = nextScreen(upload);
        CoachServer.Coach coach = server.coach("13800000003");
        assertEquals(CoachServer.REVIEW, coach.state);
        assertEquals("刘强", coach.realName);
        assertEquals("3,6", coach.teachSubjects);
        assertEquals(2, coach.city);
        assertEquals(2, coach.drivingLicenseType);
        assertEquals(1, coach.gender);
        // Four distinct photo references: each document kept its own upload rather than sharing
        // one.
        assertEquals(4, new HashSet<>(Arrays.asList(coach.identityPhoto, coach.driversLicense, coach.proCoachCard,
                coach.carPhoto)).size());
        waitFor("the review dates", () -> !text(review, R.id.tv_top_time02).isEmpty());
        // UnderReviewActivity splits each stored date-time at the space, date on the top row and
        // time on the bottom.
        assertEquals(coach.createdTime.split(" ")[0], text(review, R.id.tv_top_time01));
        assertEquals(coach.dossierTime.split(" ")[0], text(review, R.id.tv_top_time02));
        assertEquals(coach.dossierTime.split(" ")[1], text(review, R.id.tv_bottom_time02));
    }

    /** The device's geocoder: every place is in Guangzhou. */
    @Implements(Geocoder.class)
    public static class GuangzhouGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and maxResults and always returns one address whose locality is
         * 广州市, so any fix resolves to that city.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("广州市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = GuangzhouGeocoder.class)
    public void theLocatedCityFillsTheUploadScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants location permission and enables GPS so the app's location request can go ahead.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        UploadCoachInfoActivity upload = Robolectric.buildActivity(UploadCoachInfoActivity.class,
                new Intent(app, UploadCoachInfoActivity.class).putExtra("Tel", "13800000003")).setup().get();
        // Creating the upload screen only records a service start; the test builds LocationService
        // itself from that intent and runs its start command with start id 1.
        Intent locate = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), locate.getComponent().getClassName());
        Robolectric.buildService(LocationService.class, locate).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Any coordinates would do, since the shadow geocoder ignores them.
        fix.setLatitude(23.13);
        fix.setLongitude(113.32);
        shadowOf(lm).simulateLocation(fix);

        waitFor("the city's subjects", () -> upload.findViewById(R.id.tv_text01).isShown());
        assertEquals("广州市", text(upload, R.id.teach_city_tv));
        // 3 is the city id the app settles on for that name.
        assertEquals(3, AppInfo.mCityId);

        // the home screen starts location later, with no listener: the closed upload screen hears no more
        upload.finish();
        ((TextView) upload.findViewById(R.id.teach_city_tv)).setText("");
        // A second start with a null listener and start id 2; after the next fix the emptied city
        // text must still be empty.
        LocationService.startLocationService(app, null);
        Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(upload, R.id.teach_city_tv));
    }

    @Test
    public void theReviewScreenShowsTheDatesAndDialsTheHotlineItShows() {
        // A dossier time with no time part, so its bottom time row is expected empty.
        server.coach("13800000001").dossierTime = "2024-03-05"; // a date without its time
        UserLogin30Activity login = loginScreen();
        tap(login, R.id.tv_logon01);
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_password, "123456");
        tap(login, R.id.login_confirm_btn);

        UnderReviewActivity review = nextScreen(login);
        CoachServer.Coach coach = server.coach("13800000001");
        waitFor("the review dates", () -> !text(review, R.id.tv_top_time01).isEmpty());
        assertEquals(coach.createdTime.split(" ")[0], text(review, R.id.tv_top_time01));
        assertEquals(coach.createdTime.split(" ")[1], text(review, R.id.tv_bottom_time01));
        assertEquals("2024-03-05", text(review, R.id.tv_top_time02));
        assertEquals("", text(review, R.id.tv_bottom_time02));
        TextView reminder = (TextView) review.findViewById(R.id.tv_friendly_reminder);
        Spanned shown = (Spanned) reminder.getText();
        // The first clickable span in the reminder is the hotline; the text it covers is the
        // number shown.
        ClickableSpan hotline = shown.getSpans(0, shown.length(), ClickableSpan.class)[0];
        String number = shown.subSequence(shown.getSpanStart(hotline), shown.getSpanEnd(hotline)).toString();
        hotline.onClick(reminder);
        Intent call = shadowOf(review).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is the shown one with its dashes removed.
        assertEquals("tel:" + number.replace("-", ""), call.getDataString());
    }

    @Test
    public void theLoginScreenSaysWhatIsWrong() {
        UserLogin30Activity login = loginScreen();
        tap(login, R.id.tv_logon01);
        // Nothing typed yet, so the phone check fails first.
        assertEquals("请正确输入手机号", toastFrom(login, R.id.login_confirm_btn));
        type(login, R.id.et_username, "13800000000");
        type(login, R.id.et_password, "000000");
        assertEquals("密码输入错误", toastFrom(login, R.id.login_confirm_btn));
        type(login, R.id.et_username, "13811112222");
        assertEquals("您还没有注册", toastFrom(login, R.id.login_confirm_btn));

        tap(login, R.id.tv_logon02);
        type(login, R.id.et_phone, "13800000000");
        tap(login, R.id.login_identifying_code_tv);
        waitFor("the code", () -> server.lastSmsCode("13800000000") != null);
        String code = server.lastSmsCode("13800000000");
        // Changes only the first digit and keeps the length, so the code is surely wrong: "482913"
        // becomes "182913" and "183406" becomes "283406".
        type(login, R.id.et_code, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        assertEquals("验证码输入错误", toastFrom(login, R.id.login_confirm_btn));
        // Moving the recorded send time six minutes back makes the right code come back as
        // expired.
        server.sms.get("13800000000").sentAt -= 6 * 60000;
        type(login, R.id.et_code, code);
        assertEquals("验证码已过时", toastFrom(login, R.id.login_confirm_btn));
        // None of the failed attempts left a token for coach 1.
        assertTrue(server.tokens.values().stream().noneMatch(id -> id == 1));
    }

    @Test
    public void theRegisterScreenSaysWhatIsWrong() {
        Activity welcome = welcome();
        tap(welcome, R.id.btn_welcome_register);
        UserReg30Activity reg = next(welcome);
        type(reg, R.id.reg_phone, "13800000000");
        // The agreement box is not ticked yet, and that is checked before the phone.
        assertEquals("请同意用户协议", toastFrom(reg, R.id.next_btn));
        tap(reg, R.id.cb_protocol);
        assertEquals("该手机号码已存在,您可直接登录", toastFrom(reg, R.id.next_btn));

        type(reg, R.id.reg_phone, "13700000008");
        tap(reg, R.id.next_btn);
        waitFor("the code panel", () -> reg.findViewById(R.id.ll_prs02).isShown());
        String code = server.lastSmsCode("13700000008");
        type(reg, R.id.reg_verify_code, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        assertEquals("验证码输入错误", toastFrom(reg, R.id.next_btn02));
        // A wrong code keeps the register screen on its code panel.
        assertTrue(reg.findViewById(R.id.ll_prs02).isShown());
        // A second register screen from the same intent is taken to its password panel while the
        // first waits on its code panel, so both later steps can be tried once the server is
        // stopped.
        UserReg30Activity other = Robolectric.buildActivity(UserReg30Activity.class, reg.getIntent()).setup().get();
        type(other, R.id.reg_phone, "13700000009");
        tap(other, R.id.cb_protocol);
        tap(other, R.id.next_btn);
        // A null password stops on the password panel.
        codeThenPassword(other, "13700000009", null);

        // offline, checking the code or sending the password says it failed
        server.stop();
        type(reg, R.id.reg_verify_code, code);
        assertEquals("系统繁忙，请稍后重试", toastFrom(reg, R.id.next_btn02));
        type(other, R.id.et_password, "654321");
        assertEquals("设置失败，请稍后再试", toastFrom(other, R.id.next_btn03));

        // offline, asking for a code (forgotten password, then register) says it failed, loading view gone
        for (int registerType : new int[] {2, 1}) {
            // A fresh screen per type starts on the phone step, which asks the server for a code.
            UserReg30Activity offline = Robolectric.buildActivity(UserReg30Activity.class, new Intent(reg,
                    UserReg30Activity.class).putExtra("registerType", registerType)).setup().get();
            type(offline, R.id.reg_phone, "13700000007");
            tap(offline, R.id.cb_protocol);
            assertEquals("验证码发送失败", toastFrom(offline, R.id.next_btn));
            // The latest dialog, the loading view, has been dismissed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void resettingThePasswordOfACoachUnderReviewShowsTheirReview() {
        UserLogin30Activity login = loginScreen();
        tap(login, R.id.tv_forget_password);
        UserReg30Activity reg = next(login);
        type(reg, R.id.reg_phone, "13800000001");
        tap(reg, R.id.next_btn);
        codeThenPassword(reg, "13800000001", "654321");

        UnderReviewActivity review = nextScreen(reg);
        waitFor("the review dates", () -> !text(review, R.id.tv_top_time01).isEmpty());
        assertEquals(server.coach("13800000001").createdTime.split(" ")[0], text(review, R.id.tv_top_time01));
    }

    @Test
    public void pickingAFileThatIsNotAPictureSaysSoInTheMiddle() throws IOException {
        UploadCoachInfoActivity upload = Robolectric.buildActivity(UploadCoachInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadCoachInfoActivity.class)
                        .putExtra("Tel", "13800000003")).setup().get();
        pickFromGallery(upload, R.id.car_img, picture("notes.txt", "车".getBytes()));

        assertEquals("请选择相片文件", ShadowToast.getTextOfLatestToast());
        // The message is centred and short.
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // a gallery entry whose provider has no file path column is passed over
        Uri entry = Uri.parse("content://media/external/images/media/7");
        // An empty RoboCursor has no columns at all, so there is no file path column.
        shadowOf(upload.getContentResolver()).setCursor(entry, new RoboCursor());
        pickFromGallery(upload, R.id.car_img, entry);
        // Neither the text file nor the pathless entry was uploaded.
        assertTrue(server.uploads.isEmpty());
    }

    private Activity welcome() {
        // The login and register panel shows only after the welcome screen's delay, so the helper
        // waits for it.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor("the login button", () -> welcome.findViewById(R.id.ll_welcome_loginanderegister).isShown());
        return welcome;
    }

    private UserLogin30Activity loginScreen() {
        Activity welcome = welcome();
        tap(welcome, R.id.btn_welcome_login);
        return next(welcome);
    }

    /** Taps the row of the shown choice dialog that reads label, then its confirm button. */
    private static void choose(String label) {
        // Clicks every row whose label matches, then confirm, then idles so the choice's handlers
        // have run before the caller looks at the screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.single_choose_dialog_content_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.single_choose_dialog_item_tv)).getText().toString())) {
                row.performClick();
            }
        }
        dialog.findViewById(R.id.single_choose_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a photo, chooses the gallery in the photo dialog, and returns the picked file as the gallery would. */
    private static void pickFromGallery(Activity host, int photoId, Uri picked) {
        tap(host, photoId);
        // tv_byLocal is the photo dialog's gallery choice; the result goes straight back to the
        // host as RESULT_OK with the picked URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_byLocal).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private static Uri picture(String name, byte[] bytes) throws IOException {
        // Writes into the app's cache directory, replacing any file of the same name, and returns
        // a file URI.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return Uri.fromFile(file);
    }

    /** Taps the button and returns the text of the toast that this brings up. */
    private static String toastFrom(Activity screen, int buttonId) {
        // Counted before the tap so the wait ends only on a toast the tap caused, not on one
        // already shown.
        int toasts = ShadowToast.shownToastCount();
        tap(screen, buttonId);
        waitFor("a message", () -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }


    /** Enters the phone's SMS code, then the password (if any), on the register screen's next two panels. */
    private void codeThenPassword(UserReg30Activity reg, String phone, String password) {
        // Each panel is waited for because it appears only after the previous step's reply; the
        // code typed is the one the server recorded for this phone.
        waitFor("the code panel", () -> reg.findViewById(R.id.ll_prs02).isShown());
        type(reg, R.id.reg_verify_code, server.lastSmsCode(phone));
        tap(reg, R.id.next_btn02);
        waitFor("the password panel", () -> reg.findViewById(R.id.ll_prs03).isShown());
        if (password != null) {
            type(reg, R.id.et_password, password);
            tap(reg, R.id.next_btn03);
        }
    }
}
