package com.dravitec.coach;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitec.coach.activity.WelcomeActivity;
import com.dravitec.stubs.coach.CoachServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README):
 *
 *     mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 *
 * Starts the coach stand-in server on 127.0.0.1 and points the server-root setting at it, then
 * starts the app under Robolectric from its launcher, WelcomeActivity, and prints what the screen
 * shows: at once, then after the two seconds the welcome screen waits (with no saved login the
 * login and register buttons are then shown), then the screens a tap on each button opens.
 * Its name does not end in "Test", so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobTest.App.class)
public class Start {

    @Test
    public void start() throws Exception {
        CoachServer server = JobTest.App.sServer;
        System.out.println("coach stand-in server at " + server.root());

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        print("WelcomeActivity, started", welcome);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        print("WelcomeActivity, after 2 s", welcome);

        tap(welcome, R.id.btn_welcome_login);
        tap(welcome, R.id.btn_welcome_register);
        server.stop();
    }

    private static void tap(Activity from, int buttonId) {
        Button button = (Button) from.findViewById(buttonId);
        button.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            System.out.println("tap \"" + button.getText() + "\": no screen opened");
            return;
        }
        Activity opened = Robolectric.buildActivity(activityClass(next), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print("tap \"" + button.getText() + "\" -> " + opened.getClass().getSimpleName(), opened);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title + " ==");
        for (String line : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("  " + line);
        }
    }

    /**
     * Texts of the text views under root that are on the screen, in layout order; an empty field
     * shows its hint.
     */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            TextView tv = (TextView) view;
            String kind = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ")
                    : view instanceof Button ? "[button] " : view instanceof EditText ? "[field] " : "";
            if (!TextUtils.isEmpty(tv.getText())) {
                out.add(kind + tv.getText().toString().replace('\n', ' '));
            } else if (!TextUtils.isEmpty(tv.getHint())) {
                out.add(kind + "(" + tv.getHint() + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
