/*
 * Picks the preferred fuel type from an account feature filter, falling back to a fixed fuel name.
 */
package com.cyvilio.native_tanktaler_android.core.common.extension

import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureFilter
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.FilterComponentType

fun AccountFeatureFilter?.getPreferredFuelType(): String {
    // Takes the first product type of the first single-select fuel section; a null receiver,
    // missing section or empty list all yield the default.
    return this?.settings?.sections
        ?.find { it.type == FilterComponentType.SINGLE_SELECT_FUEL }
        ?.productTypeFilter
        ?.firstOrNull()
        ?: "SUPER E5"
}
