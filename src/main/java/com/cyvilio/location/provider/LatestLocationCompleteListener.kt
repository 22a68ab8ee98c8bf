/*
 * Sorts the outcome of a location task into one of three callbacks. A successful task with a
 * non-null location goes to onSuccess, and a successful task with a null result calls nothing.
 * Failed or cancelled tasks go to onRecoverableError when resolvable, otherwise to onError.
 */
package com.cyvilio.location.provider

import android.location.Location
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal class LatestLocationCompleteListener<TResult>(
    private val onSuccess: (Location) -> Unit,
    private val onRecoverableError: (ResolvableApiException) -> Unit,
    private val onError: (Exception) -> Unit
) : OnCompleteListener<Location> {
    override fun onComplete(task: Task<Location>) {
        if (task.isSuccessful) {
            val location = task.result
            if (location != null) {
                onSuccess(location)
            }
        } else {
            val exception = task.exception
            if (exception is ResolvableApiException) {
                onRecoverableError(exception)
            } else onError(exception ?: IllegalStateException("Location task failed"))
        }
    }
}
