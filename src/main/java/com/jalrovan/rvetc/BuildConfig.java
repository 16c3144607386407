package com.jalrovan.rvetc;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
