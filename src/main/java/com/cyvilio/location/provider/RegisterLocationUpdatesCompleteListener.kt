/*
 * Maps a location-updates registration onto callbacks. Success calls onSuccess, and a cancelled
 * task calls onRecoverableError when the exception is resolvable, otherwise onError. onError
 * receives an IllegalStateException when the task holds no exception. LocationObserverLiveData
 * passes doOnLocationAvailable as onSuccess.
 */
package com.cyvilio.location.provider

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Reports a location-updates registration. Success has no result. Failures reach
 * RegisterLocationUpdatesFailureListener; only a cancelled registration is reported here.
 */
internal class RegisterLocationUpdatesCompleteListener(
    private val onSuccess: () -> Unit,
    private val onRecoverableError: (ResolvableApiException) -> Unit,
    private val onError: (Exception) -> Unit
) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            onSuccess()
        } else if (task.isCanceled) {
            val exception = task.exception
            if (exception is ResolvableApiException) {
                onRecoverableError(exception)
            } else onError(exception ?: IllegalStateException("Location task failed"))
        }
    }
}
