/*
 * Checks two BaseActivity helpers that run an Observable and report its outcome through callbacks.
 * Each test builds a bare subclass with Robolectric and starts a load. It then pumps the main
 * looper through runMainLooperUntil until a result or error slot fills, and asserts what arrived
 * and that the other slot stayed empty.
 */
package com.dravitec.coach.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class ScreenActivity extends BaseActivity {
    }

    /**
     * One-element arrays let the anonymous callbacks store values and let runMainLooperUntil watch
     * any of them as an Object[]. JUnit builds a new test instance for each test, so the slots
     * start null every time.
     */
    private final String[] mResult = new String[1];
    private final Thread[] mThread = new Thread[1];
    private final Throwable[] mError = new Throwable[1];

    /**
     * Polls for up to 500 rounds of 10 ms, about five seconds, idling the main looper each round
     * so queued deliveries run. After the limit it returns quietly and the caller's assertions
     * fail.
     */
    private void runMainLooperUntil(Object[] slot) throws InterruptedException {
        for (int i = 0; i < 500 && slot[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void resultsArriveLaterOnTheMainThread() throws Exception {
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).create().get();
        // After create(), mCtx must point at the activity itself.
        assertSame(activity, activity.mCtx);

        activity.loadDataFromNet(new Action1<String>() {
            @Override
            public void call(String s) {
                mResult[0] = s;
                mThread[0] = Thread.currentThread();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mError[0] = throwable;
            }
        }, Observable.just("answer"));
        // callers show the loading view after the call: nothing may arrive before it
        assertNull(mResult[0]);

        runMainLooperUntil(mResult);
        assertEquals("answer", mResult[0]);
        // The success callback must run on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), mThread[0]);
        assertNull(mError[0]);
    }

    @Test
    public void aSlowAnswerEndsInATimeoutError() throws Exception {
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).create().get();
        // Observable.never emits nothing, so only the 50 ms timeout can end the load, and it must
        // reach onError as a java.util.concurrent TimeoutException.
        activity.loadDataFromNetAndTimeout(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mError[0] = e;
            }

            @Override
            public void onNext(String s) {
                mResult[0] = s;
            }
        }, Observable.<String>never(), 50L);

        runMainLooperUntil(mError);
        assertTrue(mError[0] instanceof TimeoutException);
        assertNull(mResult[0]);
    }
}
