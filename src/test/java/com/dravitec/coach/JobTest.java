package com.dravitec.coach;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dravitec.coach.activity.HomePageActivity;
import com.dravitec.coach.activity.WelcomeActivity;
import com.dravitec.coach.util.SharePreUtil;
import com.dravitec.stubs.coach.CoachServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Base of the job tests: each test gets a fresh coach stand-in server, and the app starts with its
 * server-root setting pointing at it, as a run on this machine would set it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobTest.App.class)
public abstract class JobTest {

    /** The app, started with the server-root setting pointing at a new stand-in server. */
    public static class App extends CoachApplication {
        static CoachServer sServer;

        @Override
        public void onCreate() {
            try {
                sServer = CoachServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            SharePreUtil.setString(this, "ServerRootPath", sServer.root());
            super.onCreate();
        }
    }

    protected final CoachServer server = App.sServer;

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper, letting its clock run, until the condition holds (10 s at most). */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Builds the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), intent);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands a finished screen's result back to the screen that started it for a result, as the system would. */
    public static void returnTo(Activity caller, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " finished", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /**
     * Signs the coach in as a login leaves it (the server's token and the saved TokenId and Tel), starts
     * the app from its launcher and returns the home screen once it has the coach's data.
     */
    protected HomePageActivity home(String tel) {
        String token = "token-" + tel;
        server.tokens.put(token, server.coach(tel).id);
        SharePreUtil.setString(RuntimeEnvironment.getApplication(), "TokenId", token);
        SharePreUtil.setString(RuntimeEnvironment.getApplication(), "Tel", tel);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor("the welcome screen to go on", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        HomePageActivity home = next(welcome);
        waitFor("the coach's data", () -> AppInfo.mCoachMsg != null);
        return home;
    }
}
