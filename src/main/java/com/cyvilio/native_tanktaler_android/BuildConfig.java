package com.cyvilio.native_tanktaler_android;

/**
 * The constants an Android Gradle build generates for the app (this Maven build has no such step);
 * values follow AndroidManifest.xml and a release build without flavours.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.cyvilio.native_tanktaler_android";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 210521467;
    public static final String VERSION_NAME = "1.0";
}
