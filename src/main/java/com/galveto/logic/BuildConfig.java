package com.galveto.logic;

/** Build constants; the app is built as its "star" flavour. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.galveto.logic";
    public static final String FLAVOR = "star";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
