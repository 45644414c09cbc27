/*
 * Reads age in whole years and gender from an ID number in the constructor, once. The getters then
 * return the stored results. An input of the wrong length, or a number whose birth digits or
 * gender digit are not numeric, leaves age 0 and gender "". No checksum or date validity is
 * checked here.
 */
package com.dravitec.coach.tools;

import java.util.Calendar;

/**
 * 从身份证号码（18 位或 15 位）取出周岁年龄和性别
 */
public class IdcardInfoExtractor {
    private int mAge;
    private String mGender = "";

    public IdcardInfoExtractor(String idcard) {
        // Any length other than 18 or 15, or null, returns at once and keeps the defaults, age 0
        // and gender "".
        if (idcard == null || (idcard.length() != 18 && idcard.length() != 15)) {
            return;
        }
        boolean is18 = idcard.length() == 18;
        // The 18-digit form holds YYYYMMDD at positions 6–13. The 15-digit form holds YYMMDD at
        // positions 6–11, and "19" is prefixed so both become eight digits. The gender digit is
        // the 17th character, or the 15th (last) in the old form.
        String birth = is18 ? idcard.substring(6, 14) : "19" + idcard.substring(6, 12);
        String genderDigit = is18 ? idcard.substring(16, 17) : idcard.substring(14, 15);
        try {
            int year = Integer.parseInt(birth.substring(0, 4));
            int month = Integer.parseInt(birth.substring(4, 6));
            int day = Integer.parseInt(birth.substring(6, 8));
            Calendar now = Calendar.getInstance();
            // Starts from the difference in years and subtracts one if this year's birthday is
            // still ahead. For example, for a birth month 5 day 20 and today month 5 day 10, the
            // count drops by one.
            mAge = now.get(Calendar.YEAR) - year;
            int nowMonth = now.get(Calendar.MONTH) + 1;
            if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                mAge--;
            }
            // 顺序码末位：奇数为男，偶数为女
            mGender = Integer.parseInt(genderDigit) % 2 == 1 ? "男" : "女";
        } catch (NumberFormatException e) {
            // Resets both values, so a partly parsed number never leaves an age without a gender.
            mAge = 0;
            mGender = "";
        }
    }

    public int getAge() {
        return mAge;
    }

    public String getGender() {
        return mGender;
    }
}
