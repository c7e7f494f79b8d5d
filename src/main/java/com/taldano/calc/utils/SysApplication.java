package com.taldano.calc.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds the activities that register themselves.
 */
public class SysApplication {
	private static final SysApplication instance = new SysApplication();
	private final List<Activity> activities = new LinkedList<Activity>();

	public static SysApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
