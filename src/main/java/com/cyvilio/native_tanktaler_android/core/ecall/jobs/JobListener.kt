/*
 * Callback a setup step uses to report success or failure.
 */
package com.cyvilio.native_tanktaler_android.core.ecall.jobs

interface JobListener {
    fun onSuccess()
    fun onFailure()
}
