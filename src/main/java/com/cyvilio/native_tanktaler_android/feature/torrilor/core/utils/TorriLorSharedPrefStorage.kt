/*
 * Persists one pending order as flat keys in a private SharedPreferences file and rebuilds it on
 * load. Save writes each field, removes the optional payment-method and price keys when they are
 * absent, and then commits synchronously. Load returns null unless order id, POI id and timestamp
 * are all present. One lazily created editor is reused by save and clear.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils

import android.content.Context

import com.cyvilio.torrilor.api.core.model.OrderPersistence
import com.cyvilio.torrilor.api.core.model.OrderType
import com.cyvilio.torrilor.api.core.model.PaymentMethodInformation
import com.cyvilio.torrilor.api.core.model.PaymentMethodType
import com.cyvilio.torrilor.api.core.utils.TorriLorStorage
import com.cyvilio.torrilor.api.domain.model.product.ProductType
import com.cyvilio.torrilor.api.presentation.model.PriceEntity

class TorriLorSharedPrefStorage(context: Context) : TorriLorStorage {

    private val preferences by lazy {
        context.getSharedPreferences("ryd_vinf", Context.MODE_PRIVATE)
    }
    private val editor by lazy {
        preferences.edit()
    }



    override fun loadOrderPersistence(): OrderPersistence? {

        val orderId = preferences.getString("oid", null)
        val poiId = preferences.getString("pid", null)
        // getLong needs a default, so contains is checked first; a stored 0 stays distinct from a
        // missing timestamp.
        val timeStamp = if(preferences.contains("timeStamp")) {
            preferences.getLong("timeStamp", 0L)
        } else {
            null
        }
        val productType = preferences.getString("productType", "UNKNOWN") ?: "UNKNOWN"

        val paymentMethodId = preferences.getString(
            "payment_method_id",
            null
        )
        val type = preferences.getString(
            "payment_method_type",
            null
        )
        var paymentMethodType: PaymentMethodType? = null

        // Matches the stored string against each enum's type. An unknown or missing value leaves
        // this null, which drops the payment method information on load.
        for(methodType in PaymentMethodType.values()) {
            if(methodType.type == type) {
                paymentMethodType = methodType
                break
            }
        }

        val paymentMethodInformation =
            if(paymentMethodId != null && paymentMethodType != null) {
                PaymentMethodInformation(paymentMethodId, paymentMethodType)
            } else {
                null
            }
        val priceAmount = preferences.getString(
            "authorize_price_amount",
            null
        )
        val priceCurrency =
            preferences.getString(
                "authorize_price_currency",
                null
            )
        // -1 stands for no stored precision. The price is rebuilt only when amount, currency and a
        // precision of zero or more are all present.
        val pricePrecision =
            preferences.getInt("authorize_price_precision", -1)

        val priceEntity = if(priceAmount != null && priceCurrency != null && pricePrecision >= 0) {
            PriceEntity(priceAmount, pricePrecision, priceCurrency)
        } else {
            null
        }

        val orderType =
            preferences.getString("orderType", "UNKNOWN") ?: "UNKNOWN"


        // OrderType.valueOf throws IllegalArgumentException for any stored name that is not an
        // OrderType constant, including the "UNKNOWN" fallback if that constant does not exist.
        return if (orderId != null && poiId != null && timeStamp != null) {
            OrderPersistence(
                orderId,
                poiId,
                timeStamp,
                priceEntity,
                paymentMethodInformation,
                OrderType.valueOf(orderType),
                ProductType.fromString(productType)
            )
        } else {
            null
        }
    }

    override fun saveOrderPersistence(persistence: OrderPersistence) {
        editor.putString("oid", persistence.orderId)
        editor.putString("pid", persistence.poiId)
        editor.putLong("timeStamp", persistence.timeStamp)
        // A null orderType stores null, which SharedPreferences treats as removing the key, so
        // load then falls back to "UNKNOWN".
        editor.putString("orderType", persistence.orderType?.name)
        editor.putString("productType", persistence.productType.name)
        // Absent optional parts are removed so values from an earlier order can't be combined with
        // this one on load.
        persistence.paymentMethodInformation?.let {
            editor.putString(
                "payment_method_id",
                it.paymentMethodId
            )
            editor.putString(
                "payment_method_type",
                it.paymentMethodType.type
            )
        } ?: run {
            editor.remove("payment_method_id")
            editor.remove("payment_method_type")
        }
        persistence.authorizePrice?.let {
            editor.putString(
                "authorize_price_amount",
                it.amount
            )
            editor.putString(
                "authorize_price_currency",
                it.currency
            )
            editor.putInt(
                "authorize_price_precision",
                it.precision
            )
        } ?:let {
            editor.remove(
                "authorize_price_amount"
            )
            editor.remove(
                "authorize_price_currency"
            )
            editor.remove(
                "authorize_price_precision"
            )
        }

        // commit writes synchronously, so the order is on disk before save returns; its boolean
        // result is ignored.
        editor.commit()
    }

    /**
     * Removes the stored order, so nothing is recovered later.
     */
    override fun clear() {
        // Empties every key in this preferences file, not only the order keys, and writes
        // asynchronously with apply.
        editor.clear().apply()
    }
}
