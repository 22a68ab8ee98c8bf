/*
 * Packs many unrelated one-argument callbacks into a single Function1. The constructor captures a
 * branch number and two untyped values, and invoke casts its input and those values to the types
 * the selected branch expects. The branches cover lazy list item registration, payment and
 * order-flow state transforms, map camera and filter intents, Android view setup, HTTP logging
 * configuration and DAO calls that take a Continuation. Because every branch reads target and
 * extra only through casts, a caller must pair the branch number with values of the matching
 * types, or a ClassCastException surfaces at the cast or where the value is later used.
 */
package app.lambdas

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.util.Linkify
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.layout.LayoutCoordinates
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.util.functions.ExternalAppsLauncher
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringSpanUtils
import com.cyvilio.native_tanktaler_android.core.data.datasource.LocalAccount
import com.cyvilio.native_tanktaler_android.core.data.datasource.LocalAccountDao_Impl
import com.cyvilio.native_tanktaler_android.core.data.datasource.LocalAccountFeatureDao_Impl
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.core.presentation.model.DiModuleFunction
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen.AmazonLoginWebViewClient
import com.cyvilio.native_tanktaler_android.feature.map.presentation.MapViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.FilterPreferenceSection
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.FilterSelection
import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.FilterIntent
import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.MapIntent
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.event.PoiListNavigationEvent
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.models.PoiItemEntity
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListViewModel
import com.cyvilio.native_tanktaler_android.feature.news.data.datasource.LocalNewsDao_Impl
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiDao_Impl
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiLocationAnnotationEntity
import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.ReferAFriendParticipation
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.ReferAFriendIcon
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.ReferAFriendItem
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.ReferAFriendScreenState
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.ReferAFriendStatus
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.TorriLorSharedPrefStorage
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.tokenpayments.PaymentResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpInfo
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.toTorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EvOdometerItemContentLambda
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EvOdometerItemContentTypeLambda
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EvOdometerItemKeyLambda
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.summary_selection.PaymentMethodItemContentLambda
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.summary_selection.PaymentMethodItemContentTypeLambda
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.summary_selection.PaymentMethodItemKeyLambda
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers.TorriLorHandlerResult
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.toAnalyticsMap
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import com.cyvilio.native_tanktaler_android.main.presentation.screen.MainViewModel
import com.cyvilio.native_tanktaler_android.main.presentation.state.MainAppState
import com.cyvilio.native_tanktaler_android.main.presentation.utils.EdgeToEdgeDisposable
import com.cyvilio.network.base.ktor.KtorClientFactory
import com.cyvilio.torrilor.api.core.model.OrderState
import com.cyvilio.torrilor.api.core.model.PaymentMethodType
import com.cyvilio.torrilor.api.domain.model.Price
import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.torrilor.api.domain.model.orders.requests.AuthorizeOrder
import com.cyvilio.torrilor.api.presentation.mapper.PriceEntityMapper
import com.cyvilio.torrilor.api.presentation.model.PriceEntity
import com.cyvilio.torrilor.handler.commands.impl.CreateAutomaticOrderHandler
import com.cyvilio.torrilor.handler.commands.impl.InitExistingTopUpHandler
import com.cyvilio.torrilor.inner_flow.LibraryFlowStateManagerImpl
import com.cyvilio.torrilor.manager.OrderFlowData
import com.cyvilio.torrilor.station_flows.manual.ManualOrderFlow
import com.cyvilio.rydpaysdk.common.TorriLorResult
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import kotlinx.coroutines.flow.update
import app.navigation.NavigationFunction
import kotlin.coroutines.Continuation

/**
 * Function1 that runs one of several callbacks, picked by [branch], on the captured [target] and [extra].
 */
class MultiActionLambda(
    val branch: Int,
    val target: Any?,
    val extra: Any?,
) : Function1<Any?, Any?> {

    // Always builds the filter option callback; the index is ignored.
    constructor(index: Int, section: FilterPreferenceSection, onIntent: Function1<Any?, Any?>) : this(3, onIntent, section)

    /**
     * Dispatches on branch. Branches 11 to 17 and 20 return their value directly, and every other
     * branch yields the last expression of its case. Any branch number not matched by 0 to 26,
     * negative ones included, reaches the final else case and is treated as the EV odometer list.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        return when (branch) {
            // Registers one lazy item per element of the list held by the State in target, with
            // the row selection held in extra.
            0 -> { // payment method list
                val scope = input as LazyListScope
                // The list is read once, so count, key, content type and content all index the
                // same snapshot even if the State changes during this call.
                val list = (target as State<List<Any?>>).value
                // The key, content type and content lambdas all capture the same list, so index i
                // refers to one element in each of them. The content lambda also receives the
                // MutableState<Int?> from extra, which every row shares.
                scope.items(
                    count = list.size,
                    key = PaymentMethodItemKeyLambda(NavigationFunction(1), list),
                    contentType = PaymentMethodItemContentTypeLambda(list),
                    itemContent = composableLambdaInstance(
                        -632812321,
                        true,
                        PaymentMethodItemContentLambda(list, extra as MutableState<Int?>)
                    )
                )
                // The items call only registers content with the scope, so the branch itself
                // returns Unit.
                Unit
            }

            // Turns a payment outcome into a handler result for the callback in target. The
            // Function0 in extra is called at the moment of handling, so the flow state paired
            // with the result is the current one, not the one present at construction.
            1 -> { // payment result handling
                val paymentResult = input as PaymentResult
                val onResult = target as Function1<Any?, Any?>
                val currentFlowState = extra as Function0<PayFlowState>
                // Success sends nothing through onResult. Only the user-interaction and failure
                // outcomes produce a handler result.
                when (paymentResult) {
                    is PaymentResult.AmazonRequiredUserInteraction -> {
                        // The checkout session from the result is wrapped in a processing UI
                        // state, then paired with the freshly read flow state.
                        val processing = TorriLorUIStateEntity.AmazonPayProcessing(paymentResult.checkoutSession)
                        onResult.invoke(TorriLorHandlerResult(processing, currentFlowState.invoke()))
                    }

                    is PaymentResult.Failure -> {
                        // The failure's error is converted with toTorriLorErrorUiEntity before it
                        // is paired with the current flow state.
                        val error = TorriLorUIStateEntity.Error(paymentResult.error.toTorriLorErrorUiEntity())
                        onResult.invoke(TorriLorHandlerResult(error, currentFlowState.invoke()))
                    }

                    is PaymentResult.Success -> Unit
                }
                Unit
            }

            // Acts as a view factory. The input is the Context, and the return value is a
            // FrameLayout that contains one configured WebView.
            2 -> { // Amazon login web view factory
                val app = input as Context
                val layout = FrameLayout(app)
                val webView = WebView(app).apply {
                    // MATCH_PARENT in both directions makes the web view fill the frame it is
                    // added to.
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Zoom is enabled with built-in on-screen controls. JavaScript and DOM storage
                    // are on, scripts cannot open windows by themselves, and mixed HTTP content is
                    // never loaded on a secure page.
                    settings.apply {
                        setSupportZoom(true)
                        builtInZoomControls = true
                        displayZoomControls = true
                        javaScriptEnabled = true
                        domStorageEnabled = true
                        javaScriptCanOpenWindowsAutomatically = false
                        mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                    }
                    // The callback in extra is handed to the web view client, so page events reach
                    // the caller through it.
                    webViewClient = AmazonLoginWebViewClient(extra as Function1<Any?, Any?>)
                    // The HTML markup in target is loaded with a fixed base URL, which relative
                    // references and the page origin resolve against. No history URL is given.
                    loadDataWithBaseURL("https://app.example", target as String, "text/html", "UTF-8", null)
                }
                layout.addView(webView)
                // The frame is returned rather than the web view, so the caller receives the
                // container.
                layout
            }

            // Builds a filter intent for the captured section. The secondary constructor always
            // creates this branch with onIntent as target and the section as extra. The section
            // must be a CustomSingleSelect, or the cast below fails.
            3 -> { // filter option selected
                val newValue = input as String
                val oldVal = extra as FilterPreferenceSection.CustomSingleSelect
                // Only the value changes. For a section s and input "x", the selection is
                // FilterSelection(s.sectionId, s.sectionType, "x").
                val selectedOption = FilterSelection(oldVal.sectionId, oldVal.sectionType, newValue)
                val filterIntent = FilterIntent.OnFeatureOptionSelected(selectedOption)
                (target as Function1<Any?, Any?>).invoke(filterIntent)
                Unit
            }

            // true sends the EV-stations intent and false sends the fuel-stations intent. Both
            // carry the CameraPositionState captured in extra.
            4 -> { // EV / fuel quick filter toggle
                val isEnabled = input as Boolean
                val cameraPositionState = extra as CameraPositionState
                if (isEnabled) {
                    (target as Function1<Any?, Any?>).invoke(
                        MapIntent.QuickFilter.OnShowEvStationsSelected(cameraPositionState)
                    )
                } else {
                    (target as Function1<Any?, Any?>).invoke(
                        MapIntent.QuickFilter.OnShowFuelStationsSelected(cameraPositionState)
                    )
                }
                Unit
            }

            // Increments the counter in target on every call. Only the call that makes it exactly
            // 2 sets the flag: starting at 0, the first call gives 1 and the second gives 2 and
            // sets the flag. Later calls leave the flag as it was.
            5 -> { // tap counter, flags the second tap
                val self = target as MutableIntState
                self.intValue += 1
                if (self.intValue == 2) {
                    (extra as MutableState<Boolean>).value = true
                }
                Unit
            }

            // Configures a TextView. Spans are applied first and the builder text from target is
            // assigned next. A style, end alignment, full-size layout params and a color resolved
            // through the Context in extra follow.
            6 -> { // end-aligned spanned text
                val tv = input as TextView
                StringSpanUtils.applySpans(tv)
                tv.text = target as SpannableStringBuilder
                // The text appearance is applied before setTextColor, so the explicit color below
                // replaces any color the appearance sets.
                tv.setTextAppearance(2132017745)
                tv.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                // Alignment and gravity both point to the end edge.
                tv.gravity = Gravity.END
                // A plain ViewGroup.LayoutParams replaces the previous params, so margins held by
                // a more specific params type are not kept.
                tv.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                tv.setTextColor(
                    (extra as Context).getColor(2131100600)
                )
                Unit
            }

            // Centers the camera at zoom 15 on the LatLng in target when it is non-null. Otherwise
            // it uses the lat and lon of the annotation entity in extra: an entity at 48.1, 11.5
            // gives fromLatLngZoom(LatLng(48.1, 11.5), 15f).
            7 -> { // initial camera position
                val cameraPositionState = input as CameraPositionState
                // The elvis evaluates the cast of extra only when target is null, so extra is not
                // checked when a position is given.
                val location = target as LatLng? ?: (extra as PoiLocationAnnotationEntity).let {
                    LatLng(it.lat, it.lon)
                }
                cameraPositionState.position =
                    CameraPosition.fromLatLngZoom(location, 15f)
                Unit
            }

            // A POI with EV offerings raises a navigation event into the charging flow. Any other
            // POI navigates to the details route built from its id; for example, id 42 gives
            // map/poiDetails/42.
            8 -> { // start EV charging or open POI details
                val poi = input as PoiItemEntity
                if (poi.hasEvOfferings()) {
                    val poiListViewModel = target as PoiListViewModel
                    if (poi.hasEvOfferings()) {
                        // update applies the change to the current screen state of the flow, and a
                        // concurrent write makes it retry rather than lose either change.
                        poiListViewModel.mutableScreenState.update { state ->
                            val pumpInfo = PumpInfo(
                                poi.id,
                                Session.currentCar?.id.orEmpty(),
                                TorriLorLauncher.LaunchOrigin.POI_DETAILS,
                                false,
                                "",
                                TopUpType.EV,
                                null
                            )
                            // Only navigationEvent changes, and copy keeps the rest of the screen
                            // state.
                            state.copy(
                                navigationEvent = StateEvent.Triggered(PoiListNavigationEvent.StartTorriLor(pumpInfo))
                            )
                        }
                    }
                } else {
                    (extra as MapViewModel).navigator.navigateTo("map/poiDetails/" + poi.id)
                }
                Unit
            }

            // Forces useModernTheme on, then returns an EdgeToEdgeDisposable built from the view
            // model and the value that was present before.
            9 -> { // enables the modern theme and restores the previous value on dispose
                val appState = extra as MutableState<MainAppState>
                // The previous value is read from the MutableState in extra before the view
                // model's state is updated below.
                val currentState = appState.value.useModernTheme
                val mainViewModel = target as MainViewModel
                mainViewModel.mutableAppState.update { it.copy(useModernTheme = true) }
                EdgeToEdgeDisposable(mainViewModel, currentState)
            }

            // Installs the Logger from target and chooses the level from the factory settings in
            // extra.
            10 -> {
                // HTTP client logging setup; log levels map by declaration order
                val loggingConfig = input as Logging.Config
                loggingConfig.logger = target as Logger
                // The choice uses the enum's ordinal position, not its name. Ordinal 2 selects
                // BODY, and reordering the settings enum changes the level with no compile error.
                loggingConfig.level = when ((extra as KtorClientFactory).settings.logLevel.ordinal) {
                    0 -> LogLevel.ALL
                    1 -> LogLevel.HEADERS
                    2 -> LogLevel.BODY
                    3 -> LogLevel.INFO
                    4 -> LogLevel.NONE
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }

            // Delegates to the DAO's static helper. It passes the DAO from target, the account
            // from extra (which may be null) and the input as the continuation, and returns the
            // helper's result unchanged.
            11 -> {
                // CacheAccount
                return LocalAccountDao_Impl.cacheAccountBridge(
                    target as LocalAccountDao_Impl, extra as LocalAccount?, input as Continuation<Unit>
                )
            }

            // Same delegation pattern for the account features list, which is passed from extra
            // and may be null.
            12 -> {
                // CacheAccountFeature
                return LocalAccountFeatureDao_Impl.callCacheAccountFeatures(
                    target as LocalAccountFeatureDao_Impl, extra as List<Nothing>?, input as Continuation<Unit>
                )
            }

            // Same delegation pattern for caching news, with the DAO from target and the list from
            // extra.
            13 -> {
                // CacheNews
                return LocalNewsDao_Impl.cacheNewsInternal(
                    target as LocalNewsDao_Impl, extra as List<Nothing>?, input as Continuation<Unit>
                )
            }

            // Same delegation pattern for caching POIs, with the DAO from target and the list from
            // extra.
            14 -> {
                // CachePois
                return LocalPoiDao_Impl.cachePoisInternal(
                    target as LocalPoiDao_Impl, extra as List<Nothing>?, input as Continuation<Unit>
                )
            }

            // Builds the refer-a-friend screen state from the successful result in target. Each
            // field of the input state is replaced from the participation data, and isLoading is
            // set false in the same copy.
            15 -> {
                // handleSuccessState
                val currentState = input as ReferAFriendScreenState
                val data =
                    (target as RydResult.Success<ReferAFriendParticipation>).data
                return currentState.copy(
                    canParticipate = data.canParticipate,
                    code = data.referralCode,
                    outstandingVouchers = data.outstandingRewards,
                    invitedFriends = data.referralAcceptances
                        .map { referral ->
                            val status = when {
                                // Progress is compared exactly. 0.0 gives Accepted with the first
                                // static icon, 100.0 gives Completed with the second, and any
                                // other value gives InProgress with an animation.
                                referral.referrerRewardGrantingProgress == 0.0 -> ReferAFriendStatus.Accepted
                                referral.referrerRewardGrantingProgress == 100.0 -> ReferAFriendStatus.Completed
                                else -> ReferAFriendStatus.InProgress
                            }
                            ReferAFriendItem(
                                status = status,
                                progress = referral.referrerRewardGrantingProgress,
                                icon = when {
                                    referral.referrerRewardGrantingProgress == 0.0 -> ReferAFriendIcon.ReferAFriendStaticIcon(
                                        2131231146
                                    )

                                    referral.referrerRewardGrantingProgress == 100.0 -> ReferAFriendIcon.ReferAFriendStaticIcon(
                                        2131231147
                                    )

                                    else -> {
                                        // A value of 45.0 falls in the second range. Values
                                        // outside both ranges, such as 0.5, 30.5 or 75.0, take the
                                        // last animation.
                                        val animation = when (referral.referrerRewardGrantingProgress) {
                                            in 1.0..30.0 -> 2131886100
                                            in 31.0..60.0 -> 2131886103
                                            else -> 2131886099
                                        }
                                        ReferAFriendIcon.ReferAFriendLottieIcon(animation)
                                    }
                                },
                            )
                        },
                    receivedVouchers = data.receivedRewards,
                    isLoading = false,
                )
            }

            // Stores the order from target in the flow data and builds its authorization from the
            // handler in extra. The price is converted by PriceEntityMapper, the station id is
            // empty when poiId is null, and the handler's payment method id is used.
            16 -> {
                // CreateAutoOrder
                val currentContext = input as OrderFlowData
                val currentHandler = extra as CreateAutomaticOrderHandler
                val priceTorriLor = PriceEntityMapper.toPrice(currentHandler.price)
                return currentContext.copy(
                    order = target as Order,
                    authorizeOrder = AuthorizeOrder(
                        authorizePrice = priceTorriLor,
                        stationId = currentHandler.poiId.orEmpty(),
                        paymentMethodId = currentHandler.paymentMethodInformation.paymentMethodId
                    )
                )
            }

            17 -> {
                // SetOrderStateExistingOrderTorriLor
                val context = input as OrderFlowData
                val dataOrder = (target as TorriLorResult.Success<Order>).data

                // Without an authorization on a freshly created order, rebuild it from the persisted order
                val authorizeOrder =
                    if (context.authorizeOrder == null && dataOrder.state == OrderState.CREATED) {

                        val handler = extra as InitExistingTopUpHandler
                        val storage = handler.torriLorStorage as TorriLorSharedPrefStorage

                        // The persisted record is used only when its orderId matches the fetched
                        // order's id. A record for another order, or no record at all, yields
                        // null.
                        if (storage.loadOrderPersistence()?.orderId == dataOrder.id) {
                            val persistedPaymentMethod =
                                storage.loadOrderPersistence()?.paymentMethodInformation
                            val persistedAuthorizePrice =
                                storage.loadOrderPersistence()?.authorizePrice

                            // Only a persisted payment method of type OTHER, with a persisted
                            // price also present, rebuilds the authorization. Any other
                            // combination leaves it null.
                            if (persistedPaymentMethod != null &&
                                persistedAuthorizePrice != null &&
                                persistedPaymentMethod.paymentMethodType == PaymentMethodType.OTHER
                            ) {
                                val priceTorriLor = PriceEntityMapper.toPrice(persistedAuthorizePrice)
                                // The station id comes from the user selection of the flow state
                                // manager and is empty when no POI is selected.
                                AuthorizeOrder(
                                    authorizePrice = priceTorriLor,
                                    stationId = (handler.orderFlowStateManager as LibraryFlowStateManagerImpl).userSelection.poiId.orEmpty(),
                                    paymentMethodId = persistedPaymentMethod.paymentMethodId
                                )
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    } else {
                        // When the context already holds an authorization, or the order is not in
                        // CREATED state, the context's value is kept as it is, null included.
                        context.authorizeOrder
                    }

                // The fetched order always replaces the context's order, whichever authorization
                // path was taken.
                return context.copy(
                    order = dataOrder,
                    authorizeOrder = authorizeOrder
                )
            }

            // Applies spans, then sets the SpannableString from target with start alignment, a
            // style and a color from the Context in extra.
            18 -> {
                // Render text
                val tv = input as TextView
                StringSpanUtils.applySpans(tv)
                tv.setText(target as SpannableString)
                tv.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                tv.setTextAppearance(2132018407)
                // The color is set after the appearance, so it overrides any color the style
                // defines.
                tv.setTextColor((extra as Context).getColor(2131099720))
                Unit
            }

            // Sets the Spanned text from target first, because Linkify scans the text already in
            // the view. Run before the text is set, it would find nothing to link.
            19 -> {
                // Warning text with linked e-mail addresses and phone numbers
                val tv = input as TextView
                tv.text = target as Spanned
                tv.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                // Linkify adds link spans for e-mail addresses and phone numbers it finds and
                // makes them clickable when any are found.
                Linkify.addLinks(tv, Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
                tv.setTextAppearance(2132018407)
                tv.setTextColor((extra as Context).getColor(2131099720))
                Unit
            }

            20 -> {
                // SetOrderStateNFC
                return (input as OrderFlowData).copy(
                    authorizeOrder = AuthorizeOrder(
                        authorizePrice = (extra as Price).let {
                            Price(amount = it.amount, precision = it.precision, currency = it.currency)
                        },
                        stationId = (target as ManualOrderFlow).innerFlowStateManager.userSelection.poiId.orEmpty(),
                        paymentMethodId = ""
                    )
                )
            }

            // true runs the required callback in target. false runs the optional callback in extra
            // and does nothing when it is null.
            21 -> {
                if (input as Boolean) {
                    (target as Function0<Unit>).invoke()
                } else {
                    (extra as Function0<Unit>?)?.invoke()
                }
                Unit
            }

            // Pushes both states from the handler result into the view model, then tracks an
            // analytics event. The event is named by the runtime class name of the top-up event in
            // extra.
            22 -> {
                // handlerResult TokenId
                val handlerResult = input as TorriLorHandlerResult
                val payFlowScreenState = handlerResult.payFlowScreenState
                val torriLorViewModel = target as TorriLorViewModel
                val torriLorState = handlerResult.torriLorState
                torriLorViewModel.updateStatesFromHandlerResult(
                    torriLorState,
                    payFlowScreenState
                )
                val screenEvent = (extra as TorriLorTopUpEvent).javaClass.simpleName
                // The backend state name is the runtime class name of torriLorState, or an empty
                // string when there is none. The analytics map is empty when the screen state is
                // null.
                val backendState = torriLorState?.javaClass?.simpleName ?: ""
                torriLorViewModel.analyticsTracker.trackEvent(
                    handlerResult.payFlowScreenState?.toAnalyticsMap() ?: mapOf(),
                    screenEvent,
                    backendState
                )
                Unit
            }

            // Follows the same update-then-track sequence, except that the event in extra is a
            // screen UI event, and its class name becomes the tracked event name.
            23 -> {
                // handlerResult ScreenEvent
                val handlerResult = input as TorriLorHandlerResult
                val payFlowScreenState = handlerResult.payFlowScreenState
                val torriLorViewModel = target as TorriLorViewModel
                val torriLorState = handlerResult.torriLorState
                torriLorViewModel.updateStatesFromHandlerResult(
                    torriLorState,
                    payFlowScreenState
                )
                val screenEvent = (extra as TorriLorScreensUIEvent).javaClass.simpleName
                val backendState = torriLorState?.javaClass?.simpleName ?: ""
                torriLorViewModel.analyticsTracker.trackEvent(
                    handlerResult.payFlowScreenState?.toAnalyticsMap() ?: mapOf(),
                    screenEvent,
                    backendState
                )
                Unit
            }

            // Stores the laid-out height into the MutableIntState in extra only while the
            // ScrollState in target is at offset 0. Once scrolled, later layout passes keep the
            // last height captured at the top.
            24 -> {
                // Stores the measured height while the scroll position is at the top
                val coordinates = input as LayoutCoordinates
                if ((target as ScrollState).value == 0) {
                    (extra as MutableIntState).intValue = coordinates.size.height
                }
                Unit
            }

            // Tries to open the link with the Context in target. Only a false result from openLink
            // emits the BankingAppError event on the view model in extra.
            25 -> {
                // errorLambda (for banking)
                val link = input as String
                if (!ExternalAppsLauncher.openLink(target as Context, link)) {
                    val bankingAppError = TorriLorScreensUIEvent.BankingAppError
                    (extra as TorriLorViewModel).emitScreenEvent(bankingAppError)
                }
                Unit
            }

            // The input is ignored. Each call sends ChooseAmount with the PriceEntity captured at
            // construction to the callback in target.
            26 -> { // amount chosen
                val boundAmount = extra as PriceEntity
                (target as Function1<Any?, Any?>).invoke(
                    TorriLorScreensUIEvent.ChooseAmount(priceEntity = boundAmount)
                )
                Unit
            }

            else -> {
                // EV odometer car list
                val scope = input as LazyListScope
                // The car list is read from the UI state entity in target. The key, content type
                // and content lambdas share it, and every row receives the MutableState<Boolean>
                // from extra.
                val cars = (target as TorriLorUIStateEntity.Allane).cars
                scope.items(
                    count = cars.size,
                    key = EvOdometerItemKeyLambda(DiModuleFunction(28), cars),
                    contentType = EvOdometerItemContentTypeLambda(cars),
                    itemContent = composableLambdaInstance(
                        -632812321,
                        true,
                        EvOdometerItemContentLambda(cars, extra as MutableState<Boolean>)
                    )
                )
                Unit
            }
        }
    }
}
