/*
 * Wraps a Braintree DataCollector and keeps the first non-null device data string it returns.
 * Later requests are answered from that value without collecting again.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor

import android.content.Context

import com.braintreepayments.api.DataCollector

class BrainTreeDataCollectorHelper {

    private val dataCollector: DataCollector

    // Создает экземпляр с конкретным DataCollector
    internal constructor(dataCollector: DataCollector, context: Context) {
        this.dataCollector = dataCollector
        this.context = context
    }

    val context: Context
    var deviceData: String? = null

    // Функция для сбора данных устройства с использованием BrainTree
    fun collectDeviceData(onDeviceData: ((deviceData: String?, error: Exception?) -> Unit)?) {
        // Collection runs only while nothing is cached. The callback receives the cached value,
        // not the raw result, so a failed first attempt reports null with the error, and the next
        // call tries again.
        if (deviceData == null) {
            dataCollector.collectDeviceData(context) { deviceData, error ->
                if (deviceData != null) {
                    this.deviceData = deviceData
                }

                onDeviceData?.invoke(this.deviceData, error)
            }
        } else {
            onDeviceData?.invoke(deviceData, null)
        }
    }
}
