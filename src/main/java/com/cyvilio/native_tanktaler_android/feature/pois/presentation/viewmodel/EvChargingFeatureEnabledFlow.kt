/*
 * Turns each upstream EV charging feature value into one Boolean: true when present, false when
 * null.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureEvCharging
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class EvChargingFeatureEnabledFlow(private val upstream: Flow<AccountFeatureEvCharging?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each emission happens inside the upstream collection, so completion and cancellation
        // follow the upstream flow.
        upstream.collect { accountFeatureEvCharging ->
            collector.emit(accountFeatureEvCharging != null)
        }
    }
}
