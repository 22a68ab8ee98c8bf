/*
 * Loads everything the main screen needs for a user into the session, and reports progress and the
 * outcome through a state flow. preLoadData starts one job on an IO scope. That job loads the
 * user, then loads account, account features, news, params and cars in parallel when the session
 * has an account id, then loads payment methods. It then waits for the navigation and badge
 * callbacks before tagging analytics and Crashlytics and emitting Success. Every private loader
 * that gets a non-success result calls cancelPreloading, which emits Failed and cancels the shared
 * job, and ensureActive checks stop the sequence between stages.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.base

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.NotificationBadgeProvider
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetAccountByIdUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetAccountFeaturesByIdUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetParamsUseCase
import com.cyvilio.native_tanktaler_android.core.presentation.model.PreloadingUIState
import com.cyvilio.native_tanktaler_android.feature.news.domain.usecase.GetNewsUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.GetPaymentMethodsUseCase
import com.cyvilio.native_tanktaler_android.feature.user.domain.usecase.GetUserCarsUseCase
import com.cyvilio.native_tanktaler_android.feature.user.domain.usecase.IsValidUserUseCase
import com.cyvilio.native_tanktaler_android.feature.user.domain.usecase.LoadUserUseCase
import com.cyvilio.native_tanktaler_android.main.common.navigation.NavigationState
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.ryd.analytics.tracking.RydAnalyticsTrackerImpl
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlin.coroutines.resume

/**
 * Runs at most one preload at a time, because starting a new one cancels the job already stored.
 */
class DataPreloader(
    private val accountUseCase: GetAccountByIdUseCase,
    private val accountFeaturesUseCase: GetAccountFeaturesByIdUseCase,
    private val paymentMethodsUseCase: GetPaymentMethodsUseCase,
    private val navigationState: NavigationState,
    private val badgeProvider: NotificationBadgeProvider,
    private val newsUseCase: GetNewsUseCase,
    private val userCarsUseCase: GetUserCarsUseCase,
    private val paramsUseCase: GetParamsUseCase,
    private val analyticsTracker: AnalyticsTracker,
    private val loadUserUseCase: LoadUserUseCase,
    private val isValidUserUseCase: IsValidUserUseCase
) {
    /**
     * The current run; cancelPreloading acts only while this job is active.
     */
    private var preloadJob: Job? = null
    /**
     * Starts at Trying(0f), so collectors see a progress value before preLoadData is ever called.
     */
    private val mutableUiState = MutableStateFlow<PreloadingUIState>(PreloadingUIState.Trying(0f))
    val uiState: StateFlow<PreloadingUIState> = mutableUiState.asStateFlow()
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * The success payload is ignored here; the call only matters for its effect on the repository
     * and, on any other result, for stopping the whole preload.
     */
    private suspend fun loadAccount(accountId: String) {
        when (accountUseCase.accountRepository.loadAccount(accountId, true)) {
            is ApiResult.Success -> {
            }

            else -> {
                cancelPreloading("Account", true)
            }
        }
    }

    private suspend fun loadAccountFeatures(accountId: String) {
        when (accountFeaturesUseCase.accountRepository.loadAccountFeatures(accountId, true)) {
            is ApiResult.Success -> {
            }

            else -> {
                cancelPreloading("AccountFeatures", true)
            }
        }
    }

    private suspend fun loadCars() {
        when (userCarsUseCase()) {
            is RydResult.Success -> {
            }

            else -> {
                cancelPreloading("Cars", true)
            }
        }
    }

    private suspend fun loadParams() {
        when (paramsUseCase.loadParams()) {
            is RydResult.Success -> {
            }

            else -> {
                cancelPreloading("Params", true)
            }
        }
    }

    private suspend fun loadPaymentMethods() {
        // A session with no user or no firstAccountId counts as a failure too, so the preload
        // still stops with Failed.
        Session.userPair?.first?.firstAccountId?.let { accountId ->
            when (paymentMethodsUseCase.getPaymentMethods(poiId = null, accountId = accountId)) {
                is ApiResult.Success<*> -> {
                }

                else -> {
                    cancelPreloading("PaymentMethods", true)
                }
            }
        } ?: cancelPreloading("PaymentMethods", true)
    }

    private suspend fun loadUser(userId: String) {
        when (loadUserUseCase(userId)) {
            is RydResult.Success -> {
            }

            else -> {
                cancelPreloading("User", true)
            }
        }
    }

    /**
     * Being public with updateState lets outside callers stop the run without emitting Failed. The
     * isActive guard means that once one parallel loader has cancelled the job, later failures
     * neither log again nor touch the state.
     */
    fun cancelPreloading(name: String, updateState: Boolean) {
        if (preloadJob?.isActive == true) {
            RydLog.logDebug("PRELOADING_DATA", "Error: Preloading canceled because failed: $name")
            if (updateState) {
                mutableUiState.value = PreloadingUIState.Failed
            }
            preloadJob?.cancel()
            preloadJob?.cancel()
        }
    }

    /**
     * An empty id returns at once, leaving the state and any running job as they are.
     */
    fun preLoadData(userId: String) {
        if (userId.isEmpty()) {
            return
        }

        // The previous run is cancelled before progress resets to 0, so an old job cannot emit
        // over the new one.
        preloadJob?.cancel()
        setProgress(0)
        preloadJob = scope.launch {
            val startupTrace = FirebasePerformance.getInstance().newTrace("data_preloader")
            startupTrace.start()

            setProgress(1)
            val currentUser = Session.userPair?.first
            // The user already held in the session counts as valid without asking the backend
            val isCurrentUserValid = if (currentUser?.id == userId) {
                true
            } else {
                isValidUserUseCase.repository.isValidUser(userId)
            }

            // This flag is only recorded on the trace; loadUser below runs whether it is true or
            // false.
            startupTrace.putAttribute("skip_user_load", isCurrentUserValid.toString())

            loadUser(userId)

            // If loadUser failed and cancelled this job, the coroutine stops here instead of
            // moving on to later stages.
            ensureActive()

            setProgress(2)

            // When this is null, the parallel stage is skipped, but loadPaymentMethods will then
            // fail for the same missing id.
            val accountId = Session.userPair?.first?.firstAccountId
            startupTrace.putAttribute("is_guest_user", Session.isGuest.toString())

            // These async children belong to preloadJob, so a loader that cancels the job also
            // cancels its siblings. awaitAll returns only after all five finish. The news result
            // is discarded and never triggers cancellation.
            accountId?.let { id ->
                listOf(
                    async { loadAccount(accountId = id) },
                    async { loadAccountFeatures(accountId = id) },
                    async {
                        newsUseCase.repository.getNews()
                        Unit
                    },
                    async { loadParams() },
                    async { loadCars() },
                ).awaitAll()
            }

            ensureActive()
            setProgress(3)
            loadPaymentMethods()
            ensureActive()

            // Wait until the navigation has been rebuilt
            suspendCancellableCoroutine {
                // The callback is set before updateNavigationItems is called, so a notification
                // fired during that call still resumes the coroutine. The isActive check keeps a
                // cancelled continuation from being resumed.
                navigationState.onNavigationChanged = {
                    if (it.isActive) it.resume(Unit)
                }
                navigationState.updateNavigationItems()
                badgeProvider.refreshBadges()
            }

            // Wait until the notification badges have been refreshed
            suspendCancellableCoroutine {
                // The badge refresh in the block above does not wait; this overload with a
                // callback is the one that holds the sequence until the refresh reports back.
                badgeProvider.refreshBadges {
                    if (it.isActive) it.resume(Unit)
                }
            }

            // The placeholder is used when the session holds no user or account, so analytics
            // still receives a value.
            val analyticsUserId = Session.userPair?.first?.id ?: "N/A"
            val analyticsAccountId = Session.account?.id ?: "N/A"
            val analytics = analyticsTracker.tracker as RydAnalyticsTrackerImpl
            analytics.firebaseProvider.firebaseAnalytics.value.setUserId(analyticsUserId)
            analytics.firebaseProvider.firebaseAnalytics.value
                .setUserProperty("account_id", analyticsAccountId)

            // Crashlytics gets the literal text "null" when the ids are missing.
            FirebaseCrashlytics.getInstance()
                .setCustomKey("user_id", Session.userPair?.first?.id ?: "null")
            FirebaseCrashlytics.getInstance()
                .setCustomKey("account_id", Session.userPair?.first?.firstAccountId ?: "null")

            startupTrace.stop()
            // Success is emitted only after every stage has passed without cancellation; a failed
            // run ends with Failed from cancelPreloading instead.
            mutableUiState.value = PreloadingUIState.Success
        }
    }

    private fun setProgress(step: Int) {
        // Maps the steps 0 to 3 onto a fraction: step 1 gives about 0.333, step 2 about 0.667, and
        // step 3 gives 1.0.
        mutableUiState.update { PreloadingUIState.Trying(step / 3.0f) }
    }
}
