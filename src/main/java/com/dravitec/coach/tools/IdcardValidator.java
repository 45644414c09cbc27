/*
 * Checks an ID number against the national format without network lookups. Both forms must have a
 * known two-digit province prefix and a real birth date no later than today. The 18-digit form
 * must also have its last character equal to the check code computed from the first 17 digits.
 */
package com.dravitec.coach.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号码校验（18 位及旧的 15 位）：地区码、出生日期、18 位的校验码
 */
public class IdcardValidator {

    // 省级行政区代码
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
    // 18 位号码前 17 位的加权因子
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    // 加权和除以 11 的余数对应的校验码
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Null is false. Length 15 takes the old-form checks; any other length goes to the 18-digit
     * check, which rejects lengths other than 18.
     */
    public boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        if (idcard.length() == 15) {
            return idcard.matches("\\d{15}") && validArea(idcard) && validBirth("19" + idcard.substring(6, 12));
        }
        return isValidate18Idcard(idcard);
    }

    private boolean isValidate18Idcard(String idcard) {
        // The first 17 characters must be digits, and the last must be a digit or X in either
        // case.
        if (idcard.length() != 18 || !idcard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        if (!validArea(idcard) || !validBirth(idcard.substring(6, 14))) {
            return false;
        }
        // Weighted sum of the first 17 digits. The remainder mod 11 indexes CHECK_CODES; for
        // example, a remainder of 2 requires 'X'.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idcard.charAt(17)) == CHECK_CODES[sum % 11];
    }

    private boolean validArea(String idcard) {
        // Wrapping the prefix in commas matches only a whole listed code. For example, "21"
        // matches ",21,", while a prefix such as "20" is not in the list and fails.
        return PROVINCES.contains("," + idcard.substring(0, 2) + ",");
    }

    /**
     * @param yyyyMMdd 出生日期，须是真实存在且不晚于今天的日期
     */
    private boolean validBirth(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates such as day 31 of a 30-day month instead of
        // rolling them into the next month.
        format.setLenient(false);
        try {
            Date birth = format.parse(yyyyMMdd);
            // A date later than now is rejected. A birth date of today passes.
            return !birth.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
