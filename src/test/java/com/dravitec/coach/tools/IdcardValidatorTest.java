/*
 * Checks IdcardValidator on 18-digit numbers, with an upper- or lower-case X check character, and
 * on a 15-digit number. It also checks that IdcardInfoExtractor reads the age from the birth date
 * and the gender from the seventeenth digit.
 */
package com.dravitec.coach.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class IdcardValidatorTest {
    private final IdcardValidator mValidator = new IdcardValidator();

    @Test
    public void validNumbersPass() {
        assertTrue(mValidator.isValidatedAllIdcard("11010519491231002X"));
        assertTrue(mValidator.isValidatedAllIdcard("11010519491231002x"));
        assertTrue(mValidator.isValidatedAllIdcard("440524188001010014"));
        assertTrue(mValidator.isValidatedAllIdcard("110105491231002"));
    }

    @Test
    public void invalidNumbersFail() {
        // wrong check digit
        assertFalse(mValidator.isValidatedAllIdcard("110105194912310021"));
        // 30 February, right check digit
        assertFalse(mValidator.isValidatedAllIdcard("110105194902300020"));
        // unknown area 99, right check digit
        assertFalse(mValidator.isValidatedAllIdcard("990105194912310023"));
        // born in the future, right check digit
        assertFalse(mValidator.isValidatedAllIdcard("110105209901010012"));
        // 17 characters is neither of the accepted lengths, 15 or 18.
        assertFalse(mValidator.isValidatedAllIdcard("11010519491231002"));
        // XX in the last two places is rejected.
        assertFalse(mValidator.isValidatedAllIdcard("1101051949123100XX"));
    }

    @Test
    public void ageCountsOnlyBirthdaysPassedAndGenderFollowsTheSeventeenthDigit() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Calendar birth = Calendar.getInstance();
        // Birth dates are built from today, so the age case holds on any run date. Exactly 30
        // years ago gives 30.
        birth.add(Calendar.YEAR, -30);
        assertEquals(30, new IdcardInfoExtractor("110105" + format.format(birth.getTime()) + "0010").getAge());
        birth.add(Calendar.DAY_OF_MONTH, 1);
        IdcardInfoExtractor tomorrow = new IdcardInfoExtractor("110105" + format.format(birth.getTime()) + "0010");
        // One day later the birthday has not come yet this year, so the age is 29.
        assertEquals(29, tomorrow.getAge());
        // The seventeenth digit of ...0010 is 1, which is odd and gives 男. That of ...002X is 2,
        // which is even and gives 女.
        assertEquals("男", tomorrow.getGender());
        assertEquals("女", new IdcardInfoExtractor("11010519491231002X").getGender());
    }
}
