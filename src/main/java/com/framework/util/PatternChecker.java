/*
 * Validates input strings: plain ASCII letters and digits by regex, and email addresses by
 * Android's Patterns.EMAIL_ADDRESS.
 */
package com.framework.util;

import android.util.Patterns;

public class PatternChecker {

	/**
	 * Only ASCII letters and digits.
	 */
	public static boolean isEngNum(String s) {
		return s.matches("[A-Za-z0-9]+");
	}

	public static boolean isEmail(String s) {
		return Patterns.EMAIL_ADDRESS.matcher(s).matches();
	}
}
