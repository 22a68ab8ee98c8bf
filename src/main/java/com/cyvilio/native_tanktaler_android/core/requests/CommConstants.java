/*
 * Holds three fixed public link strings, one for an upgrade page and two for help pages, shared as
 * compile-time constants.
 */
package com.cyvilio.native_tanktaler_android.core.requests;

public class CommConstants {


    public static final String URL_PREMIUM_UPGRADE = "https://links.company.example/upgrade?referrer=app&referrerPlatform=android";

    public static final String URL_HELP_DETAILS_AGB = "https://links.company.example/terms";

    public static final String URL_HELP_DETAILS_PRIVACY = "https://links.company.example/privacy";
}
