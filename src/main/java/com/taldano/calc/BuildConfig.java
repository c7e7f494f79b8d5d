package com.taldano.calc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
