package com.cyvilio.native_tanktaler_android.core.requests;

/**
 * Server error numbers the client reacts to; any other number parses to UNKNOWN.
 */
public enum ErrorCode {

    /**
     * 101: Not travelled far enough.
     */
    NOT_TRAVELLED_FAR_ENOUGH(101),

    /**
     * 102:	Dongle is not plugged into a car.
     */
    DONGLE_NOT_PLUGGED_IN(102),

    /**
     * 103:	Too high avg consumption.
     */
    TOO_HIGH_AVERAGE_CONSUMPTION(103),


    /**
     * 114: Related event not found.
     */
    EVENT_NOT_FOUND(114),

    /**
     * 164: The event is too old for processing.
     */
    EVENT_IS_TOO_OLD(164),

    /**
     * 169: Odometer reading lower than on last trip.
     */
    ODOMETER_LOWER_THAN_LAST_TRIP(169),

    /**
     * 170: Odometer reading higher than on next trip.
     */
    ODOMETER_HIGHER_THAN_NEXT_TRIP(170),

    /**
     * 184:	Credit card expired.
     */
    CREDIT_CARD_EXPIRED(184),

    /**
     * 185:	Allowed budget exceeded.
     */
    ALLOWED_BUDGET_EXCEEDED(185),

    /**
     * 186:	Allowed credit exceeded.
     */
    ALLOWED_CREDIT_EXCEEDED(186),

    /**
     * 199:	Debit payment type is not allowed.
     */
    DEBIT_PAYMENT_NOT_ALLOWED(199),

    /**
     * A generic Error Code if one code not found.
     */
    UNKNOWN(-1);

    /**
     * The corresponding server Error Code.
     */
    private final int serverErrorCode;

    ErrorCode(int serverErrorCode) {
        this.serverErrorCode = serverErrorCode;
    }

    /**
     * Parse the Error Code from the numeric response.
     * @param errorCode the numeric code.
     * @return if found a defined code otherwise {@link ErrorCode#UNKNOWN}
     */
    public static ErrorCode parse(int errorCode) {
        // Linear scan in declaration order. If two constants ever shared a number, the first
        // declared would always win.
        ErrorCode[] values = ErrorCode.values();
        for (ErrorCode code : values) {
            if (code.serverErrorCode == errorCode) return code;
        }
        // Any number not listed lands here. A server value of -1 already matches UNKNOWN inside
        // the loop.
        return ErrorCode.UNKNOWN;
    }
}
