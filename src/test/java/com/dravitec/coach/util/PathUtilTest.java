/*
 * Checks that the extension is taken from the file name, including its dot, and not from a dotted
 * directory, and that it is null when the name has no dot.
 */
package com.dravitec.coach.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PathUtilTest {

    @Test
    public void extensionKeepsItsDotAndNeedsOne() {
        assertEquals(".jpg", PathUtil.getExtName("/sdcard/DCIM/a.b/IMG_1.jpg"));
        assertNull(PathUtil.getExtName("/sdcard/a.b/IMG_1"));
    }
}
