/*
 * Turns a stream of nullable EV-charging account features into a Boolean stream: true whenever a
 * feature is present, false for null. Each collect starts a fresh mapping over upstream.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter

import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureEvCharging
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class BuildUiSectionsMap(
    private val upstream: Flow<AccountFeatureEvCharging?>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream
        .map { it != null }
        .collect(collector)
}
