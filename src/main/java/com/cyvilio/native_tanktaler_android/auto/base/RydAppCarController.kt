/*
 * Gives each car controller its own main-thread coroutine scope plus an observer that cancels it.
 */
package com.cyvilio.native_tanktaler_android.auto.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

abstract class RydAppCarController {

    private val job: Job = SupervisorJob()
    /**
     * Immediate dispatch runs work at once when already on the main thread.
     */
    val scope: CoroutineScope = CoroutineScope(job + Dispatchers.Main.immediate)
    val controllerLifecycle = RydAppCarControllerLifecycleObserver(this)

}
