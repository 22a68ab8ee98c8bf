/*
 * Mirrors each account-features result from a flow into Session.accountFeatures. A success stores
 * its list and an error resets the value to null.
 */
package com.cyvilio.native_tanktaler_android.core.common.currentCoreState

import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureDto
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector<RydResult<List<AccountFeatureDto>, Unit>>
 *
 * this collects the results from the [AccountRepository.observeAccountFeatures] call.
 */
internal object AccountFeaturesRoomCollector : FlowCollector<RydResult<List<AccountFeatureDto>, Unit>> {

	override suspend fun emit(value: RydResult<List<AccountFeatureDto>, Unit>) {
		// Each emission overwrites the previous value, so an error drops a stored list.
		Session.accountFeatures = when (value) {
			is RydResult.Success -> value.data
			is RydResult.Error   -> null
		}
	}
}
