/*
 * Runs sample addresses through the same chain the address form uses. Each
 * ValidatorUtil.validateField call returns the validator, so the five RegexEnum patterns are
 * applied in a fixed order and getIsValid and getErrorMessage report the combined outcome. The
 * state/province rule is a string resource and not a RegexEnum entry, so it is tested directly
 * with String.matches.
 */
package com.selneza.android.photo.util;

import android.content.Context;

import com.selneza.android.photo.R;
import com.selneza.android.photo.enums.RegexEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The address rules (RegexEnum's patterns) as the address form checks them through ValidatorUtil. */
@RunWith(RobolectricTestRunner.class)
public class AddressValidationTest {

    /**
     * The application context resolves the error strings the validator returns, so they can be
     * compared with the same resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fields are checked in the order first name, last name, address, city, postal code.
     */
    private ValidatorUtil check(String first, String last, String address, String city, String postal) {
        return new ValidatorUtil(context)
                .validateField(first, RegexEnum.REGEX_FIRST_NAME.getRegex(), RegexEnum.REGEX_FIRST_NAME.getErrorMessage())
                .validateField(last, RegexEnum.REGEX_LAST_NAME.getRegex(), RegexEnum.REGEX_LAST_NAME.getErrorMessage())
                .validateField(address, RegexEnum.REGEX_ADDRESS.getRegex(), RegexEnum.REGEX_ADDRESS.getErrorMessage())
                .validateField(city, RegexEnum.REGEX_CITY.getRegex(), RegexEnum.REGEX_CITY.getErrorMessage())
                .validateField(postal, RegexEnum.REGEX_POSTAL.getRegex(), RegexEnum.REGEX_POSTAL.getErrorMessage());
    }

    @Test
    public void canadianAndUsAddressesPassAndWrongOnesNameTheFirstBadField() {
        // Accents, apostrophes, hyphens, a leading hash and trailing periods must all pass, along
        // with Canadian postal codes and ZIP+4 codes.
        assertTrue(check("Jean-Luc", "O'Brien", "#200 - 1234 Rue Sainte-Catherine O.", "Trois-Rivières", "H3Z 2Y7").getIsValid());
        assertTrue(check("Zoë", "St. Pierre", "1600 Pennsylvania Ave NW", "Winston-Salem", "12345-6789").getIsValid());

        // Every field is valid except the empty city, so the message must be the city's.
        ValidatorUtil wrong = check("Ann", "Lee", "12 Main St", "", "D1A 0B1");
        assertFalse(wrong.getIsValid());
        assertEquals(context.getString(R.string.pni_invalid_city), wrong.getErrorMessage());
        assertEquals(context.getString(R.string.pni_invalid_postal_code),
                check("Ann", "Lee", "12 Main St", "Toronto", "ABCDE").getErrorMessage());
        String stateProvince = context.getString(R.string.pni_state_province_regex);
        // String.matches must match the whole input, so this checks both a full province name and
        // a two-letter code in full.
        assertTrue("British Columbia".matches(stateProvince) && "BC".matches(stateProvince));
        assertFalse("42".matches(stateProvince) || "".matches(stateProvince));
    }
}
