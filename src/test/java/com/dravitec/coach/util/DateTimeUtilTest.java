/*
 * Exercises DateTimeUtil's parsing, splitting and comparing of yyyy-MM-dd HH:mm:ss strings.
 * fromNow shifts the current time by a number of milliseconds, so the cases relative to now hold
 * on any run date. Fixed dates check the turn of a month and year and the weekday names.
 */
package com.dravitec.coach.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Date;
import java.util.Map;

public class DateTimeUtilTest {
    private static final String FMT = "yyyy-MM-dd HH:mm:ss";
    /**
     * One hour in milliseconds. The long literal keeps products such as 25 * HOUR in long
     * arithmetic.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private static String fromNow(long millis) {
        return DateTimeUtil.longToString(System.currentTimeMillis() + millis, FMT);
    }

    @Test
    public void handleDateSplitsALessonIntoPaddedParts() {
        // Both times are split into zero-padded fields. 2 May 2016 was a Monday, so week is 星期一.
        Map<String, String> map = DateTimeUtil.handleDateWithMinutes("2016-05-02 08:30:00", "2016-05-02 10:45:00", FMT);
        assertEquals("2016", map.get("year"));
        assertEquals("05", map.get("month"));
        assertEquals("02", map.get("day"));
        assertEquals("星期一", map.get("week"));
        assertEquals("08", map.get("startHour"));
        assertEquals("10", map.get("endHour"));
        assertEquals("30", map.get("startMinute"));
        assertEquals("45", map.get("endMinute"));
        // the hours charged are endHour - startHour
        assertEquals(2, Integer.parseInt(map.get("endHour")) - Integer.parseInt(map.get("startHour")));
    }

    @Test
    public void handleDateOnUnparseableTimesGivesEmptyParts() {
        // An empty start and a null end cannot be parsed, and the fields then come back as empty
        // strings, not null.
        Map<String, String> map = DateTimeUtil.handleDate("", null, FMT);
        assertEquals("", map.get("month"));
        assertEquals("", map.get("startHour"));
    }

    @Test
    public void compareDateToNowIsTrueWhileTheTimeIsStillAhead() {
        assertTrue(DateTimeUtil.compareDateToNow(fromNow(HOUR)));
        assertFalse(DateTimeUtil.compareDateToNow(fromNow(-HOUR)));
        // Text that does not parse counts as not ahead.
        assertFalse(DateTimeUtil.compareDateToNow("not a date"));
    }

    @Test
    public void within24HoursOfTheStart() {
        assertTrue(DateTimeUtil.isWithin24Hour(fromNow(23 * HOUR)));
        // A start already an hour in the past still counts as within 24 hours, but one 25 hours
        // ahead does not.
        assertTrue(DateTimeUtil.isWithin24Hour(fromNow(-HOUR)));
        assertFalse(DateTimeUtil.isWithin24Hour(fromNow(25 * HOUR)));
    }

    @Test
    public void offsetDaysCrossMonthAndYear() {
        Date base = DateTimeUtil.strToDate("2016-12-30 23:00:00", FMT);
        // Three days after 30 December 2016 23:00 crosses into 2017 and lands on 2 January, which
        // was a Monday.
        assertEquals("2017-01-02", DateTimeUtil.getOffsetDayDate(base, 3, "yyyy-MM-dd"));
        assertEquals("星期一", DateTimeUtil.getWeekOfDate(DateTimeUtil.ymdToDate("2017-01-02")));
    }

    @Test
    public void practiceHoursAreWholeHours() {
        assertEquals(2, DateTimeUtil.getPracticeHour("2"));
        // Fractions are cut down to whole hours, so 1.5 gives 1, and the text null gives 0.
        assertEquals(1, DateTimeUtil.getPracticeHour("1.5"));
        assertEquals(0, DateTimeUtil.getPracticeHour("null"));
    }
}
