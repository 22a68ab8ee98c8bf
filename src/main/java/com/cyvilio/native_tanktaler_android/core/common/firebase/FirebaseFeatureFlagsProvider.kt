/*
 * Serves feature-flag values from Firebase Remote Config, with built-in defaults used until
 * fetched values are activated. initializeRemoteConfig must run before getFlagValue, because the
 * config field is late-initialized and reading it earlier throws. getFlagValue picks the typed
 * Remote Config getter from the requested class's name.
 */
package com.cyvilio.native_tanktaler_android.core.common.firebase

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyvilio.common.models.PaymentMerchant
import com.cyvilio.ryd.FeatureFlagsProvider
import kotlin.reflect.KClass
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object FirebaseFeatureFlagsProvider : FeatureFlagsProvider, KoinComponent {
    val gson: Gson by inject()
    val paymentMerchantTypeToken by lazy { object : TypeToken<Map<String, PaymentMerchant>>() {} }
    val stringListTypeToken by lazy { object : TypeToken<List<String>>() {} }
    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig
        private set

    /**
     * These defaults are applied before any fetch; the list flags and the merchant flag are stored
     * as JSON strings.
     */
    val defaultConfigValues = mapOf(
        "map_filter_opening_hours_whitelist" to "[\"DE\",\"AT\"]",
        "map_filter_fuel_type_whitelist" to "[\"DE\",\"AT\"]",
        "min_required_app_version" to 210521467,
        // The readers' fallback: top-up is offered within 100 m of a station.
        "max_distance_allow_topup" to 100.0,
        "GPAY_MID" to "{" +
                "   \"DE\": {" +
                "     \"merchantId\": \"YOUR_MERCHANT_ID\"," +
                "     \"countryCode\": \"DE\"" +
                "   } " +
                "}"
    )

    fun initializeRemoteConfig() {
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance().apply {
            setDefaultsAsync(defaultConfigValues)
            // Setting defaults, fetching and activation all run asynchronously and are not
            // awaited, so early reads may still see defaults.
            fetchAndActivate()
        }
        firebaseRemoteConfig.ensureInitialized()
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T: Any> getFlagValue(key: String, type: KClass<*>): T? {
        // Matching uses the Kotlin qualified name, such as kotlin.Long, so a Java boxed class like
        // java.lang.Long falls to the else branch and returns null.
        return when (type.qualifiedName) {
            String::class.qualifiedName -> firebaseRemoteConfig.getString(key)
            Boolean::class.qualifiedName -> firebaseRemoteConfig.getBoolean(key)
            Long::class.qualifiedName -> firebaseRemoteConfig.getLong(key)
            Double::class.qualifiedName -> firebaseRemoteConfig.getDouble(key)
            else -> null
        } as? T
    }

}
