/*
 * Checks MatchUtil's mobile number pattern, which needs eleven digits that start with 13 to 19,
 * and its mapping of order status codes to three labels: 待确认, 待付款 and 已完成.
 */
package com.dravitec.coach.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MatchUtilTest {

    @Test
    public void mobileNumbersAreElevenDigitsStartingWith13To19() {
        assertTrue(MatchUtil.isMobileNO("13800138000"));
        assertTrue(MatchUtil.isMobileNO("19912345678"));
        assertFalse(MatchUtil.isMobileNO("12800138000"));
        assertFalse(MatchUtil.isMobileNO("1380013800"));
        assertFalse(MatchUtil.isMobileNO("138001380001"));
        assertFalse(MatchUtil.isMobileNO("1380013800a"));
        // null gives false rather than an exception.
        assertFalse(MatchUtil.isMobileNO(null));
    }

    @Test
    public void orderStatusesGroupIntoThreeLabels() {
        assertEquals("待确认", MatchUtil.matchStatus("2"));
        assertEquals("待付款", MatchUtil.matchStatus("7"));
        assertEquals("已完成", MatchUtil.matchStatus("6"));
        // A status outside the mapped codes gives an empty string.
        assertEquals("", MatchUtil.matchStatus("9"));
    }
}
