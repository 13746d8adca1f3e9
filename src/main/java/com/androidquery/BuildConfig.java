package com.androidquery;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
