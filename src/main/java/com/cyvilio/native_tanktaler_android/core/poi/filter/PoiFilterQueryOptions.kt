/*
 * Records which filters and sorts are available to the user. Two sets of options are equal when
 * all three flags match, and the hash code combines the flags in the same order.
 */
package com.cyvilio.native_tanktaler_android.core.poi.filter

public class PoiFilterQueryOptions(
    public val canFilterByTorriLor: Boolean,
    public val canFilterByOpeningHours: Boolean,
    public val canSortByFuelPrice: Boolean,
) {

    public companion object {

        /**
         * In the defaults, every filter and sort is available.
         */
        public val defaultOptions: PoiFilterQueryOptions = PoiFilterQueryOptions(
            canFilterByTorriLor = true,
            canFilterByOpeningHours = true,
            canSortByFuelPrice = true
        )
    }

    /**
     * Compares the flags only, so two separately built options with the same flags are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PoiFilterQueryOptions) return false

        if (canFilterByTorriLor != other.canFilterByTorriLor) return false
        if (canFilterByOpeningHours != other.canFilterByOpeningHours) return false
        if (canSortByFuelPrice != other.canSortByFuelPrice) return false

        return true
    }

    /**
     * Combines the three flags as bits with multiplier 31. With all flags true: 1, then 31*1+1 =
     * 32, then 31*32+1 = 993.
     */
    override fun hashCode(): Int {
        var result = if (canFilterByTorriLor) 1 else 0
        result = 31 * result + (if (canFilterByOpeningHours) 1 else 0)
        result = 31 * result + (if (canSortByFuelPrice) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "PoiFilterQueryOptions(canFilterByTorriLor=$canFilterByTorriLor, canFilterByOpeningHours=$canFilterByOpeningHours, canSortByFuelPrice=$canSortByFuelPrice)"
    }
}
