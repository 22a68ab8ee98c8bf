/*
 * Base for one ECall setup step: subclasses implement execute, then call succeed or fail, which
 * mark it finished and notify its listener.
 */
package com.cyvilio.native_tanktaler_android.core.ecall.jobs

import com.cyvilio.native_tanktaler_android.core.ecall.ECallSetupSession

abstract class AECallSetupJob(val jobListener: JobListener, val setupSession: ECallSetupSession) {

    abstract fun execute()

    var finished = false

    fun succeed() {
        finished = true
        jobListener.onSuccess()
    }

    fun fail() {
        finished = true
        jobListener.onFailure()
    }

}
