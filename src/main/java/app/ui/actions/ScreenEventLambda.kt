/*
 * Routes UI events from many screens through one function object: a constructor fixes an integer
 * case and three untyped captured values, and every call to invoke casts those values according to
 * that case. Depending on the case, the captured values hold state holders, callbacks, view
 * models, billing snapshots or order data. Most branches perform side effects and return Unit. The
 * order-flow branches return a transformed OrderFlowData, the web-view branch returns the view it
 * built, and the sign-in branch returns true. Any case number without its own branch, including
 * unexpected ones, runs the drag-start handling.
 */
package app.ui.actions

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.ViewGroup
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.DelegatingSoftwareKeyboardController
import androidx.core.app.NotificationCompat
import androidx.navigation.NavGraphBuilder
import app.navigation.NavigationFunction
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.RydNotificationPresenter
import com.cyvilio.native_tanktaler_android.core.common.util.functions.WebUtils
import com.cyvilio.native_tanktaler_android.core.common.util.views.ImeWebView
import com.cyvilio.native_tanktaler_android.core.presentation.model.CityState
import com.cyvilio.native_tanktaler_android.core.presentation.model.CountryCodeState
import com.cyvilio.native_tanktaler_android.core.presentation.model.EmailState
import com.cyvilio.native_tanktaler_android.core.presentation.model.FirstNameState
import com.cyvilio.native_tanktaler_android.core.presentation.model.HouseNumberState
import com.cyvilio.native_tanktaler_android.core.presentation.model.LastNameState
import com.cyvilio.native_tanktaler_android.core.presentation.model.PasswordState
import com.cyvilio.native_tanktaler_android.core.presentation.model.PhoneNumberState
import com.cyvilio.native_tanktaler_android.core.presentation.model.PostalCodeState
import com.cyvilio.native_tanktaler_android.core.presentation.model.StreetState
import com.cyvilio.native_tanktaler_android.core.presentation.model.TaxIdState
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterActivity
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterViewModel
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base.DialogFeature
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.model.ErrorType
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.model.LoginRegisterError
import com.cyvilio.native_tanktaler_android.feature.map.presentation.MapViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.PoiFilterViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.intent.FilterIntent
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.PoiListItem
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.PoisListBottomSheetVisibilityState
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.onRefreshAction
import com.cyvilio.native_tanktaler_android.feature.news.presentation.model.NewsActionEntity
import com.cyvilio.native_tanktaler_android.feature.news.presentation.model.NewsEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsUIState
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoiDetailsViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.wash.WashWebChromeClient
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.wash.WashWebEditorActionListener
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.wash.WashWebViewClient
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPBillingDetails
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorActivity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation.addPayFlowGraph
import com.cyvilio.native_tanktaler_android.main.presentation.screen.NavigationVisibilityViewModel
import com.cyvilio.torrilor.api.core.model.OrderPersistence
import com.cyvilio.torrilor.api.core.model.OrderState
import com.cyvilio.torrilor.api.core.model.OrderType
import com.cyvilio.torrilor.api.core.model.PaymentMethodType
import com.cyvilio.torrilor.api.domain.model.Price
import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.torrilor.api.domain.model.orders.OrderStatus
import com.cyvilio.torrilor.api.domain.model.orders.OrderStatusSubtype
import com.cyvilio.torrilor.api.domain.model.orders.OrderStatusType
import com.cyvilio.torrilor.api.domain.model.orders.requests.AuthorizeOrder
import com.cyvilio.torrilor.api.domain.model.orders.requests.PaymentToken
import com.cyvilio.torrilor.api.domain.model.orders.requests.UserDetails
import com.cyvilio.torrilor.manager.OrderFlowData
import com.cyvilio.torrilor.manager.exts.findPaymentMethodInformation
import com.cyvilio.torrilor.station_flows.helper.OrderBasicInteractor
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Single-argument function whose behaviour is selected by [caseId];
 * each case handles the event of a different screen.
 */
class ScreenEventLambda : (Any?) -> Any? {
    /**
     * Set once in a constructor and read on every invoke to pick a branch. Cases 0 to 23 have
     * dedicated branches. Every other value falls through to the drag-start branch instead of
     * failing.
     */
    val caseId: Int
    /**
     * The three captured slots have no fixed type; their meaning depends entirely on caseId.
     * invoke casts them on each call, so a constructor call whose arguments do not match the
     * chosen case fails with a ClassCastException only when the event fires, not at construction.
     */
    val capturedState: Any?
    val capturedCallback: Any?
    val capturedValue: Any?

    constructor(
        capturedState: MutableState<*>,
        capturedValue: PoiDetailsUIState.Data,
        capturedCallback: PoiDetailsViewModel
    ) {
        // Typed constructor for the POI refresh case, which never reads the invoke argument.
        caseId = 5
        this.capturedState = capturedState
        this.capturedValue = capturedValue
        this.capturedCallback = capturedCallback
    }

    constructor(
        capturedState: MutableState<*>,
        capturedCallback: (PSPBillingDetails) -> Unit,
        capturedValue: PSPBillingDetails
    ) {
        // Typed constructor for the country-code case. The billing details are held as a snapshot,
        // and each invoke copies from this same snapshot rather than from the previous result.
        caseId = 16
        this.capturedState = capturedState
        this.capturedCallback = capturedCallback
        this.capturedValue = capturedValue
    }

    /**
     * Generic constructor whose caller supplies the case number. Arguments arrive in value,
     * callback, state order; the overload below takes value, state, callback.
     */
    constructor(capturedValue: Any?, capturedCallback: Any?, capturedState: Any?, caseId: Int) {
        this.caseId = caseId
        this.capturedValue = capturedValue
        this.capturedCallback = capturedCallback
        this.capturedState = capturedState
    }

    // Overload that takes the state before the callback; the flag only selects this signature.
    @Suppress("UNUSED_PARAMETER")
    constructor(capturedValue: Any?, capturedState: Any?, capturedCallback: Any?, caseId: Int, stateFirst: Boolean) {
        this.caseId = caseId
        this.capturedValue = capturedValue
        this.capturedState = capturedState
        this.capturedCallback = capturedCallback
    }

    /**
     * p1 is the event payload, such as typed text, a clicked item, a bitmap or an OrderFlowData.
     * Its expected type depends on caseId, and a mismatched payload throws a ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        val unit = Unit

        return when (caseId) {
            5 -> {
                // Case 5 ignores p1 and forwards the three captured objects to the refresh action
                // unchanged.
                onRefreshAction(
                    capturedState as MutableState<*>,
                    capturedValue as PoiDetailsUIState.Data,
                    capturedCallback as PoiDetailsViewModel,
                )
                unit
            }
            7 -> {
                // Case 7 handles a news item click. It runs the item's own action first, then
                // always notifies the captured click callback.
                val entity = p1 as NewsEntity

                when (entity.newsAction) {
                    NewsActionEntity.Referral -> {
                        val navigateToReferral = capturedValue as (() -> Unit)
                        navigateToReferral.invoke()
                    }
                    is NewsActionEntity.Website -> {
                        val context = capturedState as Context
                        val url = (entity.newsAction as NewsActionEntity.Website).url
                        // The integer argument is passed to openCustomTab as it stands.
                        WebUtils.openCustomTab(context, url, 2130969678)
                    }
                    else -> {}
                }
                // This runs for every news item, including items whose action matches neither
                // branch above.
                val onNewsClicked = capturedCallback as (NewsEntity) -> Unit
                onNewsClicked.invoke(entity)
                unit
            }
            10 -> {
                val currentType = p1 as String

                (capturedValue as EmailState).apply {
                    this.text = currentType
                    (capturedState as PSPBillingDetails).copy(
                        email = this.text.toString().trim()
                    ).let {
                        (capturedCallback as (PSPBillingDetails) -> Unit).invoke(it)
                    }
                    // Validation reruns only while the field is already marked valid. An invalid
                    // field is not re-checked by typing here.
                    if (isValid) {
                        validate()
                    }
                }
                unit
            }
            11 -> {
                // Case 11 follows the same pattern as case 10, but for the phone number field.
                val currentType = p1 as String

                (capturedValue as PhoneNumberState).apply {
                    this.text = currentType
                    (capturedState as PSPBillingDetails).copy(
                        phoneNumber = this.text.toString().trim()
                    ).let {
                        (capturedCallback as (PSPBillingDetails) -> Unit).invoke(it)
                    }
                    if (isValid) {
                        validate()
                    }
                }
                unit
            }
            12 -> {
                // Case 12 follows the same pattern, but for the first name field.
                val currentType = p1 as String

                (capturedValue as FirstNameState).apply {
                    this.text = currentType
                    (capturedState as PSPBillingDetails).copy(
                        firstName = this.text.toString().trim()
                    ).let {
                        (capturedCallback as (PSPBillingDetails) -> Unit).invoke(it)
                    }
                    if (isValid) {
                        validate()
                    }
                }
                unit
            }
            13 -> {
                // Case 13 follows the same pattern, but for the last name field.
                val currentType = p1 as String

                (capturedValue as LastNameState).apply {
                    this.text = currentType
                    (capturedState as PSPBillingDetails).copy(
                        lastName = this.text.toString().trim()
                    ).let {
                        (capturedCallback as (PSPBillingDetails) -> Unit).invoke(it)
                    }
                    if (isValid) {
                        validate()
                    }
                }
                unit
            }
            14 -> {
                val currentType = p1 as String

                (capturedValue as StreetState).apply {
                    // Case 14 handles the street. Because the street sits inside the nested
                    // address, the address is copied as well as the outer details.
                    this.text = currentType
                    (capturedState as PSPBillingDetails).let {
                        it.copy(
                            address = it.address.copy(
                                street = this.text.toString().trim()
                            )
                        )
                    }.let {
                        (capturedCallback as (PSPBillingDetails) -> Unit).invoke(it)
                    }
                    if (isValid) {
                        validate()
                    }
                }
                unit
            }
            15 -> {
                val currentType = p1 as String

                (capturedValue as HouseNumberState).apply {
                    // Case 15 follows the same nested-address copy as case 14, but for the house
                    // number.
                    this.text = currentType
                    (capturedState as PSPBillingDetails).let {
                        it.copy(
                            address = it.address.copy(
                                houseNumber = this.text.toString().trim()
                            )
                        )
                    }.let {
                        (capturedCallback as (PSPBillingDetails) -> Unit).invoke(it)
                    }
                    if (isValid) {
                        validate()
                    }
                }
                unit
            }
            16 -> {
                (capturedState as MutableState<String>).value = p1 as String

                (capturedValue as PSPBillingDetails).copy(
                    address = (capturedValue as PSPBillingDetails).address.copy(
                        countryCode = capturedState.value.trim()
                    )
                ).let {
                    (capturedCallback as (PSPBillingDetails) -> Unit).invoke(it)
                }
                unit
            }
            17 -> {
                val currentType = p1 as String

                (capturedValue as PostalCodeState).apply {
                    // Case 17 follows the nested-address pattern for the postal code, with the
                    // same rule of validating only while valid.
                    this.text = currentType

                    (capturedState as PSPBillingDetails).copy(
                        address = (capturedState as PSPBillingDetails).address.copy(
                            postalCode = this.text.toString().trim()
                        )
                    ).let {
                        (capturedCallback as (PSPBillingDetails) -> Unit).invoke(it)
                    }
                    if (isValid) {
                        validate()
                    }
                }
                unit
            }
            18 -> {
                val currentType = p1 as String

                (capturedValue as CityState).apply {
                    // Case 18 follows the same pattern for the city.
                    this.text = currentType
                    (capturedState as PSPBillingDetails).copy(
                        address = (capturedState as PSPBillingDetails).address.copy(
                            city = this.text.toString().trim()
                        )
                    ).let {
                        (capturedCallback as (PSPBillingDetails) -> Unit).invoke(it)
                    }
                    if (isValid) {
                        validate()
                    }
                }
                unit
            }
            19 -> {
                // Case 19 validates the phone number first. Because && short-circuits, the country
                // code is not validated when the phone number fails. The callback receives the
                // country code text first and the phone text second.
                if ((capturedState as State<PhoneNumberState>).value.validate() && (capturedCallback as State<CountryCodeState>).value.validate()) {
                    (capturedValue as (String, String) -> Unit).invoke(
                        (capturedCallback as State<CountryCodeState>).value.text,
                        (capturedState as State<PhoneNumberState>).value.text
                    )
                }
                unit
            }
            20 -> {
                // Case 20 posts a notification. A null bitmap leaves the builder without a large
                // icon, and a null captured id means nothing is posted at all.
                val bitmap = p1 as Bitmap?
                val builder = capturedState as NotificationCompat.Builder

                bitmap?.let {
                    builder.setLargeIcon(it)
                }

                (capturedValue as Int?)?.let {
                    (capturedCallback as RydNotificationPresenter).notificationManager.notify(
                        it,
                        builder.build()
                    )
                }
                unit
            }
            21 -> {
                // Case 21 rebuilds an order from persisted data in the RECOVERING state. The type
                // falls back to UNKNOWN, and the status and tail are placeholders. The order
                // replaces whatever order the incoming flow data held.
                val orderFlowData = p1 as OrderFlowData
                val orderPersistence = capturedValue as OrderPersistence

                val order = Order(
                    id = orderPersistence.orderId,
                    orderType = orderPersistence.orderType ?: OrderType.UNKNOWN,
                    orderState = OrderState.RECOVERING,
                    tail = "",
                    status = OrderStatus(
                        OrderStatusType.UNKNOWN,
                        OrderStatusSubtype.UNKNOWN,
                        ""
                    )
                )

                // With no captured amount, authorizeOrder stays null. The copy below then clears
                // any authorization the flow data already had.
                val amount = capturedCallback as Price?
                var authorizeOrder: AuthorizeOrder? = null

                if (amount != null) {
                    val basicInteractor = capturedState as OrderBasicInteractor
                    authorizeOrder = AuthorizeOrder(
                        amount = amount,
                        vehicleNumber = (basicInteractor.flowStateManager.userSelection.renterNumber
                            ?: ""),
                        paymentMethodId = basicInteractor.flowStateManager.userSelection.findPaymentMethodInformation()?.paymentMethodId
                            ?: ""
                    )
                }

                // This returns directly from invoke with the updated flow data instead of Unit.
                return orderFlowData.copy(order = order, authorizeOrder = authorizeOrder)
            }
            22 -> {
                val orderFlowData = p1 as OrderFlowData
                val currentAuthorizeOrder = orderFlowData.authorizeOrder

                val updatedAuthorizeOrder = if (currentAuthorizeOrder != null) {
                    // Case 22 requires a token only when an authorization already exists. In that
                    // situation a null token throws IllegalStateException via error(). Without an
                    // authorization the token is never read.
                    val token = capturedValue as String? ?: error("Cannot use null token")
                    currentAuthorizeOrder.copy(
                        paymentToken = when (capturedCallback as PaymentMethodType?) {
                            PaymentMethodType.GIROPAY -> PaymentToken(giropayId = token)
                            PaymentMethodType.SOFORTUEBERWEISUNG -> PaymentToken(sofortId = token)
                            PaymentMethodType.PAYPAL -> PaymentToken(paypalId = token)
                            else -> null
                        }
                    )
                } else {
                    null
                }

                val withPaymentToken = orderFlowData.copy(authorizeOrder = updatedAuthorizeOrder)

                // User details are attached only when an authorization survived the step above.
                // Otherwise the result keeps authorizeOrder null.
                withPaymentToken.copy(
                    authorizeOrder = withPaymentToken.authorizeOrder?.copy(
                        userDetails = capturedState as UserDetails
                    )
                )
            }
            23 -> {
                val navGraphBuilder = p1 as NavGraphBuilder
                // Case 23 registers the pay-flow navigation graph on the builder passed as p1. It
                // uses the activity's view models and two captured MutableStates.
                val torriLorActivity = capturedValue as TorriLorActivity

                navGraphBuilder.addPayFlowGraph(
                    torriLorActivity.torriLorViewModel,
                    torriLorActivity.paymentMethodViewModel.value,
                    capturedState as MutableState<*>,
                    torriLorActivity.intent.getBooleanExtra("wasLoginSwitch", false),
                    capturedCallback as MutableState<*>
                )
                unit
            }
            0 -> {
                // Case 0 handles a station selection. If the user is close to the station, a
                // plug-choice event is sent. Otherwise the station id is stored in the captured
                // state.
                val stationId = p1 as String

                (capturedValue as TorriLorUIStateEntity.EvPlugSelection).let {
                    if (it.isUserCloseToStation()) {
                        val func = capturedCallback as (TorriLorScreensUIEvent) -> Unit
                        val event = TorriLorScreensUIEvent.ChoosePlug(stationId)
                        func.invoke(event)
                    } else {
                        (capturedState as MutableState<String?>).value = stationId
                    }
                }
                unit
            }
            1 -> {
                // Case 1 reads the buyerToken query parameter from the received URI. Inside apply,
                // this refers to that token, which may be null.
                val uri = p1 as String

                Uri.parse(uri).getQueryParameter("buyerToken").apply {
                    val loginRegisterViewModel = capturedCallback as LoginRegisterViewModel
                    val loginRegisterActivity = capturedState as LoginRegisterActivity

                    if (this != null) {
                        if ((capturedValue as String) == "login") {
                            // Login passes empty strings for the first two arguments and the token
                            // as the credential.
                            loginRegisterViewModel.login("", "", this, "AMAZON")
                        } else if ((capturedValue) == "register") {
                            loginRegisterViewModel.register(
                                "",
                                "",
                                loginRegisterActivity.countryCode,
                                loginRegisterActivity.consentMailAccepted,
                                loginRegisterActivity.termsAccepted,
                                loginRegisterActivity.getString(R.string.amazon_sign_in),
                                "AMAZON",
                                this,
                                false,
                                true
                            )
                        }
                    } else {
                        // A missing token opens the SSO error dialog instead of attempting login
                        // or registration.
                        loginRegisterViewModel.navigator.navigateTo(
                            DialogFeature.Error.dialogRoute(
                                LoginRegisterError(
                                    errorType = ErrorType.SSO,
                                    cta = loginRegisterActivity.getString(R.string.something_went_wrong)
                                )
                            )
                        )
                    }
                    // This returns true from invoke in every path of this branch.
                    return true
                }
            }
            2 -> {
                // Case 2 validates before checking isValid, so the check reflects the current
                // text. On success, it hides the keyboard if a controller exists and then submits
                // the password text.
                val passwordState = capturedValue as PasswordState
                passwordState.validate()

                if (passwordState.isValid) {
                    (capturedState as DelegatingSoftwareKeyboardController?)?.hide()

                    (capturedCallback as (String) -> Unit).invoke(passwordState.text)
                }
                unit
            }
            3 -> {
                // Case 3 follows the same validate-then-submit sequence as case 2, but for the
                // email.
                val emailState = capturedValue as EmailState
                emailState.validate()

                if (emailState.isValid) {
                    (capturedState as DelegatingSoftwareKeyboardController?)?.hide()

                    (capturedCallback as (String) -> Unit).invoke(emailState.text)
                }
                unit
            }
            4 -> {
                // Case 4 adds one list item per POI to the LazyListScope passed as p1. Each item
                // gets the captured click and dismiss callbacks.
                val lazyListScope = p1 as LazyListScope

                (capturedValue as PoisListBottomSheetVisibilityState).apply {
                    val onPoiClick = capturedCallback as (Any?) -> Unit
                    val onDismiss = capturedState as () -> Unit
                    lazyListScope.items(
                        items = pois,
                        key = NavigationFunction(15)
                    ) { poi ->
                        PoiListItem(poi, onPoiClick, onDismiss)
                    }
                }
                unit
            }
            6 -> {
                // Case 6 handles filter intents. Back navigates away and shows navigation without
                // touching the filter model. Save first forwards the intent, then navigates back
                // and shows navigation. Every other intent is only forwarded.
                val intent = p1 as FilterIntent

                if (intent == FilterIntent.BackClicked) {
                    (capturedValue as MapViewModel).appNavigator.navigateTo("back")

                    (capturedCallback as NavigationVisibilityViewModel).setVisibility(true)
                } else {
                    if (intent == FilterIntent.OnSaveClick) {
                        (capturedState as PoiFilterViewModel).onIntent(intent)

                        (capturedValue as MapViewModel).appNavigator.navigateTo("back")

                        (capturedCallback as NavigationVisibilityViewModel).setVisibility(true)
                    } else {
                        (capturedState as PoiFilterViewModel).onIntent(intent)
                    }
                }
                unit
            }
            8 -> {
                // Case 8 builds and configures a web view for the context in p1. apply returns the
                // receiver, so invoke returns this ImeWebView.
                val context = p1 as Context

                ImeWebView(context).apply {
                    // The editor-action listener receives the captured CoroutineScope and the web
                    // view itself.
                    onEditorAction = WashWebEditorActionListener(
                        capturedCallback as CoroutineScope,
                        this
                    )

                    setBackgroundColor(
                        this.context.getColor(R.color.white)
                    )

                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )

                    settings.apply {
                        setSupportZoom(true)
                        builtInZoomControls = true
                        displayZoomControls = false

                        javaScriptEnabled = true
                        javaScriptCanOpenWindowsAutomatically = true

                        domStorageEnabled = true
                    }

                    webChromeClient = WashWebChromeClient()
                    // The web view client receives the captured no-argument callback.
                    webViewClient = WashWebViewClient((capturedState as () -> Unit))
                    // The captured URL is loaded last, after the clients and settings are in
                    // place.
                    loadUrl((capturedValue as String))
                }
            }
            9 -> {
                // Case 9 accepts input only if its trimmed length is at most 9. Longer input is
                // ignored completely: the field text does not change and no callback fires. For
                // example, " 123456789 " is accepted, while "1234567890" is rejected.
                val newValue = p1 as String

                (capturedValue as TaxIdState).let {
                    if (newValue.trim().length <= 9) {
                        it.text = newValue

                        (capturedState as PSPBillingDetails).copy(
                            taxId = it.text.trim()
                        ).let { pspBillingDetails ->
                            (capturedCallback as (PSPBillingDetails) -> Unit).invoke(
                                pspBillingDetails
                            )
                        }

                        // As in the other field cases, validation reruns only while the field is
                        // already valid.
                        if (it.isValid) {
                            it.validate()
                        }
                    }
                }
                unit
            }
            else -> {
                // This is the fallback for every unlisted caseId. It creates a new drag Start
                // interaction and stores it in the shared reference, so other code holding that
                // reference can read it.
                val offset = p1 as Offset

                // The emit is skipped when no interaction source was captured, and the Offset
                // state is updated last.
                val start = DragInteraction.Start()
                (capturedValue as Ref.ObjectRef<DragInteraction.Start?>).element = start

                (capturedCallback as MutableInteractionSource?)?.tryEmit(start)

                (capturedState as MutableState<Offset>).value = offset
                unit
            }
        }
    }
}
