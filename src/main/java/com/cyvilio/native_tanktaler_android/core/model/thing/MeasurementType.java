/*
 * Lists where a value comes from, each constant tied to a short server code that parse maps back.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing;

public enum MeasurementType {
    NOT_AVAILABLE("NA"),
    CALCULATED("CALC"),
    USER_INPUT("USER"),
    MEASURED("MEAS");

    MeasurementType(final String serverString) {
        this.serverString = serverString;
    }

    /**
     * Will return {@code NOT_AVAILABLE} on unknown parse-type.
     */
    public static MeasurementType parse(final String serverString) {
        // Matching is exact and case-sensitive: MEAS gives MEASURED, while meas or null give
        // NOT_AVAILABLE.
        for (final MeasurementType measurementType : values()) {
            if (measurementType.serverString.equals(serverString))
                return measurementType;
        }
        return MeasurementType.NOT_AVAILABLE;
    }

    public boolean isMeasured() {
        return this == MeasurementType.MEASURED;
    }

    private final String serverString;
}
