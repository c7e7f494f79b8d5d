/*
 * Formats numbers for the calculator screens with a fixed count of decimals; Locale.US keeps comma
 * grouping and a dot decimal on any device.
 */
package com.taldano.calc.utils;

import java.util.Locale;

public class CalcFormat {
	/** Grouping commas and exactly digits decimals: format(2, 1234.5) is "1,234.50". */
	public static String format(int digits, double value) {
		return String.format(Locale.US, "%,." + digits + "f", value);
	}
}
