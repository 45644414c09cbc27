package com.valvavia.cyvelix;

import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvelix.init.UserInfo;
import com.cyvelix.utils.SDKPreference;
import com.dravitec.coach.JobTest;
import com.dravitec.stubs.helpdesk.HelpDeskServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: the help-desk stand-in, the host's user-info setup, and waiting on the main looper. */
final class HelpDeskRun {

    static final String APP_ID = "coach-app";
    static final String EMAIL = "coach@example.com";
    static final String NAME = "张教练";

    private HelpDeskRun() {
    }

    /** Starts a stand-in and saves the user info pointing at it, as a host does before opening the screens. */
    static HelpDeskServer start() throws Exception {
        HelpDeskServer server = new HelpDeskServer(APP_ID);
        server.start(0);
        HelpDeskServer.trustInThisJvm();
        UserInfo userInfo = new UserInfo();
        userInfo.setHelpAddress(server.getAddress());
        userInfo.setAppId(APP_ID);
        userInfo.setEmail(EMAIL);
        userInfo.setName(NAME);
        userInfo.setSdkName("驾校教练意见反馈");
        SDKPreference.saveUserInfo(userInfo, context());
        return server;
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    static void waitUntil(BooleanSupplier condition) {
        JobTest.waitFor("the help desk", condition::getAsBoolean);
    }

    /** A small PNG file, as a gallery pick returns. */
    static File image(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(context().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static int id(String name) {
        return context().getResources().getIdentifier(name, "id", context().getPackageName());
    }

    /** Taps the item with this text in the latest dialog (action sheet or message box). */
    static void tapInLatestDialog(String text) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View item = find(root, text);
        if (item == null) {
            fail("no \"" + text + "\" in the dialog");
        }
        item.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
