/*
 * Mirrors each account result from a flow into Session.account. A successful result stores its
 * data, while both Error and Failure results reset the account to null.
 */
package com.cyvilio.native_tanktaler_android.core.common.currentCoreState

import com.cyvilio.native_tanktaler_android.core.domain.model.Account
import com.cyvilio.network.common.model.ApiResult

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector<ApiResult<Account, *>>
 *
 * this collects the results from the [AccountRepository.observeAccount] call.
 */
internal object AccountRoomCollector : FlowCollector<ApiResult<Account, *>> {

	override suspend fun emit(value: ApiResult<Account, *>) {
		Session.account = when (value) {
			is ApiResult.Error,
			is ApiResult.Failure -> null
			is ApiResult.Success -> value.data
		}
	}
}
