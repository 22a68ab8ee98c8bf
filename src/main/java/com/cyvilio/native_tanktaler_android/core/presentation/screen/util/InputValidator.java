/*
 * Checks a user-entered string against one fixed regular expression per field kind, with each enum
 * constant holding its own compiled pattern. isValid rejects null or empty input first. It then
 * trims surrounding whitespace for every constant except PASSWORD and requires the whole remaining
 * string to match the pattern, not only a part of it.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.screen.util;

import java.util.regex.Pattern;

public enum InputValidator {
    /**
     * Most text rules use the class [^<>/\\\\], which bars only angle brackets, slash and
     * backslash, and the braces set the length. For example FIRST_NAME accepts "Al" (2 characters)
     * but rejects "A" and any name of 31 or more characters.
     */
    FIRST_NAME(Pattern.compile("[^<>/\\\\]{2,30}")),
    LAST_NAME(Pattern.compile("[^<>/\\\\]{2,50}")),
    PASSWORD(Pattern.compile("[^<>/\\\\]{8,40}")),
    STREET_NAME(Pattern.compile("[^<>/\\\\]{2,50}")),
    /**
     * The first character must be a digit from 1 to 9, so "12a" matches but "012" does not; the
     * total length is 1 to 8.
     */
    HOUSE_NUMBER(Pattern.compile(
            "[1-9][0-9a-zA-Z -/]{0,7}")),
    /**
     * Any single-line text matches, including "". A value of only spaces therefore passes, because
     * trimming in isValid turns it into "" after the empty check has already run.
     */
    ADDRESS_ADDITIONAL(Pattern.compile("(.*?)")),
    ZIP_CODE_GERMANY(Pattern.compile("[0-9]{4,5}")),
    ZIP_CODE_AUSTRIA(Pattern.compile("[0-9]{4,5}")),
    ZIP_CODE_SWITZERLAND(Pattern.compile("[0-9]{4,5}")),
    ZIP_CODE_LIECHTENSTEIN(Pattern.compile("[0-9]{4,5}")),
    ZIP_CODE_BELGIUM(Pattern.compile("[0-9]{4,5}")),
    ZIP_CODE_FRANCE(Pattern.compile("[0-9]{4,5}")),
    ZIP_CODE_SPAIN(Pattern.compile("[0-9]{4,5}")),
    /**
     * Four digits, one space, then two non-digit characters, as in "1234 AB".
     */
    ZIP_CODE_NETHERLANDS(Pattern.compile("[0-9]{4} [^0-9]{2}")),
    ZIP_CODE_LUXEMBOURG(Pattern.compile("[0-9]{4}")),
    /**
     * Portugal needs the form "1234-567"; Poland below needs "12-345".
     */
    ZIP_CODE_PORTUGAL(Pattern.compile("[0-9]{4}-[0-9]{3}")),
    ZIP_CODE_POLAND(Pattern.compile("[0-9]{2}-[0-9]{3}")),
    ZIP_CODE_DENMARK(Pattern.compile("[0-9]{4,5}")),
    ZIP_CODE(Pattern.compile("[0-9A-Za-z- ]{4,8}")),
    CITY(Pattern.compile("[^<>/\\\\]{2,60}")),
    COUNTRY(Pattern.compile("[^<>/\\\\]{2,50}")),
    EMAIL(Pattern.compile(
            "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,63}"
    )),
    PHONE_NUMBER(Pattern.compile("[0-9 +()-]{7,22}")),
    CAR_NICKNAME(Pattern.compile("[^<>/\\\\]{2,30}")),
    /**
     * The whole group is optional: "100" to "999999" pass with no leading zero, and "" also
     * matches, so "   " is valid after trimming while "" itself fails the null/empty check.
     */
    ODOMETER(Pattern.compile("(?:[1-9][0-9]{2,5})?")),
    CAR_MODEL(Pattern.compile("[^<>/\\\\]{1,30}")),
    /**
     * Optional as well: three or four letters (umlauts and dots allowed), one space, then four
     * digits.
     */
    EXAMINATION_DATE(Pattern.compile("(?:[a-zA-ZäÄüÜöÖ.]{3,4}[ ][0-9]{4})?")),
    /**
     * Two or three digits with no leading zero, which gives 10 to 999.
     */
    TANK_SIZE(Pattern.compile("[1-9][0-9]{1,2}")),
    VIN(Pattern.compile("[A-Za-z0-9]{17}")),
    LICENSE_PLATE_CITY(Pattern.compile("[a-zA-ZäÄüÜöÖ]{1,3}")),
    LICENSE_PLATE_CENTER(Pattern.compile("[a-zA-Z]{1,2}")),
    LICENSE_PLATE_NUMBER(Pattern.compile("[1-9][0-9]{0,3}")),
    DONGLE_DEVICE_ID(Pattern.compile("[a-zA-Z]{4}")),
    DONGLE_PASS_CODE(Pattern.compile("[0-9]{4}")),
    /**
     * The first digit must be 1 or 2, so any year from 1000 to 2999 matches.
     */
    CAR_YEAR(Pattern.compile("[1-2][0-9]{3}")),
    CAR_MAKER(Pattern.compile("[A-Z0-9 a-z._%+-Š]{1,30}")),
    CAR_FUEL_TYPE(Pattern.compile("[A-Z0-9 a-z.,\\-)(_%+]{1,30}")),
    LOCATION_NAME(Pattern.compile("[^<>/\\\\]{2,30}")),
    HDI_POLICY_NUMBER(Pattern.compile(
            "[A-Z0-9a-z -]{11,15}")),
    COMPANY_NAME(Pattern.compile("[^<>/\\\\]{2,60}")),
    TAXBOOK_REASON(Pattern.compile("[^<>/\\\\]{2,60}")),
    TAXBOOK_COMMENT(Pattern.compile("[^<>/\\\\]{2,150}")),
    TCO_DESCRIPTION(Pattern.compile("[^<>/\\\\]{1,150}")),
    TCO_NOTICE(Pattern.compile("[^<>/\\\\]{1,150}"));


    public final Pattern pattern;

    InputValidator(Pattern pattern) {
        this.pattern = pattern;
    }

    /**
     * Trimming happens after the empty check, so " Anna " passes FIRST_NAME while "Anna<" fails,
     * because matches() needs the full string to fit.
     */
    public final boolean isValid(String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }

        String input;
        if (this != PASSWORD) {
            // Surrounding whitespace is ignored for every input except the password
            input = value.trim();
        } else {
            // The password is matched exactly as entered
            input = value;
        }

        return pattern.matcher(input).matches();
    }


}
