package com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils

import com.cyvilio.native_tanktaler_android.core.common.firebase.FirebaseFeatureFlagsProvider
import com.cyvilio.ryd.FeatureFlagsProvider

import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds the request objects used with the Google Pay Payments API.
 */
class PaymentsUtil constructor(
    provider: FeatureFlagsProvider,
) {

    val allowedCardNetworks: JSONArray
    val allowedAuthMethods: JSONArray
    val baseRequest: JSONObject

    /**
     * All values are fixed when the instance is built, so later remote config changes are not
     * picked up.
     */
    init {
        baseRequest =
            JSONObject().apply {
                put("apiVersion", 2)
                put("apiVersionMinor", 0)
            }

        allowedAuthMethods = JSONArray(Constants.allowedAuthMethods)

        // Card networks come from remote config as a JSON list; a value that can't be parsed falls back to the defaults
        val networksJson =
            FirebaseFeatureFlagsProvider.firebaseRemoteConfig.getString("google_pay_networks")
        // Gson yields null for an empty string or JSON null, which selects the defaults. "[]" is
        // kept as an empty network list.
        val remoteNetworks: List<String>? =
            try {
                FirebaseFeatureFlagsProvider.gson.fromJson(
                    networksJson,
                    FirebaseFeatureFlagsProvider.stringListTypeToken
                )
            } catch (e: Exception) {
                null
            }

        allowedCardNetworks =
            JSONArray(remoteNetworks ?: Constants.allowedCardNetworks)
    }

    /**
     * Card payment method configuration for the API.
     *
     * @return card payment method configuration for the API.
     * @throws JSONException
     */
    fun getCardPaymentMethod(): JSONObject {
        val cardPaymentMethod = JSONObject()
        val parameters = JSONObject().apply {
            put("allowedAuthMethods", allowedAuthMethods)
            put("allowedCardNetworks", allowedCardNetworks)
            // Requiring a FULL billing address is what lets parseUserDetails find name, address
            // and postal fields.
            put("billingAddressRequired", true)

            val billingAddressParameters = JSONObject().apply {
                put("format", "FULL")
            }

            put("billingAddressParameters", billingAddressParameters)
        }

        cardPaymentMethod.put("type", "CARD")
        cardPaymentMethod.put("parameters", parameters)

        return cardPaymentMethod
    }
}
