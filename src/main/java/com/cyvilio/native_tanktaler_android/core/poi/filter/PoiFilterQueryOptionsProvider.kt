/*
 * Supplies the options that say which filters and sorts can be used.
 */
package com.cyvilio.native_tanktaler_android.core.poi.filter

public interface PoiFilterQueryOptionsProvider {
    public val options: PoiFilterQueryOptions
}
