package com.dravitec.coach.view;

/**
 * One day of the week strip, held as its "yyyy-MM-dd" text. toString() gives that text back, so
 * days compare with the dates of the order list.
 */
public class KADay {

    private String mDate = "";
    private int mYear;
    private int mMonth;
    private int mDay;

    public KADay setDate(String date) {
        mDate = date == null ? "" : date;
        String[] parts = mDate.split("-");
        mYear = parsePart(parts, 0);
        mMonth = parsePart(parts, 1);
        mDay = parsePart(parts, 2);
        return this;
    }

    private static int parsePart(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[index].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getYear() {
        return mYear;
    }

    /** Month of the year, 1 to 12. */
    public int getMonth() {
        return mMonth;
    }

    /** Day of the month. */
    public int getDay() {
        return mDay;
    }

    @Override
    public String toString() {
        return mDate;
    }
}
