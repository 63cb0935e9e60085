package com.selneza.android.photo.enums;

import com.selneza.android.photo.R;

/**
 * An enum used to store the regex names and the error_messages displayed
 *
 */
public enum RegexEnum {
	/**
	 * Both arguments are string resource ids, not patterns. Resolve each through Resources to get
	 * the regex and its error message.
	 */
	REGEX_FIRST_NAME(R.string.pni_firstname_regex, R.string.pni_invalid_first_name),
	REGEX_LAST_NAME(R.string.pni_lastname_regex, R.string.pni_invalid_last_name),
	REGEX_PHONE_NUMBER(R.string.pni_phonenumber_regex, R.string.pni_invalid_phone_number),
	REGEX_EMAIL_ADDRES(R.string.pni_emailaddress_regex, R.string.pni_invalid_email),
	REGEX_ADDRESS(R.string.pni_address_regex, R.string.pni_invalid_address),
	REGEX_CITY(R.string.pni_city_regex, R.string.pni_invalid_city),
	REGEX_POSTAL(R.string.pni_postal_code_regex, R.string.pni_invalid_postal_code);
	
	private int regex;
	private int errorMessage;
	
	/**
	 * Constructs and returns a Regex Enum type
	 * 
	 * @param regex
	 * @param errorMessage
	 */
	RegexEnum(int regex, int errorMessage) {
		this.regex = regex;
		this.errorMessage = errorMessage;
	}
	
	public int getRegex() {
		return regex;
	}

	public int getErrorMessage() {
		return errorMessage;
	}
}
