/*
 * Opens the crash screen twice under Robolectric, once per button, and checks that both buttons
 * end the screen: restart also starts the home screen, while exit starts nothing.
 */
package com.dravitec.coach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dravitec.coach.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The crash screen that the Application's handler opens: restart goes home, exit leaves. */
@RunWith(RobolectricTestRunner.class)
public class CrashScreenJobTest {

    @Test
    public void restartGoesHomeAndExitLeaves() {
        // Each button gets a fresh activity, because the first click leaves its screen finishing.
        CollapseActivity restart = Robolectric.buildActivity(CollapseActivity.class).setup().get();
        restart.findViewById(R.id.collapse_restart).performClick();
        assertTrue(restart.isFinishing());
        assertEquals(HomePageActivity.class.getName(), shadowOf(restart).getNextStartedActivity().getComponent().getClassName());

        CollapseActivity exit = Robolectric.buildActivity(CollapseActivity.class).setup().get();
        exit.findViewById(R.id.collapse_exit).performClick();
        assertTrue(exit.isFinishing());
        // Null means the exit button started no activity at all.
        assertNull(shadowOf(exit).getNextStartedActivity());
    }
}
