/*
 * Holds one coroutine scope that runs work on the IO dispatcher. The object creates it on first
 * access, and every caller shares it.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.data.repository

import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal object ResetOnLogoutScopeProvider : ScopeProvider {

    override val scope: CoroutineScope = buildCoroutineScope()

    private fun buildCoroutineScope(): CoroutineScope {
        // A failing child coroutine does not cancel its sibling coroutines or this scope.
        val supervisorJob = SupervisorJob()

        // Uncaught exceptions from launched coroutines are logged with their message instead of
        // being rethrown.
        val errorHandler = CoroutineExceptionHandler { _, throwable ->
            RydLog.logError(TAG, "Unhandled coroutine exception: ${throwable.message}")
        }

        return CoroutineScope(Dispatchers.IO + supervisorJob + errorHandler)
    }

    private const val TAG = "ResetOnLogoutScopeProvider"
}
