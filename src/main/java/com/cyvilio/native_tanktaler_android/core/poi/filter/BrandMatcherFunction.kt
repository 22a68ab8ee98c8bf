/*
 * Maps a gas station brand to its matcher string as a function value.
 */
package com.cyvilio.native_tanktaler_android.core.poi.filter

object BrandMatcherFunction : (GasStationBrand) -> String? {
    override fun invoke(brand: GasStationBrand): String =
        brand.matcher
}
