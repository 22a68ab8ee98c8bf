/*
 * Sends a task failure to onRecoverableError when it is a ResolvableApiException, and sends every
 * other exception to onError.
 */
package com.cyvilio.location.provider

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener

class LatestLocationFailureListener(
    private val onRecoverableError: (ResolvableApiException) -> Unit,
    private val onError: (Exception) -> Unit
) : OnFailureListener {
    override fun onFailure(it: Exception) {
        if (it is ResolvableApiException) {
            onRecoverableError(it)
        } else onError(it)
    }
}
