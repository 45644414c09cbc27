/*
 * Checks, with Robolectric's application context, that SharePreUtil.getInt gives -1 for a key
 * never written, and that a value written by setInt under the same key is then read back.
 */
package com.dravitec.coach.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharePreUtilTest {

    @Test
    public void anIntNeverStoredReadsAsMinusOne() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(-1, SharePreUtil.getInt(context, "PayType"));
        SharePreUtil.setInt(context, "PayType", 3);
        assertEquals(3, SharePreUtil.getInt(context, "PayType"));
    }
}
