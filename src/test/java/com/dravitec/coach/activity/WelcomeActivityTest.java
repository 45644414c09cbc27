/*
 * Starts the welcome screen under Robolectric and advances the main looper by hand to check what
 * happens at its two-second mark. With no saved login, it reveals the login and register buttons,
 * and each one opens its own screen. With a saved token and phone number, it opens home and
 * finishes instead, and the buttons never show.
 */
package com.dravitec.coach.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dravitec.coach.R;
import com.dravitec.coach.util.SharePreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher job: the welcome screen leads to login and register, or home with a saved login. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void withNoSavedLoginShowsLoginAndRegisterAfterTwoSecondsAndOpensThem() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View buttons = welcome.findViewById(R.id.ll_welcome_loginanderegister);

        // Time moves only as idleFor advances it. At 1900 ms the buttons are still hidden, and the
        // next 100 ms, reaching 2000 ms, reveals them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNotEquals(View.VISIBLE, buttons.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, buttons.getVisibility());
        // isShown also needs every parent to be visible, not just the buttons' own visibility
        // flag.
        assertTrue(buttons.isShown());

        welcome.findViewById(R.id.btn_welcome_login).performClick();
        Intent login = shadowOf(welcome).getNextStartedActivity();
        assertEquals(UserLogin30Activity.class.getName(), login.getComponent().getClassName());

        welcome.findViewById(R.id.btn_welcome_register).performClick();
        Intent register = shadowOf(welcome).getNextStartedActivity();
        assertEquals(UserReg30Activity.class.getName(), register.getComponent().getClassName());
        // The register screen gets its mode from the registerType extra, 1 here. A result of 0,
        // getIntExtra's fallback, would mean the extra was missing.
        assertEquals(1, register.getIntExtra("registerType", 0));
    }

    @Test
    public void withSavedLoginGoesHome() {
        // Both keys are saved before the screen starts, so it finds a login when its delay ends.
        SharePreUtil.setString(RuntimeEnvironment.getApplication(), "TokenId", "token-1");
        SharePreUtil.setString(RuntimeEnvironment.getApplication(), "Tel", "13800000000");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent home = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // On this path the buttons stay hidden.
        assertNotEquals(View.VISIBLE, welcome.findViewById(R.id.ll_welcome_loginanderegister).getVisibility());
    }
}
