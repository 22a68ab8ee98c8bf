/*
 * Declares three values, HIDE, NORMAL and TEMP_UNAVAILABLE, with no fields or behaviour.
 */
package com.cyvilio.native_tanktaler_android.view.statistics;

public enum CarCardFactory$CarCardDataSegment {
    HIDE,
    NORMAL,
    TEMP_UNAVAILABLE;

    CarCardFactory$CarCardDataSegment() {
    }
}
