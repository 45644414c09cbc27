/*
 * Inflates every layout listed in R.layout and reports all failures together, each by its
 * innermost cause.
 */
package com.dravitec.coach;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Every layout of the app inflates: each view class and resource it names exists. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failures = new ArrayList<String>();
        // Each public field of R.layout is one layout id, so reflection finds them all without a
        // hand-kept list.
        Field[] layouts = R.layout.class.getFields();
        for (Field field : layouts) {
            try {
                // A real parent with attachToRoot set lets layouts whose root is a merge tag
                // inflate as well.
                inflater.inflate(field.getInt(null), new FrameLayout(activity), true);
            } catch (Exception e) {
                Throwable cause = e;
                // Inflation errors arrive wrapped, so the deepest cause is the one naming the
                // missing class or resource.
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(field.getName() + ": " + cause);
            }
        }
        // Guards against an empty field list, which would leave failures empty and pass.
        assertTrue(layouts.length > 0);
        assertTrue(failures.size() + " layouts fail:\n" + String.join("\n", failures), failures.isEmpty());
    }
}
