/*
 * Watches every OkHttp response for HTTP 401 and triggers a logout of the core, passing the
 * response through unchanged.
 */
package com.cyvilio.native_tanktaler_android.core

import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Response

class UnauthorizedInterceptor(private val core: Core) : Interceptor {
    private var logoutJob: Job? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        if (response.code == 401) {
            RydLog.logError("UnauthorizedInterceptor", "API Response 401\n===============================\n${response.message}\n===============================\nLogging out...")
            // A new logout is launched on the main dispatcher only when no earlier logout job is
            // still active, so a burst of 401 responses starts one logout.
            if (logoutJob == null || !logoutJob!!.isActive) {
                logoutJob = CoroutineScope(Dispatchers.Main).launch {
                    core.logout()
                }
            }
        }

        return response
    }
}
