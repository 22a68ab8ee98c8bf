/*
 * Registration inputs, all optional: a redirect deep link, partner name, voucher code and
 * deep-link query parameters.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.model

import com.cyvilio.native_tanktaler_android.core.data.model.DeepLink

data class RegisterParams(
    val redirectTo: DeepLink? = null,
    val partnerName: String? = null,
    val voucherCode: String? = null,
    val deeplinkQueryParams: List<DeeplinkQueryParam> = emptyList()
)
