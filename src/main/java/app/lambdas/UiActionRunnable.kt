/*
 * Bundles many small UI callbacks into one invokable class: each instance keeps an integer
 * selector and three untyped values, and invoke() switches on the selector, casts the values to
 * the types that branch expects and acts on them. The public constructors only reorder their
 * arguments into the private (kind, first, second, third) layout, so the slot a value lands in
 * depends on the overload chosen. Most branches validate form state, emit screen events, start
 * activities or intents, or update Compose state. Two branches build and return an object instead
 * of Unit.
 */
package app.lambdas

import app.ui.actions.ActionFunction
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.DelegatingSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.google.accompanist.permissions.MutableMultiplePermissionsState
import com.google.accompanist.permissions.MutablePermissionState
import com.google.accompanist.permissions.PermissionState
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.compose.MapApplier
import com.google.maps.android.compose.MapClickListenerNode
import com.cyvilio.native_tanktaler_android.core.common.util.functions.WebUtils
import com.cyvilio.native_tanktaler_android.core.presentation.model.CountryCodeState
import com.cyvilio.native_tanktaler_android.core.presentation.model.EmailState
import com.cyvilio.native_tanktaler_android.core.presentation.model.ExtraLatLng
import com.cyvilio.native_tanktaler_android.core.presentation.model.PasswordState
import com.cyvilio.native_tanktaler_android.core.presentation.model.PhoneNumberState
import com.cyvilio.native_tanktaler_android.core.presentation.model.TextFieldState
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterActivity
import com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.screen.LoyaltySetupViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.DeviceLocationViewModel
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.onRefreshAction
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListScreenState
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListViewModel
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsUIState
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel.PoiDetailsViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.LoyaltyProgramState
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorActivity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorErrorUiEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.native_tanktaler_android.main.presentation.screen.NavigationVisibilityViewModel
import com.cyvilio.torrilor.di.modules.CoroutinesModule
import com.cyvilio.torrilor.di.modules.StateModule
import com.cyvilio.torrilor.state_watcher.CoroutineStaleStateWatcher

/**
 * Shared callback whose body is chosen by [kind]; the three captured values are
 * interpreted differently for every kind.
 */
class UiActionRunnable private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : () -> Any? {

    /**
     * Stores the state in first, with the next two arguments in second and third in the order
     * given.
     */
    constructor(state: MutableState<*>, second: Any?, third: Any?, kind: Int) :
        this(kind, state, second, third)

    /**
     * Always yields kind 8. The function goes to first, the applier to second and the listener to
     * third, which matches the casts in the map branch.
     */
    constructor(applier: MapApplier, function: Function2<*, *, *>, listener: Any?) :
        this(8, function, applier, listener)

    /**
     * Uses the same slots as the first overload, but the MutableState is passed last before the
     * kind and still ends up in first.
     */
    constructor(second: Any?, third: Any?, state: MutableState<*>, kind: Int) :
        this(kind, state, second, third)

    /**
     * The state is stored in first, the second parameter stays second, and the leading parameter
     * lands in third.
     */
    constructor(third: Any?, second: Any?, state: MutableState<*>, kind: Int, flag: Boolean) :
        this(kind, state, second, third)

    /**
     * Swaps the leading pair: the first parameter is stored as second and the second as first.
     */
    constructor(second: Any?, first: Any?, third: Any?, kind: Int) :
        this(kind, first, second, third)

    /**
     * The function is stored in third, where callback-taking branches look for it. The two other
     * values keep their order in first and second.
     */
    constructor(function: Function1<*, *>?, first: Any?, second: Any?, kind: Int) :
        this(kind, first, second, function)

    /**
     * The casts are unchecked, so pairing a kind with values of the wrong types fails only here,
     * with a ClassCastException at the first cast the branch reaches.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            // The selected payment method is forwarded only when one is set, but second runs in
            // both cases.
            0 -> {
                val itemValue = (first as MutableState<PaymentMethodEntity?>).value
                if (itemValue != null) {
                    (third as (TorriLorScreensUIEvent) -> Unit).invoke(TorriLorScreensUIEvent.ChoosePaymentMethod(itemValue))
                }
                (second as () -> Unit).invoke()
            }
            1 -> {
                // Nothing happens while the field is invalid. The keyboard controller is optional,
                // and the callback receives the text only after validation passes.
                val state: TextFieldState = second as PasswordState
                state.validate()
                if (state.isValid()) {
                    val controller = first as SoftwareKeyboardController?
                    if (controller != null) {
                        (controller as DelegatingSoftwareKeyboardController).a()
                    }
                    (third as (String) -> Unit).invoke(state.text)
                }
            }
            2 -> {
                // Mirrors the password branch with an EmailState: validate, then run the optional
                // keyboard call, then pass the text on.
                val state: TextFieldState = second as EmailState
                state.validate()
                if (state.isValid()) {
                    val controller = first as SoftwareKeyboardController?
                    if (controller != null) {
                        (controller as DelegatingSoftwareKeyboardController).a()
                    }
                    (third as (String) -> Unit).invoke(state.text)
                }
            }
            // Navigation back happens first and unconditionally, before any resolution intent is
            // handled.
            3 -> {
                (second as AppNavigator).navigateBack()
                val locationViewModel = first as DeviceLocationViewModel
                val resolutionIntent: PendingIntent? = locationViewModel.resolutionIntent
                if (resolutionIntent != null) {
                    val request = IntentSenderRequest.Builder(resolutionIntent).build()
                    (third as ManagedActivityResultLauncher<IntentSenderRequest, *>).launch(request)
                    // Clearing the intent after launching it keeps a later invocation from
                    // launching the same resolution again.
                    locationViewModel.resolutionIntent = null
                }
            }
            4 -> {
                val selectedId = first as MutableState<String>
                val washPackageId = selectedId.value
                val carWashPackage = (second as TorriLorUIStateEntity.WashPackagesSelection).packages
                    .firstOrNull { it.productId == selectedId.value }
                // An unmatched id still produces an event. For example, selecting "p2" when only
                // "p1" is listed yields OnWashPackageSelected("p2", "N/D").
                val packageName = carWashPackage?.marketingName ?: "N/D"
                val uiEvent = TorriLorScreensUIEvent.OnWashPackageSelected(washPackageId, packageName)
                (third as (TorriLorScreensUIEvent) -> Unit).invoke(uiEvent)
            }
            5 -> {
                // Delegates entirely to onRefreshAction, passing the refresh flag, the current
                // details data and the view model.
                onRefreshAction(first as MutableState<Boolean>, second as PoiDetailsUIState.Data, third as PoiDetailsViewModel)
            }
            6 -> {
                // Location updates are started only when the list screen reports no available
                // location. Otherwise the call does nothing.
                if (!(first as MutableState<PoiListScreenState>).value.isLocationAvailable) {
                    (second as PoiListViewModel).waitForFirstLocation()
                    (third as DeviceLocationViewModel).startUpdates()
                }
            }
            7 -> {
                // The three branches are exclusive and are checked in order: the d flag, then the
                // e flag, and otherwise a permission request.
                val permissionsState = third as MutableMultiplePermissionsState
                if (permissionsState.d.value as Boolean) {
                    (second as () -> Unit).invoke()
                } else if (permissionsState.e.value as Boolean) {
                    (first as MutableState<Boolean>).value = true
                } else {
                    // If the launcher is missing, the call throws instead of silently skipping the
                    // request.
                    val launcher = permissionsState.f as ActivityResultLauncher<Array<String>>?
                        ?: throw IllegalStateException("ActivityResultLauncher cannot be null")
                    // Every permission state is cast to MutablePermissionState, and its a value
                    // becomes one entry of the launched array.
                    val permissions = (permissionsState.b as Iterable<PermissionState>)
                        .map { (it as MutablePermissionState).a }
                    launcher.launch(permissions.toTypedArray())
                }
            }
            8 -> {
                val applier = second as MapApplier
                // Returns the new node to the caller instead of Unit. The listener in third must
                // be non-null or the cast fails.
                return MapClickListenerNode<Any>(applier.d, first as Function2<GoogleMap, Any?, Unit>, third as Any)
            }
            9 -> {
                val preLogin = (second as ProfileOverviewViewModel).storage.store.getBoolean("preLogin")
                // A missing preference counts as false. Null or false selects tab 0, and only a
                // stored true selects tab 1.
                val tabToShow = if (preLogin != null && preLogin) 1 else 0
                val intent = Intent(third as Context, LoginRegisterActivity::class.java)
                intent.putExtra("TAB_TO_SHOW", tabToShow)
                intent.addFlags(67108864)
                (first as ManagedActivityResultLauncher<Intent, *>).launch(intent)
            }
            10 -> {
                // The entry's key is ignored. A value with latitude 48.1 writes "48.1" into first,
                // and its longitude goes into third the same way.
                val entry = second as Map.Entry<*, ExtraLatLng>
                (first as MutableState<String>).value = entry.value.latitude.toString()
                (third as MutableState<String>).value = entry.value.longitude.toString()
            }
            11 -> {
                (second as NavigationVisibilityViewModel).setVisibility(true)
                (first as PaymentMethodViewModel).deletePaymentMethod(third as PaymentMethodEntity, true)
            }
            12 -> {
                // Builds a watcher over the order state on the module's scope and returns it
                // instead of Unit.
                val orderState = (first as StateModule).getOrderState()
                val scope = (third as CoroutinesModule).getScope()
                return CoroutineStaleStateWatcher(orderState, scope)
            }
            13 -> {
                // The third value is appended unencoded as the final path segment of a fixed
                // help-centre base address.
                val articleUrl = "https://help.example/hc/" + (third as String)
                WebUtils.openInBrowser(second as Context, articleUrl, false)
            }
            14 -> {
                val countryCodeState = first as MutableState<CountryCodeState>
                // The phone number is validated only when the country code passes, so an invalid
                // country code leaves the phone state unchecked.
                if (countryCodeState.value.validate()) {
                    val phoneNumberState = third as MutableState<PhoneNumberState>
                    if (phoneNumberState.value.validate()) {
                        val countryCode = countryCodeState.value.text
                        // Only the phone number is trimmed, so " 1234 " becomes "1234" while the
                        // country code is passed exactly as entered.
                        val phoneNumber = phoneNumberState.value.text.trim()
                        (second as (String, String) -> Unit).invoke(countryCode, phoneNumber)
                    }
                }
            }
            15 -> {
                (first as MutableState<Boolean>).value = false
                val viewModel = (second as TorriLorActivity).getTorriLorViewModel()
                val choosePlug = TorriLorScreensUIEvent.ChoosePlug((third as TorriLorErrorUiEntity.UnlockEvPlugError).plugId)
                viewModel.onEvent(choosePlug)
            }
            16 -> {
                // When both the callback and the entity are non-null, the entity is selected and
                // the early return skips second. Otherwise second runs if it is present, and with
                // all three values null nothing happens.
                val onSelect = third as ((PaymentMethodEntity) -> Unit)?
                if (onSelect != null) {
                    val entity = first as PaymentMethodEntity?
                    if (entity != null) {
                        onSelect.invoke(entity)
                        return Unit
                    }
                }
                (second as (() -> Unit)?)?.invoke()
            }
            17 -> {
                // Only the programs supported by the point of interest and the view model are
                // passed on, wrapped in an ActionFunction built with the literal 3.
                val supportedProgramsByPoi = (first as MutableState<PayFlowState>).value.supportedLoyaltyPrograms
                val alreadySetupPrograms = (third as MutableState<LoyaltyProgramState>).value.loyaltyPrograms
                val viewModel = second as LoyaltySetupViewModel
                viewModel.loadLoyaltyPrograms(ActionFunction(3, supportedProgramsByPoi, viewModel))
            }
            18 -> {
                (first as MutableState<Boolean>).value = false
                (third as (Boolean) -> Unit).invoke(false)
                // Unwrap context wrappers until the hosting TorriLorActivity is found
                var context: Context? = second as Context
                var activity: TorriLorActivity? = null
                while (true) {
                    if (context is TorriLorActivity) {
                        activity = context
                        break
                    }
                    // The loop stops at the first context that is neither TorriLorActivity nor a
                    // wrapper. A null baseContext also stops it, because null is not a
                    // ContextWrapper. In those cases activity stays null and the login screen is
                    // not opened.
                    if (context !is ContextWrapper) break
                    context = context.baseContext
                }
                // Opens the login screen with 0 only when the search above found the activity.
                activity?.openLoginRegister(0)
            }
            else -> {
                (first as MutableState<Boolean>).value = false
                val intent = Intent("android.intent.action.DIAL")
                intent.data = Uri.parse("tel:" + (second as String))
                (third as Context).startActivity(intent, null)
            }
        }
        // Kinds 8 and 12 return earlier with their objects. Kind 16 may return early, but also
        // with Unit.
        return Unit
    }
}
