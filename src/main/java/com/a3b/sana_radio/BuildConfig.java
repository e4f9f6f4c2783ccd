package com.a3b.sana_radio;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.a3b.sana_radio";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 121;
    public static final String VERSION_NAME = "1.2.1";
}
