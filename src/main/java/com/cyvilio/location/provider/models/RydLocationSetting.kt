package com.cyvilio.location.provider.models

import com.google.android.gms.common.api.ResolvableApiException

/**
 * Wrapper around relevant resolution API flows is [ResolvableApiException]
 */
sealed class RydLocationSetting {
    data object Success: RydLocationSetting()

    /**
     * Keeps the exception so the caller can start its resolution flow.
     */
    data class Recoverable(val exception: ResolvableApiException): RydLocationSetting()

    data object UnRecoverable: RydLocationSetting()
}
