package com.cyvilio.native_tanktaler_android.view.util.functions;

import android.text.TextUtils;

import com.cyvilio.native_tanktaler_android.core.events.CoreModuleEvents;
import com.cyvilio.native_tanktaler_android.core.model.Address;
import com.cyvilio.native_tanktaler_android.core.model.Location;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class EventViewUtils {

    /** Builder to create address Strings, always use setLength(0) when starting! */
    public static final StringBuilder addressBuilder = new StringBuilder();
    /**
     * Built on first use with the default locale of that moment and kept afterwards.
     */
    public static NumberFormat amountFormat;

    /**
     * Prefers the trip's end location name. If it is missing or empty, the formatted end address
     * is used instead. A null event gives "".
     */
    public static String getDestinationName(Event fuelUpEvent) {
        if (fuelUpEvent == null) return "";

        final Location location = fuelUpEvent.tripAspect().getEndLocation();
        // if there is a location object and the location object has a name, return it.
        if (location != null && !StringUtils.isEmpty(location.getName())) return location.getName();

        // Fallback to the end address.
        return formatAddress(fuelUpEvent.tripAspect().getEndAddress());
    }

    /**
     * A cost event lying more than twice the recent load interval in the future (a recurring
     * cost's later dates) is hidden from the all-events list.
     */
    public static boolean isHidden(Event event) {
        return event.getTimeStamp().getTime()
                > System.currentTimeMillis() + CoreModuleEvents.RECENT_LOAD_INTERVAL_MS * 2;
    }

    /**
     * Formats the given address to a String with the pattern STREET HOUSE_NUMBER, ZIP CITY or an
     * empty String if address is null.
     */
    public static String formatAddress(Address address) {
        if (address == null) return "";
        // The builder is shared, so clearing it first drops text from the previous call. toString
        // copies the result out before the next call reuses it.
        addressBuilder.setLength(0);

        final boolean hasStreet = !TextUtils.isEmpty(address.getStreet());
        final boolean hasHouseNumber = !TextUtils.isEmpty(address.getHouseNumber());
        final boolean hasCity = !TextUtils.isEmpty(address.getCity());
        final boolean hasZip = !TextUtils.isEmpty(address.getZip());

        // A house number is written only after a street; without a street it is dropped.
        if (hasStreet) {
            addressBuilder.append(address.getStreet());
            if (hasHouseNumber) {
                addressBuilder.append(' ');
                addressBuilder.append(address.getHouseNumber());
            }
        }

        // Example: "Main", "1", "100", "X" gives "Main 1, 100 X". With no street it gives "100 X".
        if (hasStreet && hasCity) addressBuilder.append(", ");

        if (hasZip) addressBuilder.append(address.getZip());

        if (hasZip && hasCity) addressBuilder.append(" ");

        if (hasCity) addressBuilder.append(address.getCity());

        return addressBuilder.toString();
    }

    /**
     * Milliliters and centiliters are converted to liters, matching the unit case-insensitively.
     * Output has two decimals, half-up, with the default locale's separator. For example, 45230 ml
     * gives "45.23 l" and 250 cl gives "2.50 l".
     */
    public static String formatAmount(double amount, String sourceUnit) {
        if (amountFormat == null) {
            amountFormat = NumberFormat.getInstance();
            amountFormat.setMaximumFractionDigits(2);
            amountFormat.setMinimumFractionDigits(2);
            amountFormat.setRoundingMode(RoundingMode.HALF_UP);
        }

        if ("ml".equalsIgnoreCase(sourceUnit)) {
            amount = amount / 1000;
            sourceUnit = "l";
            return amountFormat.format(amount)+" "+sourceUnit;

        } else if ("l".equalsIgnoreCase(sourceUnit)) {
            return amountFormat.format(amount)+" l";

        } else if ("cl".equalsIgnoreCase(sourceUnit)) {
            amount = amount / 100;
            sourceUnit = "l";
            return amountFormat.format(amount)+" "+sourceUnit;

        } else {
            RydLog.logInfo("Util", "Unknown amount unit "+sourceUnit+". Not formatting.");
            // Unknown units come back unformatted and without a space: 3.0 and "kg" give "3.0kg".
            return amount+sourceUnit;
        }
    }


    /**
     * Formats the given address to a String with the pattern STREET HOUSE_NUMBER or an
     * empty String if address is null.
     */
    public static String formatStreet(Address address) {
        if (address == null) return "";
        // This shares its builder with formatAddress, so clearing it first is required.
        addressBuilder.setLength(0);

        final boolean hasStreet = !TextUtils.isEmpty(address.getStreet());
        final boolean hasHouseNumber = !TextUtils.isEmpty(address.getHouseNumber());

        if (hasStreet) {
            addressBuilder.append(address.getStreet());
            if (hasHouseNumber) {
                addressBuilder.append(' ');
                addressBuilder.append(address.getHouseNumber());
            }
        }

        return addressBuilder.toString();
    }

}
