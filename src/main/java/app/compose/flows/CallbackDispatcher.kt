/*
 * Routes many UI callbacks through one Function1 object: a branch number fixed at construction
 * picks the handler that invoke runs, and four untyped captured slots carry that handler's
 * dependencies. The handlers cover login input and the keyboard action, map intents, the
 * onboarding navigation graph, binding a MapView to lifecycle and memory callbacks,
 * permission-gated image picking, tax id input, three lazy list builders and a PIN check. invoke
 * casts p1 and the captured slots to the types its branch expects, so each branch must be paired
 * with matching captured values. Every branch returns Unit except branch 4, which returns its
 * effect's dispose result.
 */
package app.compose.flows

import android.content.ComponentCallbacks
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.presentation.model.DiModuleFunction
import com.cyvilio.native_tanktaler_android.core.presentation.model.EmailState
import com.cyvilio.native_tanktaler_android.core.presentation.model.PasswordState
import com.cyvilio.native_tanktaler_android.core.presentation.model.TaxIdState
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.presentation.NearbyListContentType
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.presentation.NearbyListEmptyContent
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.presentation.NearbyListItemContent
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.presentation.NearbyListKeys
import com.cyvilio.native_tanktaler_android.feature.map.presentation.DeviceLocationViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.MapCameraSettingsViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.MapViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.MapIntent
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.OnboardingActivity
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.model.OnboardingStepType
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.navigation.graph.addOnboardingGraph
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.MapMessage
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoisMapViewModel
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.TorriLorNavigationEvent
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.PictureEditViewModel
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPBillingDetails
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpInfo
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.PaymentMethodItemContent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.PaymentMethodKeys
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.AllaneCarItemContent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.AllaneCarKeys
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowPaymentMethodsState
import com.cyvilio.native_tanktaler_android.main.common.navigation.MapFeature
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import app.lifecycle.LifecycleObserverAction
import app.main.navigation.ImagePickerResultCallback
import app.ui.actions.ActionFunction
import kotlinx.coroutines.flow.update

/**
 * Implements Function1 so one instance can be passed wherever a one-argument lambda is expected;
 * the branch decides both the expected type of p1 and the meaning of each captured slot.
 */
class CallbackDispatcher : Function1<Any?, Any?> {
    /**
     * Chooses the handler in invoke and never changes after construction.
     */
    val branch: Int
    /**
     * captured0 to captured3 hold per-branch dependencies as Any?; a value of the wrong type for
     * the branch fails only when invoke casts it, with a ClassCastException.
     */
    val captured0: Any?
    val captured1: Any?
    val captured2: Any?
    val captured3: Any?

    // 로그인 키보드 액션
    constructor(
        emailState: EmailState,
        passwordState: PasswordState,
        keyboard: SoftwareKeyboardController?,
        onLogin: Function2<String, String, Unit>
    ) {
        // This constructor always builds branch 1, the login keyboard action; the keyboard
        // controller may be null and is then skipped.
        branch   = 1
        captured0 = emailState
        captured1 = passwordState
        captured2 = keyboard
        captured3 = onLogin
    }

    /**
     * Parameters arrive as captured0, captured2, captured3, captured1, branch, which differs from
     * the field order, so a caller passing slots in field order would put objects in the wrong
     * slots.
     */
    constructor(captured0: Any?, captured2: Any?, captured3: Any?, captured1: Any?, branch: Int) {
        this.branch = branch
        this.captured0 = captured0
        this.captured2 = captured2
        this.captured3 = captured3
        this.captured1 = captured1
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Values 0 to 9 select named handlers; any other value, such as 10 or -1, falls through to
        // the PIN check in else.
        when (branch) {

            0 -> {
                // 이메일 입력 변경
                p1 as String
                val emailState = captured0 as EmailState
                if (p1.length - emailState.text.length > 1) {
                    (captured2 as FocusManager).moveFocus(FocusDirection.Down)
                }
                // The text is stored first so the callback receives the new email together with
                // the current password.
                emailState.text = p1
                (captured3 as Function2<String, String, Unit>)
                    .invoke(emailState.text, (captured1 as PasswordState).text)
                // validate runs here only when isValid already reports true, so a still-invalid
                // email is not validated on each keystroke by this branch.
                if (emailState.isValid()) {
                    emailState.validate()
                }
                return Unit
            }

            1 -> {
                // 로그인 키보드 액션
                val emailState = captured0 as EmailState
                // Both fields are validated before the combined check, so the password is
                // validated even when the email is invalid.
                emailState.validate()
                val passwordState = captured1 as PasswordState
                passwordState.validate()
                // Only when both fields are valid is the keyboard hidden and the login callback
                // called with both texts; otherwise nothing further happens.
                if (passwordState.isValid() && emailState.isValid()) {
                    (captured2 as SoftwareKeyboardController?)?.hide()
                    (captured3 as Function2<String, String, Unit>)
                        .invoke(emailState.text, passwordState.text)
                }
                return Unit
            }

            2 -> {
                // 맵 인텐트 처리
                p1 as MapIntent
                val lVM    = captured0 as DeviceLocationViewModel
                val camVM  = captured1 as MapCameraSettingsViewModel
                val mapVM  = captured2 as PoisMapViewModel
                // Route-based navigation for the list, filter and details screens goes through
                // this navigator.
                val nav    = (captured3 as MapViewModel).navigator
                when (p1) {
                    MapIntent.Location.OnLocationEnabled ->
                        lVM.startUpdates()

                    MapIntent.Location.OnLocationDisabled ->
                        lVM.checkSettings()

                    MapIntent.Location.OnLocationPermissionDenied ->
                        lVM.requestLocationPermission()

                    MapIntent.OnLocateMeClick ->
                        lVM.onDeviceLocationButtonTapped()

                    MapIntent.OnNearbyPoisClick -> {
                        val current = mapVM.state.value
                        // A user not near any station gets a one-shot NoNearbyStations message
                        // instead of navigation.
                        if (!current.isUserNearAStation) {
                            mapVM.mutableState.update {
                                it.copy(
                                    nearbyMessage = StateEvent.Triggered(MapMessage.NoNearbyStations)
                                )
                            }
                        } else if (mapVM.nearbyGasStations.isNotEmpty()) {
                            // Exactly one nearby station launches its flow directly with NEARBY
                            // origin; two or more raise a MultiplePois event, and an empty list
                            // does nothing even when the user counts as near a station.
                            if (mapVM.nearbyGasStations.size == 1) {
                                mapVM.launchTorriLor(
                                    mapVM.nearbyGasStations.single(),
                                    TorriLorLauncher.LaunchOrigin.NEARBY
                                )
                            } else {
                                mapVM.mutableState.update {
                                    it.copy(
                                        torriLorNavigationEvent = StateEvent.Triggered(TorriLorNavigationEvent.MultiplePois)
                                    )
                                }
                            }
                        }
                    }

                    is MapIntent.OnRetryLoadingPois ->
                        mapVM.updateMapCameraProperties(p1.cameraPositionState)

                    MapIntent.OnShowPoiListClick ->
                        nav.navigateTo(MapFeature.PoiList.poiListRoute(0, 1, true))

                    MapIntent.OnFilterClick ->
                        nav.navigateTo("map/filter?previousScreen={previousScreen}")

                    is MapIntent.OnPoiSelected -> {
                        val poi = p1.poiEntity
                        // EV stations open the launcher flow from the map, all other POIs open the
                        // details route built from the POI id.
                        if (poi.isEvStation()) {
                            mapVM.launchTorriLor(poi, TorriLorLauncher.LaunchOrigin.MAP)
                        } else {
                            nav.navigateTo("map/poiDetails/" + poi.id)
                        }
                    }

                    is MapIntent.OnCameraPositionStateUpdated -> {
                        // The camera view model is updated before the map view model handles idle,
                        // both with the same camera position state.
                        camVM.onCameraPositionStateUpdated(p1.cameraPositionState)
                        mapVM.onMapIdle(p1.cameraPositionState)
                    }

                    is MapIntent.QuickFilter ->
                        mapVM.handleQuickFilter(p1)

                    is MapIntent.OnOnGoingEvBannerClick -> {
                        // The banner's poi and order ids are packed into a PumpInfo with the
                        // current car's id, or an empty id when Session has no current car, and
                        // sent as a SinglePoi navigation event.
                        val state = p1.onGoingEVOrderBannerState
                        val poiId = state.poiId
                        val orderId = state.orderId
                        mapVM.mutableState.update {
                            it.copy(
                                torriLorNavigationEvent = StateEvent.Triggered(
                                    TorriLorNavigationEvent.SinglePoi(
                                        PumpInfo(
                                            poiId,
                                            Session.currentCar?.id.orEmpty(),
                                            TorriLorLauncher.LaunchOrigin.ONGOING_ORDER_BANNER,
                                            false,
                                            "",
                                            TopUpType.EV,
                                            orderId
                                        )
                                    )
                                )
                            )
                        }
                    }

                    is MapIntent.OnShowPoiListBottomSheet -> {
                        // Results are ordered by ascending distance before being emitted as a
                        // one-shot search results event.
                        val sorted = p1.poiEntity.sortedBy { it.distance }
                        mapVM.mutableState.update {
                            it.copy(searchResults = StateEvent.Triggered(sorted))
                        }
                    }
                }
                return Unit
            }

            3 -> {
                // 온보딩 그래프 빌더
                val builder = p1 as NavGraphBuilder
                // captured0 is the nav controller, captured3 the activity, and captured1 and
                // captured2 are a pending deep link and an entry step, either of which may be
                // null.
                val activity = captured3 as OnboardingActivity
                val pendingDeepLink = captured1 as String?
                val onboardingEntryPoint = captured2 as OnboardingStepType?
                builder.addOnboardingGraph(
                    captured0 as NavHostController,
                    ActionFunction(17, activity, pendingDeepLink),
                    onboardingEntryPoint = onboardingEntryPoint
                )
                return Unit
            }

            4 -> {
                // 맵 뷰를 라이프사이클과 컴포넌트 콜백에 연결
                val disposableEffectScope = p1 as DisposableEffectScope
                val mapView               = captured0 as MapView
                val previousState         = captured2 as MutableState<*>
                val lifecycle             = captured3 as Lifecycle
                val context               = captured1 as Context
                // Lifecycle events are forwarded by an observer holding the map view and the
                // previous state.
                val lifecycleObserver = LifecycleObserverAction(2, previousState, mapView)
                val componentCallbacks = object : ComponentCallbacks {
                    // Configuration changes are ignored; only low-memory signals are passed to the
                    // map view.
                    override fun onConfigurationChanged(newConfig: Configuration) {}

                    override fun onLowMemory() {
                        mapView.onLowMemory()
                    }
                }
                // Registration happens when the effect starts, and the returned dispose block
                // undoes both in the same order, so neither the observer nor the callbacks keep
                // the map view referenced once the effect leaves composition.
                lifecycle.addObserver(lifecycleObserver)
                context.registerComponentCallbacks(componentCallbacks)
                return disposableEffectScope.onDispose {
                    lifecycle.removeObserver(lifecycleObserver)
                    context.unregisterComponentCallbacks(componentCallbacks)
                }
            }

            5 -> {
                // 권한 요청 결과 처리 후 이미지 선택 시작
                val granted = p1 as Boolean
                val context = captured0 as Context
                if (granted) {
                    // 컨텍스트 래퍼를 따라 MainActivity 탐색
                    var current: Context? = context
                    // Unwraps ContextWrapper layers until a MainActivity is found or a context
                    // that is not a wrapper is reached; if no MainActivity is found, no picker is
                    // started and no message is shown.
                    while (current !is MainActivity) {
                        if (current !is ContextWrapper) {
                            break
                        }
                        current = current.baseContext
                    }
                    val activity = current as? MainActivity
                    if (activity != null) {
                        val permission = captured2 as String
                        // The permission named in captured2 is checked again against the context
                        // before the picker is built, so a granted result alone is not enough.
                        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                            // The picker is set to a square crop and a compress limit of 1024, and
                            // the built intent is handed to a result callback that holds the edit
                            // view model and the activity result launcher.
                            ImagePicker.Builder(activity)
                                .crop(1.0f, 1.0f)
                                .compress(1024)
                                .createIntent(
                                    ImagePickerResultCallback(
                                        captured3 as PictureEditViewModel,
                                        captured1 as ManagedActivityResultLauncher<*, *>,
                                        0
                                    )
                                )
                        }
                    }
                } else {
                    // A refused permission only shows a long toast and starts nothing.
                    Toast.makeText(context, "Error", Toast.LENGTH_LONG).show()
                }
                return Unit
            }

            6 -> {
                // 세금 번호 입력 변경
                p1 as String
                // The billing details are copied with the trimmed text of the TaxIdState, not with
                // p1, and passed to the callback in captured0 before the new input is handled.
                val taxId = (captured3 as TaxIdState).text.trim()
                val details = (captured2 as PSPBillingDetails).copy(taxId = taxId)
                (captured0 as Function1<PSPBillingDetails, Unit>).invoke(details)
                // Input longer than 11 characters after trimming is dropped and the state keeps
                // its old value; for example " 12345678901 " trims to 11 and is stored, while
                // "123456789012" is not.
                if (p1.trim().length <= 11) {
                    (captured1 as MutableState<String>).value = p1.trim()
                }
                return Unit
            }

            7 -> {
                // 결제수단 목록
                val scope = p1 as LazyListScope
                val value = (captured0 as State<List<*>>).value
                val state = captured3 as PayFlowPaymentMethodsState
                val onSelect = captured1 as Function1<*, *>
                val onDismiss = captured2 as Function0<*>
                // No key function is given, so items are keyed by position, and PaymentMethodKeys
                // supplies the content type; an empty list emits no items.
                scope.items(
                    value.size,
                    null,
                    PaymentMethodKeys(value),
                    composableLambdaInstance(
                        -632812321,
                        true,
                        PaymentMethodItemContent(value, onDismiss, state, onSelect)
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                return Unit
            }

            8 -> {
                // 주변 주유소 목록
                val scope = p1 as LazyListScope
                val list = captured0 as List<*>
                // An empty list shows one empty-state item; otherwise each station gets a keyed
                // item rendered with the user's location, which may be null.
                if (!list.isEmpty()) {
                    val onItemClick = captured3 as Function1<*, *>
                    val state = captured1 as State<*>
                    val location = captured2 as LatLng?
                    scope.items(
                        list.size,
                        NearbyListKeys(DiModuleFunction(19), list),
                        NearbyListContentType(list),
                        composableLambdaInstance(
                            -632812321,
                            true,
                            NearbyListItemContent(list, location, onItemClick, state)
                        ) as @Composable LazyItemScope.(Int) -> Unit
                    )
                } else {
                    scope.item { NearbyListEmptyContent() }
                }
                return Unit
            }

            9 -> {
                // Allane 목록
                val scope = p1 as LazyListScope
                val list = captured0 as List<*>
                val state = captured3 as MutableState<*>
                val state1 = captured1 as MutableState<*>
                val onSelect = captured2 as Function1<*, *>
                // Car items use positional keys and AllaneCarKeys as content type; both mutable
                // states and the select callback are passed to every item, and an empty list emits
                // nothing.
                scope.items(
                    list.size,
                    null,
                    AllaneCarKeys(list),
                    composableLambdaInstance(
                        -632812321,
                        true,
                        AllaneCarItemContent(list, onSelect, state, state1)
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                return Unit
            }

            else -> {
                // PIN 확인
                p1 as String
                // The validator's result is written to the state first, so the UI sees failures as
                // false as well as successes.
                val isValid = (captured0 as Function1<String, Boolean>).invoke(p1)
                val state = captured1 as MutableState<Boolean>
                state.value = isValid
                // Only on success is PinSuccess sent and the flag in captured3 set to false; a
                // failed PIN leaves that flag unchanged.
                if (state.value) {
                    (captured2 as Function1<TorriLorScreensUIEvent, Unit>).invoke(TorriLorScreensUIEvent.PinSuccess)
                    (captured3 as MutableState<Boolean>).value = false
                }
                return Unit
            }
        }
    }
}
