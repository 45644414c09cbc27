package com.dravitec.coach.activity;

import android.view.ViewGroup;

import com.dravitec.coach.JobTest;
import com.dravitec.coach.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** The title bar's back button closes a screen that sets no listener of its own. */
public class SettingActivityTest extends JobTest {

    @Test
    public void backClosesAScreenWhoseTitleBarHasNoListener() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // The title bar's back button is its first child.
        ((ViewGroup) setting.findViewById(R.id.titlebar_layout)).getChildAt(0).performClick();
        assertTrue(setting.isFinishing());
    }
}
