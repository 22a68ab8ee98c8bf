/*
 * Serves the car host: every session it creates is a new RydAppCarSession, and the host check
 * depends on whether the app is built debuggable.
 */
package com.cyvilio.native_tanktaler_android.auto

import android.content.pm.ApplicationInfo

import androidx.car.app.CarAppService
import androidx.car.app.Session
import androidx.car.app.SessionInfo
import androidx.car.app.validation.HostValidator

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob

class RydAppCarService : CarAppService() {

    private val job: CompletableJob = SupervisorJob()

    override fun onCreateSession(sessionInfo: SessionInfo): Session {
        return RydAppCarSession()
    }

    override fun createHostValidator(): HostValidator {
        // Allow all apps to connect to our car app service in debuggable builds,
        // otherwise only the known car app hosts.
        return if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            HostValidator.ALLOW_ALL_HOSTS_VALIDATOR
        } else {
            // Release builds accept only the hosts named in the car library's allowlist array
            // resource.
            HostValidator.Builder(applicationContext)
                .addAllowedHosts(androidx.car.app.R.array.hosts_allowlist_sample)
                .build()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Ending the supervisor job here also cancels any child jobs attached to it.
        job.cancel()
    }
}
