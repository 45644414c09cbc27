/*
 * Supplies the wheel with consecutive integers from minValue to maxValue inclusive, one per index.
 * getItem maps an index to minValue + index and formats it according to type: types 1 to 3 append
 * a fixed two-character suffix, type 4 shows the bare number, and any other type, including the
 * default -1, gives an empty string. getItemsCount and getMaximumLength give the wheel its row
 * count and its widest label.
 */
package com.dravitec.coach.view.wheel;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {

    /**
     * The default min value
     */
    private static final int DEFAULT_MIN_VALUE = 0;

    /**
     * Used by the no-argument constructor, which gives ten items, 0 to 9.
     */
    public static final int DEFAULT_MAX_VALUE = 9;

    // Values
    private int minValue;
    private int maxValue;

    // format
    private String format;
    private int type=-1;
    /**
     * Default constructor
     */
    public NumericWheelAdapter()
    {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE,-1);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(int minValue, int maxValue, int type)
    {
        this(minValue, maxValue, null, type);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format   the format string
     */
    public NumericWheelAdapter(int minValue, int maxValue, String format, int type) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.type = type;
    }

    @Override
    public String getItem(int index) {
        String value="";
        // An index out of range returns null, not the empty string returned for an unknown type.
        if (index >= 0 && index < getItemsCount()) {

            int number = minValue + index;
            switch (type){
                case 1:
                    value=format != null ? String.format(format, number)+"\ufffd\ufffd" : Integer.toString(number)+"\ufffd\ufffd";
                    break;
                case 2:
                    value=format != null ? String.format(format, number)+"\ufffd\ufffd" : Integer.toString(number)+"\ufffd\ufffd";
                    break;
                case 3:
                    value=format != null ? String.format(format, number)+"\ufffd\ufffd" : Integer.toString(number)+"\ufffd\ufffd";
                    break;
                case 4:
                    value=format != null ? String.format(format, number) : Integer.toString(number);
                    break;
            }
            return value;
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so 1 to 12 gives 12 rows. If maxValue is below minValue the
        // count is zero or negative, and getItem then returns null for every index.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        // Width in characters of the widest value, plus one for a minus sign when minValue is
        // negative. For example, -5 to 12 gives length of 12 = 2, plus 1 = 3. Suffixes added by
        // getItem are not counted.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();

        if (minValue < 0) {
            maxLen++;
        }
        return maxLen;
    }
}
