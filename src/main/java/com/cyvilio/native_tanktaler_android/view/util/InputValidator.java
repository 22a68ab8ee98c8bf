/*
 * Keeps one compiled regex per kind of user input and checks text against it. isValid rejects null
 * and empty text, trims the rest and requires the pattern to match the whole trimmed string, so
 * the patterns carry no anchors.
 */
package com.cyvilio.native_tanktaler_android.view.util;

import java.util.regex.Pattern;

/**
 * Validation logic for all the user input we have.
 */
public enum InputValidator
{
	/**
	 * This class allows any character except <, >, / and backslash; the braces give the allowed
	 * length after trimming.
	 */
	FIRST_NAME(Pattern.compile("[^<>/\\\\]{2,30}")),
	LAST_NAME(Pattern.compile("[^<>/\\\\]{2,50}")),

	PASSWORD(Pattern.compile("[^<>/\\\\]{8,40}")),

	STREET_NAME(Pattern.compile("[^<>/\\\\]{2,50}")),
	HOUSE_NUMBER(Pattern.compile("[1-9][0-9a-zA-Z -/]{0,7}")),
	ADDRESS_ADDITIONAL(Pattern.compile("(.*?)")),

	ZIP_CODE_GERMANY(Pattern.compile("[0-9]{4,5}")),
	ZIP_CODE_AUSTRIA(Pattern.compile("[0-9]{4,5}")),
	ZIP_CODE_SWITZERLAND(Pattern.compile("[0-9]{4,5}")),
	ZIP_CODE_LIECHTENSTEIN(Pattern.compile("[0-9]{4,5}")),
	ZIP_CODE_BELGIUM(Pattern.compile("[0-9]{4,5}")),
	ZIP_CODE_FRANCE(Pattern.compile("[0-9]{4,5}")),
	ZIP_CODE_SPAIN(Pattern.compile("[0-9]{4,5}")),
	/**
	 * Four digits, a space, then two non-digit characters.
	 */
	ZIP_CODE_NETHERLANDS(Pattern.compile("[0-9]{4} [^0-9]{2}")),
	ZIP_CODE_LUXEMBOURG(Pattern.compile("[0-9]{4}")),
	ZIP_CODE_PORTUGAL(Pattern.compile("[0-9]{4}-[0-9]{3}")),
	ZIP_CODE_POLAND(Pattern.compile("[0-9]{2}-[0-9]{3}")),
	ZIP_CODE_DENMARK(Pattern.compile("[0-9]{4,5}")),

	ZIP_CODE(Pattern.compile("[0-9A-Za-z- ]{4,8}")),
	CITY(Pattern.compile("[^<>/\\\\]{2,60}")),

	COUNTRY(Pattern.compile("[^<>/\\\\]{2,50}")),

	EMAIL(Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,63}")),
	PHONE_NUMBER(Pattern.compile("[0-9 +()-]{7,22}")),

	CAR_NICKNAME(Pattern.compile("[^<>/\\\\]{2,30}")),
	/**
	 * Optional: empty matches, otherwise 100 to 999999 with no leading zero.
	 */
	ODOMETER(Pattern.compile("(?:[1-9][0-9]{2,5})?")),
	CAR_MODEL(Pattern.compile("[^<>/\\\\]{1,30}")),
	/**
	 * Optional: three or four letters (umlauts and dots allowed), one space and four digits.
	 */
	EXAMINATION_DATE(Pattern.compile("(?:[a-zA-Z\u00e4\u00c4\u00fc\u00dc\u00f6\u00d6.]{3,4}[ ][0-9]{4})?")),
	/**
	 * Accepts 10 to 999.
	 */
	TANK_SIZE(Pattern.compile("[1-9][0-9]{1,2}")),
	VIN(Pattern.compile("[A-Za-z0-9]{17}")),

	LICENSE_PLATE_CITY(Pattern.compile("[a-zA-Z\u00e4\u00c4\u00fc\u00dc\u00f6\u00d6]{1,3}")),
	LICENSE_PLATE_CENTER(Pattern.compile("[a-zA-Z]{1,2}")),
	/**
	 * Accepts 1 to 9999.
	 */
	LICENSE_PLATE_NUMBER(Pattern.compile("[1-9][0-9]{0,3}")),

	DONGLE_DEVICE_ID(Pattern.compile("[a-zA-Z]{4}")),
	DONGLE_PASS_CODE(Pattern.compile("[0-9]{4}")),

	/**
	 * Accepts 1000 to 2999.
	 */
	CAR_YEAR(Pattern.compile("[1-2][0-9]{3}")),
	CAR_MAKER(Pattern.compile("[A-Z0-9 a-z._%+-\u0160]{1,30}")),
	CAR_FUEL_TYPE(Pattern.compile("[A-Z0-9 a-z.,\\-)(_%+]{1,30}")),

	LOCATION_NAME(Pattern.compile("[^<>/\\\\]{2,30}")),

	HDI_POLICY_NUMBER(Pattern.compile("[A-Z0-9a-z -]{11,15}")),

	COMPANY_NAME(Pattern.compile("[^<>/\\\\]{2,60}")),

	TAXBOOK_REASON(Pattern.compile("[^<>/\\\\]{2,60}")),
	TAXBOOK_COMMENT(Pattern.compile("[^<>/\\\\]{2,150}")),

	TCO_DESCRIPTION(Pattern.compile("[^<>/\\\\]{1,150}")),
	TCO_NOTICE(Pattern.compile("[^<>/\\\\]{1,150}"));

	public final Pattern pattern;

	InputValidator(final Pattern pattern)
	{
		this.pattern = pattern;
	}

	public final boolean isValid(final String text)
	{
		// Null or empty input is invalid
		if ((text == null) || text.isEmpty())
		{
			return false;
		}

		// Trim away spaces
		final String trimmedText = text.trim();

		// Check if match with regex is possible
		return this.pattern.matcher(trimmedText).matches();
	}
}
