/*
 * Reads an input stream fully into a string.
 */
package com.taldano.calc.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTools {
	/**
	 * 把输入流读成UTF-8字符串，读完后关闭流
	 */
	public static String readStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			// Bytes are gathered and decoded only at the end, so a UTF-8 character split between
			// two 1 KB reads stays whole.
			out.write(buffer, 0, len);
		}
		is.close();
		return out.toString("UTF-8");
	}
}
