/*
 * Wraps a top-up Event and reads fuel top-up data out of its EventExtraInformation. It turns raw
 * fields with default values (-1, empty strings, nulls) into values callers can use: null for
 * absent amounts, a parsed BigDecimal price, and a receipt status enum. Both fields are set once
 * in the constructor. Getters only read information, while the setters and presetReceiptUploaded
 * write into that same object, so their changes show up in later getter calls. The receipt status
 * only counts for lite top-ups, which getReceiptUploadStatus checks through isLiteModeTopUp before
 * parsing.
 */
package com.cyvilio.native_tanktaler_android.core.model.event;

import com.cyvilio.native_tanktaler_android.core.model.Address;
import com.cyvilio.native_tanktaler_android.core.model.CostItem;
import com.cyvilio.native_tanktaler_android.core.model.Location;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.math.BigDecimal;

public class EventAspectTopUp {

    //----------------------------------------------------------------------------------------------
    public enum ReceiptStatus {
        waiting_for_receipt("WAITING_FOR_RECEIPT"),
        reviewing_receipt("REVIEWING_RECEIPT"),
        points_granted("POINTS_GRANTED"),
        unavailable("?");

        public final String serverString;

        ReceiptStatus(String serverString) {
            this.serverString = serverString;
        }

        /**
         * Matches serverValue case-insensitively against each constant's serverString in
         * declaration order, e.g. "reviewing_receipt" gives reviewing_receipt. A null or unknown
         * value matches nothing and falls through to unavailable, so callers never get null.
         */
        public static ReceiptStatus parse(String serverValue) {
            for (ReceiptStatus status : ReceiptStatus.values()) {
                if (status.serverString.equalsIgnoreCase(serverValue)) {
                    return status;
                }
            }

            return unavailable;
        }
    }

    private final Event            event;
    public final  EventExtraInformation information;

    //----------------------------------------------------------------------------------------------
    public EventAspectTopUp(Event event) {
        this.event = event;

        EventExtraInformation info = event.information;
        // An event without information gets a fresh default instance, so every getter can
        // dereference information without a null check; setters then change only that instance.
        this.information = info == null ? new EventExtraInformation() : info;
    }

    //----------------------------------------------------------------------------------------------
    public Address getAddress() {
        // Only the first address is used; a null or empty array yields null.
        if (information.addresses == null || information.addresses.length < 1) {
            return null;
        }

        return information.addresses[0];
    }

    //----------------------------------------------------------------------------------------------
    public Long getCarOdometerM() {
        // odoCarM wins only when positive. A zero or negative odoCarM falls back to carOdometerM,
        // e.g. odoCarM 0 and carOdometerM 12345.0 give 12345. Fractions are truncated by
        // longValue.
        if (information.odoCarM != null && information.odoCarM.longValue() > 0) {
            return information.odoCarM.longValue();
        }

        if (information.carOdometerM != null) {
            return information.carOdometerM.longValue();
        }

        return null;
    }

    //----------------------------------------------------------------------------------------------
    public String getBrand() {
        return information.brand;
    }

    // ---------------------------------------------------------------------------------------------
    public int getFuelBonusTankTalerPerLiter() {
        // The bonus factor is truncated to an int, e.g. 2.9 gives 2; a missing bonus or factor
        // gives 0.
        if (information.fuelBonus != null && information.fuelBonus.koeff != null) {
            return information.fuelBonus.koeff.intValue();
        } else {
            return 0;
        }
    }

    //----------------------------------------------------------------------------------------------
    /**
     * Gives you the fuel top-up amount, <b>if provided</b><br/>
     * Otherwise it will simply return <code>null</code>
     */
    public Double getFuelTopUpAmount() {
        // fuelTopUpAmount defaults to -1 when the server sent none, so any negative value means
        // not provided; 0 is returned as 0.0.
        if (information.fuelTopUpAmount < 0) {
            return null;
        }

        return information.fuelTopUpAmount;
    }

    //----------------------------------------------------------------------------------------------
    public String getFuelTopUpAmountUnit() {
        // The unit comes from the cost item, not from the amount itself; it is null when either
        // cost or its item is missing.
        if (information.cost != null && information.cost.item != null) {
            return information.cost.item.getAmountUnit();
        } else {
            return null;
        }
    }

    //----------------------------------------------------------------------------------------------
    public Location getLocation() {
        // As with addresses, only the first location counts; a null or empty array gives null.
        if (information.locations == null || information.locations.length < 1) {
            return null;
        }

        return information.locations[0];
    }

    //----------------------------------------------------------------------------------------------
    public BigDecimal getPricePerLiter() {
        // pricePerLiter is a string. The BigDecimal constructor throws NullPointerException for
        // null and NumberFormatException for malformed text; both are caught here, logged and
        // turned into null.
        try {
            return new BigDecimal(information.pricePerLiter);
        } catch (Exception e) {
            RydLog.logWarning(this, "Failed to parse price per liter (\"" + information.pricePerLiter + "\") to BigDecimal");
            return null;
        }
    }

    // ---------------------------------------------------------------------------------------------
    /**
     * The status does exist for lite mode top-ups only; for all others
     * {@link ReceiptStatus#unavailable} is returned.
     */
    public ReceiptStatus getReceiptUploadStatus() {
        // Non-lite top-ups short-circuit to unavailable without looking at status, even if the
        // server filled it.
        if (!isLiteModeTopUp()) {
            return ReceiptStatus.unavailable;
        }

        return ReceiptStatus.parse(information.status);
    }

    //----------------------------------------------------------------------------------------------
    public String getReceiptURL() {
        return information.topupReceiptUrl;
    }

    //----------------------------------------------------------------------------------------------
    public String getUid() {
        return event.uid;
    }

    //----------------------------------------------------------------------------------------------
    /**
     * Tells whether this top-up was created in lite mode.
     */
    public boolean isLiteModeTopUp() {
        // The lite flag comes from comparing topupType against LITE_TOP_UP through
        // StringUtils.equalsIgnoreCase.
        return StringUtils.equalsIgnoreCase(information.topupType, EventExtraInformation.LITE_TOP_UP);
    }

    // ---------------------------------------------------------------------------------------------
    /**
     * Sets the amount of fuel, the user added during the top-up.
     */
    public void setFuelTopUpAmount(double fuelTopUpAmount) {
        // Writes into the shared information object; a negative value will later read back as null
        // from getFuelTopUpAmount.
        information.fuelTopUpAmount = fuelTopUpAmount;
    }

    // ---------------------------------------------------------------------------------------------
    public void setFuelTopUpPrice(double fuelTopUpPrice) {
        information.fuelTopUpPrice = fuelTopUpPrice;
    }

    // ---------------------------------------------------------------------------------------------
    public void setTankWasFull(boolean tankWasFull) {
        information.tankIsFull = tankWasFull;
    }

    // ---------------------------------------------------------------------------------------------
    public Boolean wasFastLaneTopUp() {
        // p4g is a nullable Boolean, so null means the server said nothing about the fast lane.
        return information.p4g;
    }

    //----------------------------------------------------------------------------------------------
    public int getDistanceSinceLastTopUpM() {
        // The double is truncated to int, and the -1 default passes through as -1.
        return (int)information.distanceSinceLastTopUpM;
    }

    public int getTripDistanceMeters() {
        return (int)information.distanceM;
    }

    public int getTripDistanceKm() {
        // -1 is the marker for an unknown distance and is passed through unchanged rather than
        // being divided and rounded to 0.
        if (information.distanceM == -1) {
            return -1;
        }

        // Division is done in double and then rounded half up, e.g. 1499 m gives 1 km and 1500 m
        // gives 2 km.
        return (int) Math.round(information.distanceM / 1000);
    }

    public Double getAverageConsumptionLper100km() {
        return information.avConsumptionPer100;
    }

    //----------------------------------------------------------------------------------------------
    /**
     * Locally marks the receipt as uploaded: stores the given URL and sets the status to
     * {@link ReceiptStatus#reviewing_receipt}.
     *
     * @param receiptURL the URL of the uploaded receipt
     */
    public void presetReceiptUploaded(String receiptURL) {
        // A null URL is logged and ignored, leaving both URL and status as they were.
        if (receiptURL == null) {
            RydLog.logWarning(this, "Can't preset receiptUrl: receiptURL is null. Aborted.");
            return;
        }

        information.topupReceiptUrl = receiptURL;
        // Storing the REVIEWING_RECEIPT server string means a later getReceiptUploadStatus on a
        // lite top-up parses it back to reviewing_receipt before the server reports anything.
        information.status          = ReceiptStatus.reviewing_receipt.serverString;
    }

    // ---------------------------------------------------------------------------------------------
    /**
     * Tells whether the user has filled up his car's tank completely or not.<br/>
     * Might be <code>null</code>, if not provided by user
     */
    public Boolean wasTankFull() {
        return information.tankIsFull;
    }
}
