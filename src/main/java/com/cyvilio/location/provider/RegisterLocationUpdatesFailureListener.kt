/*
 * Sorts a failed location-updates registration: ResolvableApiException goes to onRecoverableError,
 * and any other exception goes to onError.
 */
package com.cyvilio.location.provider

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener

internal class RegisterLocationUpdatesFailureListener(
    private val onRecoverableError: (ResolvableApiException) -> Unit,
    private val onError: (Exception) -> Unit
) : OnFailureListener {
    override fun onFailure(it: Exception) {
        if (it is ResolvableApiException) {
            onRecoverableError(it)
        } else onError(it)
    }
}
