package com.evlevan.rapmaker;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.evlevan.rapmaker";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int MAIN_OBB_VERSION = 1;
    public static final int VERSION_CODE = 34;
    public static final String VERSION_NAME = "2.0.4";
}
