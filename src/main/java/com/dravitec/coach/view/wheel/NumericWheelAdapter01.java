/*
 * Formats index labels the same way as NumericWheelAdapter, but the row count and width come from
 * count rather than from the min/max range. getItem labels index i as minValue + i and accepts
 * only indexes below count + 1. Types 1 to 3 append a two-character suffix, type 4 shows the bare
 * number, and other types give an empty string.
 */
package com.dravitec.coach.view.wheel;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter01 implements WheelAdapter {

    /**
     * The default min value
     */
    private static final int DEFAULT_MIN_VALUE = 0;

    /**
     * The no-argument constructor pairs this with count -1, which makes getItemsCount zero.
     */
    public static final int DEFAULT_MAX_VALUE = 1;

    // Values
    private int minValue;
    private int maxValue;

    // format
    private String format;
    private int type = -1;
    /**
     * Number of steps past minValue. The wheel shows count + 1 rows, e.g. minValue 0 and count 1
     * give rows 0 and 1.
     */
    private int mCount = 1;

    /**
     * Default constructor
     */
    public NumericWheelAdapter01() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE, -1, -1);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter01(int minValue, int maxValue, int type, int count) {
        this(minValue, maxValue, null, type, count);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format   the format string
     */
    public NumericWheelAdapter01(int minValue, int maxValue, String format, int type, int count) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.type = type;
        this.mCount = count;
    }

    @Override
    public String getItem(int index) {
        String value = "";
        // An index at or beyond count + 1 returns null.
        if (index >= 0 && index < getItemsCount()) {

            int number = minValue + index;
            switch (type) {
                case 1:
                    value = format != null ? String.format(format, number) + "\ufffd\ufffd" : Integer.toString(number) + "\ufffd\ufffd";
                    break;
                case 2:
                    value = format != null ? String.format(format, number) + "\ufffd\ufffd" : Integer.toString(number) + "\ufffd\ufffd";
                    break;
                case 3:
                    value = format != null ? String.format(format, number) + "\ufffd\ufffd" : Integer.toString(number) + "\ufffd\ufffd";
                    break;
                case 4:
                    value = format != null ? String.format(format, number) : Integer.toString(number);
                    break;
            }
            return value;
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Derived from count alone, so minValue 5 and count 2 give three rows labelled 5, 6 and 7.
        return mCount + 1;
    }

    @Override
    public int getMaximumLength() {
        // Reports count itself as the label width, whatever the number of digits in the values.
        return mCount;
    }
}
