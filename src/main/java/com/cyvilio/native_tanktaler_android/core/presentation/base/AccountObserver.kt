/*
 * Keeps the session account and its features fresh, and reports each reload outcome as a Boolean
 * on accountUpdates. A polling loop started at construction checks every five minutes whether
 * Session.account is missing or older than the refresh interval, and reloads it if so. A second
 * coroutine collects observables.pushFlow and reloads either the account or only its features for
 * certain notification types. A successful account reload chains into a forced features reload, so
 * true is emitted only after the features load succeeds, and a failure at either stage emits
 * false. All loading runs on the IO dispatcher and reads the current account from the global
 * Session.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.base

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Observables
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetAccountByIdUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetAccountFeaturesByIdUseCase
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.ryd.utils.RydLog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Periodically reloads the current account and reacts to push notifications that change it.
 */
class AccountObserver(
    private val accountFeaturesUseCase: GetAccountFeaturesByIdUseCase,
    private val accountUseCase: GetAccountByIdUseCase,
    private val observables: Observables
) {

    /**
     * With extraBufferCapacity of 1, one emitted result can wait for slow collectors without
     * suspending the emitter.
     */
    private val accountUpdateEvents = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val accountUpdates = accountUpdateEvents.asSharedFlow()

    companion object {
        // Fifteen minutes is 900,000 ms; the polling loop treats an account older than this as
        // expired.
        val accountRefreshIntervalMillis = TimeUnit.MINUTES.toMillis(15)  // in ms

        // Does nothing when there is no session account or its id is null. Otherwise it loads the
        // account with the second argument true and, on success, forces a features reload for the
        // returned id.
        private fun reloadAccount(accountObserver: AccountObserver) {
            Session.account?.let { account ->
                account.id?.let { accountId ->
                    accountObserver.scope.launch(Dispatchers.IO) {
                        when (val apiResult = accountObserver.accountUseCase.accountRepository.loadAccount(accountId, true)) {
                            is ApiResult.Success -> accountObserver.updateAccountFeatures(accountId = apiResult.data.id, forceRefresh = true)
                            else -> {
                                accountObserver.scope.launch { accountObserver.accountUpdateEvents.emit(false) }
                            }
                        }
                    }
                }
            }
        }
    }

    private val scope = CoroutineScope(Dispatchers.IO)

    private var loadingJob: Job? = null

    init {
        with(loadingJob) {
            this?.cancel()
            loadingJob = CoroutineScope(Dispatchers.IO).launch {
                while (isActive) {
                    val isExpired = Session.account?.let {
                        // A missing timestamp counts as 0, so such an account always counts as
                        // expired. For example, a timestamp 20 minutes old gives 1,200,000 >
                        // 900,000 and triggers a reload.
                        System.currentTimeMillis() - (it.lastUpdateTimeStamp ?: 0) > accountRefreshIntervalMillis
                    } ?: false
                    if (Session.account == null || isExpired) {
                        reloadAccount(this@AccountObserver)
                    }
                    // Checks run every five minutes, so an account is reloaded up to about five
                    // minutes after it passes the interval.
                    delay(TimeUnit.MINUTES.toMillis(5))
                }
            }
        }

        scope.launch {
            observables.pushFlow.collect { data ->
                val notificationType = data.pushNotificationType
                val currentAccount = Session.account

                // A push is handled when no account is loaded or when the message targets the
                // current account id.
                if (currentAccount == null || currentAccount.id == data.message.account) {
                    // Branches on the enum ordinal, so reordering the notification enum changes
                    // which branch a push takes.
                    when (notificationType.ordinal) {
                        // notifications that change the account features
                        8, 9, 10, 11 -> {
                            RydLog.logDebug(this@AccountObserver, "Reload account features after push notification.")
                            // With no current account, pushes that change features are ignored.
                            currentAccount?.let {
                                updateAccountFeatures(accountId = it.id, forceRefresh = true)
                            }
                        }

                        // notifications that change the account itself
                        16, 21, 25 -> {
                            RydLog.logDebug(this@AccountObserver, "Reload account after push notification.")
                            reloadAccount(this@AccountObserver)
                        }

                        else -> Unit
                    }
                }
            }
        }
    }

    /** Reloads the current account, then its features. */
    fun reloadAccount() = reloadAccount(this)

    fun updateAccountFeatures(accountId: String, forceRefresh: Boolean) {
        scope.launch(Dispatchers.IO) {
            val result = accountFeaturesUseCase.accountRepository.loadAccountFeatures(accountId, forceRefresh)
            // Success emits true and any other result emits false; each emit runs in its own
            // coroutine.
            when (result) {
                is ApiResult.Success -> scope.launch { accountUpdateEvents.emit(true) }
                else -> scope.launch { accountUpdateEvents.emit(false) }
            }
        }
    }
}
