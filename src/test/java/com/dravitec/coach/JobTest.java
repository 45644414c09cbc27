package com.dravitec.coach;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.coach.activity.HomePageActivity;
import com.dravitec.coach.activity.WelcomeActivity;
import com.dravitec.coach.models.OrderReservation;
import com.dravitec.coach.util.SharePreUtil;
import com.dravitec.stubs.coach.CoachServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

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

    /** The points pop-up's sound (R.raw.shake) can be played. */
    @Before
    public void sounds() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.shake),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void stopServer() {
        server.stop();
        // the next test starts with a bus of its own, as a new run of the app would, not with the
        // screens of this one still registered
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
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

    /** Waits for the message that tells of a failed request, then checks that no loading view is left. */
    public static void failureShown(String message) {
        waitFor("the failure: " + message, () -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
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

    /** Waits for the screen that the given one opens, then builds it as the system would. */
    public static <T extends Activity> T nextScreen(Activity from) {
        waitFor("a screen opened from " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** Taps the view, then lets the main looper run (ButterKnife takes one tap a frame). */
    public static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
        HomePageActivity home = nextScreen(welcome);
        waitFor("the coach's data", () -> AppInfo.mCoachMsg != null);
        return home;
    }

    /** The fragment a pager built with CustomViewPagerAdapter shows at the index, once the pager has made it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(FragmentManager fm, int index) {
        String tag = "android:switcher:" + R.id.main_viewpager + ":" + index;
        waitFor("page " + index, () -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
        return (T) fm.findFragmentByTag(tag);
    }

    /** The position in a list of orders of the reservation's row (-1 if none). */
    public static int orderPosition(ListView list, int reservationId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof OrderReservation && ((OrderReservation) item).getReservationId() == reservationId) {
                return i;
            }
        }
        return -1;
    }

    /** The row of a list of orders that shows the reservation, as the list draws it. */
    public static View orderRow(ListView list, int reservationId) {
        int position = orderPosition(list, reservationId);
        assertNotNull("no row of order " + reservationId, position < 0 ? null : list);
        return list.getAdapter().getView(position, null, list);
    }

    /** Pulls a pull-to-refresh list down and lets go, as a finger would. */
    public static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 60; y <= 610; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 610, 0));
    }

    /** The count a badge of the home screen shows ("" while hidden). */
    public static String badge(Activity home, int id) {
        TextView badge = (TextView) home.findViewById(id);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }
}
