/*
 * Wipes all tables synchronously, cancels preloading, then runs the logout use case inside the
 * given scope.
 */
package com.cyvilio.native_tanktaler_android.core.common.currentCoreState

import com.cyvilio.native_tanktaler_android.core.database.clearAllTablesBlocking

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun logout(scope: CoroutineScope) {
	Session.rydDatabase.value.clearAllTablesBlocking()
	Session.dataPreloader.value.cancelPreloading("logout interruption", updateState = true)

	Session.logoutUserUseCase.value()
		.onEach {
			// Runs once for every value the use case emits, notifying observers each time.
			Session.clearSession(withNotifyingObservers = true)
		}
		.launchIn(scope)
}
