/*
 * An Android service whose onBind returns null, so a client that binds to it gets no interface.
 */
package com.taldano.calc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the splash starts; it binds nothing.
 */
public class BaiduService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
