/*
 * Sealed choice between no details and wash details, whose code and expiry default to null.
 */
package com.cyvilio.torrilor.api.presentation.model

sealed class OrderOverviewDetails {

    data object NoDetails : OrderOverviewDetails()

    data class WashOrderOverview(
        val washCode: String? = null,
        val expiryDate: String? = null,
    ) : OrderOverviewDetails()
}
