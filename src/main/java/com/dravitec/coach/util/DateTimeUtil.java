/*
 * Parses and formats date-time text with SimpleDateFormat in Locale.CHINA. When text cannot be
 * parsed, the methods return "", null, false or 0 instead of throwing. Most methods go through
 * strToDate and dateToString, and each of those builds a new formatter per call, so no formatter
 * state is shared. handleDate and handleDateWithMinutes split a lesson's start and end into
 * display fields. compareDateToNow and isWithin24Hour compare "yyyy-MM-dd HH:mm:ss" text against
 * the device clock.
 */
package com.dravitec.coach.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 日期时间处理，均不抛出受检异常
 */
public class DateTimeUtil {

    /**
     * Pattern used by compareDateToNow, isWithin24Hour and getDateline, for example "2016-05-03
     * 08:00:00".
     */
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so it must start with Sunday.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 拆分一次练车的起止时间
     *
     * @return year, month, day, week, startHour, endHour（月、日、时均为两位）；时间无法解析时各项为 ""
     */
    public static Map<String, String> handleDate(String start, String end, String fmt) {
        Map<String, String> map = new HashMap<String, String>();
        Date startDate = strToDate(start, fmt);
        Date endDate = strToDate(end, fmt);
        // Both times must parse. If either one fails, every field is "", so callers never get a
        // year without an end hour.
        boolean ok = startDate != null && endDate != null;
        // Example: start "2016-05-03 08:30:00" and end "2016-05-03 10:00:00" with "yyyy-MM-dd
        // HH:mm:ss" give year "2016", month "05", day "03", startHour "08" and endHour "10". Only
        // endHour is taken from the end time.
        map.put("year", ok ? dateToString(startDate, "yyyy") : "");
        map.put("month", ok ? dateToString(startDate, "MM") : "");
        map.put("day", ok ? dateToString(startDate, "dd") : "");
        map.put("week", ok ? getWeekOfDate(startDate) : "");
        map.put("startHour", ok ? dateToString(startDate, "HH") : "");
        map.put("endHour", ok ? dateToString(endDate, "HH") : "");
        return map;
    }

    /**
     * 同 handleDate，另加 startMinute, endMinute
     */
    public static Map<String, String> handleDateWithMinutes(String start, String end, String fmt) {
        Map<String, String> map = handleDate(start, end, fmt);
        // Parses both strings again because handleDate returns only the map. Its ok test is the
        // same, so the minute fields are empty exactly when the other fields are.
        Date startDate = strToDate(start, fmt);
        Date endDate = strToDate(end, fmt);
        boolean ok = startDate != null && endDate != null;
        map.put("startMinute", ok ? dateToString(startDate, "mm") : "");
        map.put("endMinute", ok ? dateToString(endDate, "mm") : "");
        return map;
    }

    /**
     * @param dateTime yyyy-MM-dd HH:mm:ss
     * @return 该时间还没到时为 true；无法解析时为 false
     */
    public static boolean compareDateToNow(String dateTime) {
        Date date = strToDate(dateTime, DATE_TIME);
        // The time must be strictly later than now; a time equal to now counts as already reached.
        return date != null && date.getTime() > System.currentTimeMillis();
    }

    /**
     * @param start yyyy-MM-dd HH:mm:ss
     * @return 距开始不足 24 小时（或已开始）时为 true
     */
    public static boolean isWithin24Hour(String start) {
        Date date = strToDate(start, DATE_TIME);
        // The limit is 86,400,000 ms. A start already in the past gives a negative difference, so
        // it also returns true. A start 25 hours away returns false; one 23 hours away returns
        // true.
        return date != null && date.getTime() - System.currentTimeMillis() < 24L * 60 * 60 * 1000;
    }

    /**
     * @return 练车时长的整小时数，无法解析时为 0
     */
    public static int getPracticeHour(String duration) {
        try {
            // The cast truncates toward zero: "2.5" gives 2 and " 3 " gives 3. Null, empty or
            // non-numeric text throws, and the catch turns that into 0.
            return (int) Double.parseDouble(duration.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 一行显示的时间段，如 "2016-05-03 08:00-10:00"
     */
    public static String getDateline(String start, String end) {
        Date startDate = strToDate(start, DATE_TIME);
        Date endDate = strToDate(end, DATE_TIME);
        if (startDate == null || endDate == null) {
            return "";
        }
        // Only the end's clock time is printed, so a span that crosses midnight still shows only
        // the start's date.
        return dateToString(startDate, "yyyy-MM-dd HH:mm") + "-" + dateToString(endDate, "HH:mm");
    }

    public static String formatDataToYMD(long millis) {
        // The millisecond value is formatted in the device's default time zone.
        return longToString(millis, "yyyy-MM-dd");
    }

    public static String longToString(long millis, String fmt) {
        return dateToString(new Date(millis), fmt);
    }

    public static Date getCurrentDateObject() {
        return new Date();
    }

    public static String getOffsetDayDate(Date base, int days, String fmt) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(base);
        // Calendar carries overflow into month and year: Jan 31 plus 1 day gives Feb 1. A negative
        // day count moves back in time.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return dateToString(calendar.getTime(), fmt);
    }

    public static String getCurrentDateTimeString(String fmt) {
        return dateToString(new Date(), fmt);
    }

    /**
     * @return 解析出的时间，无法解析时为 null
     */
    public static Date strToDate(String s, String fmt) {
        if (s == null) {
            return null;
        }
        try {
            // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
            // parse(String) reads from the start of the text and ignores any trailing characters.
            return new SimpleDateFormat(fmt, Locale.CHINA).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date ymdToDate(String yyyyMMdd) {
        // The result is midnight of that day in the default time zone.
        return strToDate(yyyyMMdd, "yyyy-MM-dd");
    }

    public static String dateToString(Date date, String fmt) {
        return new SimpleDateFormat(fmt, Locale.CHINA).format(date);
    }

    /**
     * @return 星期几，如 "星期一"
     */
    public static String getWeekOfDate(Date date) {
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) whatever the locale, so the index is
        // always 0 to 6.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
