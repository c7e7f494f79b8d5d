/*
 * Checks sign-up fields by shape only: an email address, an 11-digit mobile number starting with 1
 * and a second digit from 3 to 9, and a password of 6 to 20 characters; null fails all three.
 */
package com.taldano.calc.utils;

import java.util.regex.Pattern;

public class Validation {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern TELEPHONE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}

	// 11位手机号
	public static boolean isTelephone(String s) {
		return s != null && TELEPHONE.matcher(s).matches();
	}

	// 6-20位字符
	public static boolean isPassword(String s) {
		return s != null && s.length() >= 6 && s.length() <= 20;
	}
}
