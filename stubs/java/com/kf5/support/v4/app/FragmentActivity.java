/*
 * Stand-in for the help-desk SDK's repackaged support FragmentActivity: a thin class over
 * support-v4's FragmentActivity.
 */
package com.kf5.support.v4.app;

public class FragmentActivity extends android.support.v4.app.FragmentActivity {
}
