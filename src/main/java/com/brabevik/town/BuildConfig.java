package com.brabevik.town;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
