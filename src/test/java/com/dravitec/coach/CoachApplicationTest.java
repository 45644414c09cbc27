/*
 * Checks that the default uncaught-exception handler, on a crash in another thread, opens the
 * crash screen in a new task and kills the process.
 */
package com.dravitec.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(application = CoachApplication.class)
public class CoachApplicationTest {

    @Test
    public void anUncaughtExceptionOpensTheCrashScreen() {
        // Calls the handler directly with an unstarted thread, so no real thread has to die.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), new IllegalStateException("boom"));

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.dravitec.coach.activity.CollapseActivity", intent.getComponent().getClassName());
        // Required because the start comes from the application context, not an activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
