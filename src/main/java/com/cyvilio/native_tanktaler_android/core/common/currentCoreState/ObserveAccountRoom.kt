/*
 * Feeds observed account results into AccountRoomCollector and suspends until the flow ends.
 */
package com.cyvilio.native_tanktaler_android.core.common.currentCoreState

internal suspend fun observeAccountRoom() {
	Session.accountRepository.value
		.observeAccount(null, false)
		.collect(AccountRoomCollector)
}
