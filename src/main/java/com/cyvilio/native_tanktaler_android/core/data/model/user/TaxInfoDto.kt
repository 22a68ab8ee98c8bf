/*
 * Holds one tax identifier, which may be null when absent.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

data class TaxInfoDto(val taxId: String?)
