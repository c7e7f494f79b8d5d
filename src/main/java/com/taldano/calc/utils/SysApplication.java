/*
 * A process-wide registry of activities: one instance, created eagerly, whose set holds each added
 * activity weakly.
 */
package com.taldano.calc.utils;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Holds the activities that register themselves, weakly, so that a finished or destroyed one is not
 * kept.
 */
public class SysApplication {
	private static final SysApplication instance = new SysApplication();
	private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

	public static SysApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		// Adding the same activity twice keeps one entry, since the set is keyed by the activity
		// itself.
		activities.add(activity);
	}
}
