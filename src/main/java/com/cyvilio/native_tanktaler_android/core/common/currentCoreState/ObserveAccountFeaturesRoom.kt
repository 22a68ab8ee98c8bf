/*
 * Collects account features into AccountFeaturesRoomCollector, suspending until the flow ends.
 */
package com.cyvilio.native_tanktaler_android.core.common.currentCoreState

internal suspend fun observeAccountFeaturesRoom() {
	Session.accountRepository.value
		.observeAccountFeatures()
		.collect(AccountFeaturesRoomCollector)
}
