/*
 * Cancels a controller's coroutine scope, with all its running coroutines, when the lifecycle it
 * observes is destroyed.
 */
package com.cyvilio.native_tanktaler_android.auto.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import kotlinx.coroutines.cancel

class RydAppCarControllerLifecycleObserver(private val controller: RydAppCarController) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        controller.scope.cancel()
    }
}
