/*
 * Tags Crashlytics reports with a "carrier" custom key that holds the SIM operator name, once the
 * Firebase and Koin initializers have run.
 */
package com.cyvilio.native_tanktaler_android.core.initializers

import android.content.Context
import android.telephony.TelephonyManager
import androidx.startup.Initializer
import com.google.firebase.crashlytics.FirebaseCrashlytics

class FirebaseCrashlyticsIntializer : Initializer<Unit> {

    override fun create(context: Context) {
        // A missing telephony service, a null operator name or any exception reading it all give
        // an empty string, so the key is always set.
        val simSource = try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            telephonyManager?.simOperatorName ?: ""
        } catch (error: Exception) {
            ""
        }
        FirebaseCrashlytics.getInstance().setCustomKey("carrier", simSource)
    }

    /**
     * Listing Firebase and Koin here makes androidx.startup run their create methods first.
     */
    override fun dependencies() = listOf(FirebaseAppInitializer::class.java, KoinInitializer::class.java)
}
