/*
 * A static table from key number to the text that key types on the common calculator; nulls mark
 * keys that type no text here.
 */
package com.taldano.calc.utils;

public class Constant {
	/** Text of each key of the common calculator, by its key number (control keys 0-9, basic grid 10-25). */
	public static String[] btn = {
		null, null, null, null, null, null, null, null, null, null,
		"7", "8", "9", null,
		"4", "5", "6", null,
		"1", "2", "3", null,
		"0", ".", null, null
	};
}
