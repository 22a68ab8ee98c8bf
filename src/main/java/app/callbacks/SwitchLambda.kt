/*
 * Bundles many small callbacks into one function object. Each instance stores a receiver and an
 * integer selector, and invoke casts the receiver to the type that selector expects and runs one
 * action on it. Some branches change state in place and return Unit. Others build and return a
 * value such as a StateFlow, a Compose int state, a client or a CoroutineScope. The selector must
 * match the receiver's runtime type: a mismatch makes the cast throw ClassCastException when
 * invoke runs, not at construction, and any selector outside 0..28 falls through to the last
 * branch.
 */
package app.callbacks

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.braintreepayments.api.PayPalClient
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.location.provider.RydLocationProviderImpl
import com.cyvilio.native_tanktaler_android.auto.details.RydCarPoiDetailsScreen
import com.cyvilio.native_tanktaler_android.auto.details.RydCarPoiDetailsScreenController
import com.cyvilio.native_tanktaler_android.auto.details.`RydCarPoiDetailsScreenController$initializePoiDetailsStateFlow$$inlined$map$1`
import com.cyvilio.native_tanktaler_android.auto.details.RydCarPoiDetailsState
import com.cyvilio.native_tanktaler_android.auto.fuel_selection.RydCarFuelSelectionScreen
import com.cyvilio.native_tanktaler_android.auto.map.RydCarMapScreenController
import com.cyvilio.native_tanktaler_android.auto.settings.RydCarSettingsScreen
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.RydNotificationPresenter
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.`RydNotificationPresenter$coroutineScope_delegate$lambda$1$$inlined$CoroutineExceptionHandler$1`
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm.FCMMessageInteractorImpl
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm.`FCMMessageInteractorImpl$coroutineScope_delegate$lambda$2$$inlined$CoroutineExceptionHandler$1`
import com.cyvilio.native_tanktaler_android.feature.fileLog.presentation.base.RydFileLog
import com.cyvilio.native_tanktaler_android.feature.fileLog.presentation.screen.FileLogActivity
import com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.screen.LoyaltySetupViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.PoiFilterViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.`PoiFilterViewModel$initializeIsFilterActiveFlow$$inlined$map$1`
import com.cyvilio.native_tanktaler_android.feature.news.data.repository.NewsRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.news.presentation.screen.NewsViewModel
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoisMapViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.ReferAFriendScreenState
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.ReferAFriendViewModel
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PayPalBrowserSwitchActivity
import com.cyvilio.native_tanktaler_android.feature.rating.presentation.InAppReviewViewModel
import com.cyvilio.native_tanktaler_android.feature.rating.presentation.intent.InAppReviewIntent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.tutorial.TutorialActivity
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import com.cyvilio.native_tanktaler_android.main.presentation.screen.MainViewModel
import com.cyvilio.native_tanktaler_android.splash.presentation.intent.SplashIntent
import com.cyvilio.network.common.NetworkClient
import com.cyvilio.ryd.common.ui.biometric.BiometricPromptPresenter
import com.cyvilio.ryd.common.ui.biometric.`BiometricPromptPresenter$bioMetricCallback$2$1`
import com.cyvilio.torrilor.di.modules.ManagersModule
import com.cyvilio.torrilor.di.modules.NetworkModule
import com.cyvilio.torrilor.di.modules.StorageModule
import com.cyvilio.torrilor.di.modules.UtilsModule
import com.cyvilio.torrilor.manager.OrderFlowManager
import com.cyvilio.torrilor.sdk.env_config.RydSharedDependencies
import com.cyvilio.torrilor.state_watcher.LibraryStateWatcherImpl
import kotlin.collections.CollectionsKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import org.koin.core.context.GlobalContext

/** Runs one of several no-argument callbacks on [target], selected by [kind]. */
class SwitchLambda(
    val target: Any?,
    val kind: Int,
) : () -> Any? {
    /**
     * Wraps a one-argument function under selector 15, so invoking it calls that function with
     * SplashIntent.OnRetry; the cast there is unchecked, so a function built for another argument
     * type fails only when called.
     */
    constructor(function: Function1<*, *>) : this(function, 15)

    /**
     * The selector is checked on every call, so one instance can be invoked many times; branches
     * that construct flows, clients or scopes return a new object on each call.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // Reads the current snapshot of RydFileLog.messages; a null snapshot reaches
            // updateMessages as null instead of being transformed.
            val messages = RydFileLog.messages.value
            (target as FileLogActivity).updateMessages(messages?.let { CollectionsKt.y0(it) })
            Unit
        }
        1 -> {
            // Returns a Boolean rather than Unit: true when the selection holds at least one plug.
            !(target as TorriLorUIStateEntity.EvPlugSelection).plugs.isEmpty()
        }
        2 -> {
            target as MutableIntState
            // Counter saturates at 2: values 0 and 1 step up by one, while 2 or anything higher
            // stays unchanged.
            if (target.intValue < 2) target.intValue = target.intValue + 1
            Unit
        }
        3 -> {
            (target as FocusRequester).b()
            Unit
        }
        4 -> {
            (target as TutorialActivity).finish()
            Unit
        }
        5 -> {
            val viewModel = target as PoiFilterViewModel
            // Derives a read-only StateFlow from the editable filters, shared in the view model's
            // scope; WhileSubscribed(5000) keeps the upstream alive for 5 seconds after the last
            // collector leaves, and false is the value seen before the first mapped emission.
            viewModel.editableFilterFlow.let { filters ->
                `PoiFilterViewModel$initializeIsFilterActiveFlow$$inlined$map$1`(filters).stateIn(
                    viewModel.viewModelScope,
                    SharingStarted.WhileSubscribed(5000L),
                    false,
                )
            }
        }
        6 -> {
            (target as PoisMapViewModel).mutableState.run {
                // Retries until the swap succeeds: if another writer changed the state between the
                // read and compareAndSet, the copy is rebuilt from the newer value so that change
                // is kept, and only the event field becomes Consumed.
                while (true) {
                    val current = value
                    val copy = current.copy(event = StateEvent.Consumed)
                    if (compareAndSet(current, copy)) break
                }
            }
            Unit
        }
        7 -> {
            (target as MainViewModel).run { navigator.navigateTo("back") }
            Unit
        }
        8 -> {
            (target as InAppReviewViewModel).onIntent(InAppReviewIntent.OnLaunchGoogleInAppReviewLaunchComplete)
            Unit
        }
        9 -> {
            (target as NewsViewModel).run { refresh() }
            Unit
        }
        10 -> {
            (target as NavHostController).run { n() }
            Unit
        }
        11 -> {
            (target as NavBackStackEntry).run { mutableIntStateOf(arguments?.getInt("selectedTab") ?: 0) }
        }
        12 -> {
            (target as ReferAFriendViewModel).run {
                // Same compare-and-set retry as selector 6, applied to this view model's
                // mutableState so marking the event Consumed cannot drop a concurrent update.
                while (true) {
                    val current = mutableState.value
                    val copy = current.copy(event = StateEvent.Consumed)
                    if (mutableState.compareAndSet(current, copy)) break
                }
            }
            Unit
        }
        13 -> {
            (target as LoyaltySetupViewModel).run { loadLoyaltyPrograms(null) }
            Unit
        }
        // Returns the boxed float as read at the moment of invocation, not when this object was
        // created.
        14 -> (target as MutableFloatState).floatValue
        15 -> {
            @Suppress("UNCHECKED_CAST")
            val handler = target as Function1<SplashIntent, Unit>
            handler.invoke(SplashIntent.OnRetry)
            Unit
        }
        16 -> {
            // Builds a new biometric callback bound to the presenter on each call; a caller
            // needing one shared callback has to keep the result.
            `BiometricPromptPresenter$bioMetricCallback$2$1`(target as BiometricPromptPresenter)
        }
        17 -> {
            (target as NewsRepositoryImpl).run { createLazyValue() }
        }
        18 -> {
            target as RydCarPoiDetailsScreen
            // Only the poi id is taken from the screen; the controller is constructed from that id
            // alone.
            val id = target.poiId
            RydCarPoiDetailsScreenController(id)
        }
        19 -> {
            target as RydCarPoiDetailsScreenController
            // Reads the interactor from poiDetailsInteractorLazy, maps its details flow together
            // with the controller, and shares the result in the controller's scope; Loading is the
            // value until the first mapped item arrives, and the upstream stays active for 5
            // seconds after the last subscriber.
            target.poiDetailsInteractorLazy.value.let { interactor ->
                `RydCarPoiDetailsScreenController$initializePoiDetailsStateFlow$$inlined$map$1`(interactor.details, target)
            }.let { flow ->
                flow.stateIn(
                    target.scope,
                    SharingStarted.WhileSubscribed(5000L),
                    RydCarPoiDetailsState.Loading,
                )
            }
        }
        // The cast assumes the controller holds a RydLocationProviderImpl; any other provider type
        // throws ClassCastException here.
        20 -> {
            ((target as RydCarMapScreenController).locationProvider as RydLocationProviderImpl).locationState
        }
        21 -> {
            target as ReferAFriendScreenState
            target.referralCode
        }
        22 -> {
            target as ManagersModule
            // The module is only type-checked; each call returns a fresh OrderFlowManager.
            OrderFlowManager()
        }
        23 -> {
            // RydSharedDependencies.baseUrl must be set before this runs, otherwise the !! throws
            // NullPointerException.
            val baseUrl = RydSharedDependencies.baseUrl!!
            val logger = (target as NetworkModule).loggerLazy.value
            // Timeout is fixed at 63000 ms, which is 63 seconds, and isDebug is always false here.
            NetworkClient(baseUrl = baseUrl, logger = logger, timeoutMillis = 63000L, isDebug = false)
        }
        24 -> {
            target as StorageModule
            // Same precondition as selector 23: sharedPrefStorage must already be set or the !!
            // throws.
            RydSharedDependencies.sharedPrefStorage!!
        }
        25 -> {
            target as UtilsModule
            // Like selector 22, the module is only cast and a new watcher is returned per call.
            LibraryStateWatcherImpl()
        }
        26 -> {
            val screen = target as RydCarSettingsScreen
            // Builds a fuel selection screen with the settings screen's car context and hands it
            // to screenManager.
            screen.screenManager
                .c(RydCarFuelSelectionScreen(screen.carContext))
            Unit
        }
        27 -> {
            val activity = target as PayPalBrowserSwitchActivity
            // Builds a new PayPalClient from the activity and the Braintree client read from
            // braintreeClientLazy.
            PayPalClient(activity, activity.braintreeClientLazy.value)
        }
        28 -> {
            // GlobalContext.get() requires Koin to have been started; if it has not, this throws
            // before any scope is built.
            val presenter = target as RydNotificationPresenter
            // The provider is resolved but the scope runs on the main dispatcher directly.
            GlobalContext.get().get<CoroutinesDispatcherProvider>()
            // Combines the main dispatcher with an exception handler bound to the presenter, so
            // uncaught failures in coroutines launched in this scope go to that handler.
            CoroutineScope(
                Dispatchers.Main +
                    `RydNotificationPresenter$coroutineScope_delegate$lambda$1$$inlined$CoroutineExceptionHandler$1`(presenter),
            )
        }
        else -> {
            // Fallback for every selector not matched above, negatives and values over 28
            // included; the receiver must then be an FCMMessageInteractorImpl.
            val interactor = target as FCMMessageInteractorImpl
            // The provider is resolved but the scope runs on the main dispatcher directly.
            GlobalContext.get().get<CoroutinesDispatcherProvider>()
            // Same shape as selector 28, with the exception handler bound to the interactor
            // instead of the presenter.
            CoroutineScope(
                Dispatchers.Main +
                    `FCMMessageInteractorImpl$coroutineScope_delegate$lambda$2$$inlined$CoroutineExceptionHandler$1`(interactor),
            )
        }
    }
}
