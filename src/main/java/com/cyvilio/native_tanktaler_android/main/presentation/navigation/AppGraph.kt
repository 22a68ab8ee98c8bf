/*
 * Hosts the app's Compose navigation. RydApp builds the NavHost from mainGraph and then feeds it
 * from three sources. Requests collected from MainViewModel's flow become back-stack operations,
 * launches of LoginRegisterActivity, or a pay-flow lookup handed back to the view model. An
 * incoming deep-link string is parsed, tracked and turned into navigator calls. A POI navigation
 * event in MainAppState starts TorriLorActivity. Each activity launch first resolves the hosting
 * MainActivity through findActivity and is skipped when there is none.
 */
package com.cyvilio.native_tanktaler_android.main.presentation.navigation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.util.Base64
import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph.NewsGraphLambda
import com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph.UpdateGraphLambda
import com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph.addDialogGraph
import com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph.addHistoryGraph
import com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph.addMapGraph
import com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph.addProfileGraph
import androidx.navigation.compose.NavHost
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.deepLink.DeepLinkHost
import com.cyvilio.native_tanktaler_android.core.presentation.model.DeeplinkQueryParam
import com.cyvilio.native_tanktaler_android.core.presentation.model.LoginFromDeeplink
import com.cyvilio.native_tanktaler_android.core.presentation.model.RegisterParams
import com.cyvilio.native_tanktaler_android.core.presentation.model.StartPayFlowFromDeeplink
import com.cyvilio.native_tanktaler_android.core.presentation.screen.DeepLinkViewModel
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterActivity
import com.cyvilio.native_tanktaler_android.feature.map.presentation.MapViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.PaymentMethod
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.mapper.PaymentMethodEntityMapper
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorActivity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.PayFlowLoadingOverlay
import com.cyvilio.native_tanktaler_android.main.common.navigation.MapFeature
import com.cyvilio.native_tanktaler_android.main.common.state_event.NavigationEventEffect
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.cyvilio.native_tanktaler_android.main.presentation.screen.MainViewModel
import com.cyvilio.native_tanktaler_android.main.presentation.state.MainAppState
import com.cyvilio.native_tanktaler_android.rememberMainApplication
import com.cyvilio.ryd.analytics.sdk.events.DeepLinkRedirectionEvent
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

@Composable
fun RydApp(
    modifier: Modifier,
    deepLinkViewModel: DeepLinkViewModel,
    mainViewModel: MainViewModel,
    viewModelStoreOwner: ViewModelStoreOwner,
    startRoute: String,
    deepLink: String,
    navHostController: NavHostController,
    mainAppState: MainAppState
) {
    val context = LocalContext.current
    val mainApplication = rememberMainApplication()
    // The three owners read the same composition local at the same point, so they resolve to one
    // ViewModelStoreOwner. Composition fails with IllegalStateException when no owner is provided.
    val paymentMethodViewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val graphViewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val mapViewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    // Both view models are created in that local owner's store, which is the same store mainGraph
    // receives as its owner and secondProfileOwner arguments.
    val mapViewModel = koinViewModel<MapViewModel>(viewModelStoreOwner = mapViewModelStoreOwner)
    val paymentMethodViewModel = koinViewModel<PaymentMethodViewModel>(viewModelStoreOwner = paymentMethodViewModelStoreOwner)
    // System back is not handled here but forwarded to MainViewModel; the resulting "back" request
    // is expected to come back through the flow below.
    BackHandler { mainViewModel.onBackPressed() }
    // The constant key starts the collector once and keeps it running while RydApp stays in
    // composition. With collectLatest, a new request cancels the handling of the previous one if
    // that handling is still suspended.
    LaunchedEffect("navigation") {
        mainViewModel.flow.collectLatest {
            when {
                it.route == "back" -> {
                    // When popping empties the stack, there is no screen left, so the hosting
                    // activity is finished. The cast assumes LocalContext is an Activity.
                    navHostController.popBackStack()
                    if (navHostController.currentDestination == null) {
                        (context as Activity).finish()
                    }
                }
                it.route == "login" -> {
                    // With an empty back stack, "map" is pushed first so a screen sits under the
                    // login activity once it returns.
                    if (navHostController.currentDestination == null) {
                        navHostController.navigate("map")
                    }
                    // A login request without LoginFromDeeplink extras still opens the login tab
                    // (1), with null e-mail and password extras.
                    val param = it.extraParam as? LoginFromDeeplink
                    val activity = context.findActivity<MainActivity>()
                    if (activity != null) {
                        val intent = Intent(activity, LoginRegisterActivity::class.java)
                        intent.putExtra("TAB_TO_SHOW", 1)
                        intent.putExtra("EMAIL", param?.email)
                        intent.putExtra("PASSWORD", param?.password)
                        context.startActivity(intent, null)
                    }
                }
                it.route == "register" -> {
                    val param = it.extraParam as? RegisterParams
                    // A request with no RegisterParams gives an empty list, so "PARTNER_EXTRAS" is
                    // always present, even when no partner is named.
                    val queryParams = arrayListOf<DeeplinkQueryParam>().apply {
                        addAll(param?.deeplinkQueryParams.orEmpty())
                    }
                    val activity = context.findActivity<MainActivity>()
                    if (activity != null) {
                        val intent = Intent(activity, LoginRegisterActivity::class.java)
                        intent.putExtra("TAB_TO_SHOW", 0)
                        intent.putExtra("PARTNER_NAME", param?.partnerName)
                        intent.putParcelableArrayListExtra("PARTNER_EXTRAS", queryParams)
                        intent.putExtra("REDIRECT_TO", param?.redirectTo?.toUrlString())
                        intent.putExtra("VOUCHER_CODE", param?.voucherCode)
                        context.startActivity(intent, null)
                    }
                }
                it.route == "pay_flow" -> {
                    (it.extraParam as? StartPayFlowFromDeeplink)?.let { param ->
                        mainViewModel.generateTorriLorNavigationFromId(
                            param.poiId,
                            param.productId,
                            param.flowType
                        )
                    }
                }
                else -> {
                    // Any other route is treated as a graph route. Its depth is the number of "/"
                    // segments; for example, "profile/settings/help" has 3 and
                    // "profile/vouchers?voucherCode=X" has 2.
                    val routeSegmentCount = it.route.split("/").size
                    // Groups the graph's destinations that are currently on the back stack by
                    // their segment count, keeping graph iteration order inside each group.
                    val backStackEntriesBeforeMainScreen = linkedMapOf<Int, List<NavBackStackEntry>>()
                    navHostController.graph.forEach { destination ->
                        val routeSegiments = destination.route?.split("/")?.size ?: 0
                        val list = backStackEntriesBeforeMainScreen[routeSegiments] ?: emptyList()
                        // getBackStackEntry throws when the route is not on the stack, so such
                        // destinations are skipped.
                        val backStackEntry = try {
                            navHostController.getBackStackEntry(destination.route ?: "")
                        } catch (exception: Exception) {
                            null
                        }
                        if (backStackEntry != null) {
                            backStackEntriesBeforeMainScreen[routeSegiments] = list + backStackEntry
                        }
                    }
                    // A request for the route already on top does nothing.
                    if (navHostController.currentDestination?.route != it.route) {
                        val existingEntry = try {
                            navHostController.getBackStackEntry(it.route)
                        } catch (exception: Exception) {
                            null
                        }
                        val existingRoute = existingEntry?.destination?.route
                        // A target already deeper in the stack is revealed by popping the entries
                        // above it, keeping the target itself.
                        if (existingRoute != null) {
                            navHostController.popBackStack(
                                inclusive = false,
                                route = existingRoute
                            )
                        } else {
                            navHostController.navigate(it.route) {
                                // Pops back to the deepest collected entry that lies above the target route
                                val parentRoute = backStackEntriesBeforeMainScreen
                                    .filterKeys { segmentCount -> segmentCount < routeSegmentCount }
                                    .maxByOrNull { entry -> entry.key }
                                    ?.value?.lastOrNull()?.destination?.route
                                // Example: for "profile/settings/help" with "profile" (1) and
                                // "profile/settings" (2) on the stack, keys below 3 give 2, so the
                                // stack is popped up to "profile/settings". When no shallower
                                // entry exists, it pops back to the graph's start destination
                                // instead.
                                if (parentRoute != null) {
                                    popUpTo(parentRoute)
                                } else {
                                    popUpTo(navHostController.graph.findStartDestination().id)
                                }
                                // Prevents a second copy of the target when it is already on top
                                // after popping.
                                launchSingleTop = true
                            }
                        }
                    }
                }
            }
        }
    }

    // Runs again whenever the deep-link string changes. Empty strings, links the handler cannot
    // parse, and schemes other than "rydapp" are ignored.
    LaunchedEffect(deepLink) {
        if (deepLink.isNotEmpty()) {
            deepLinkViewModel.deepLinkHandler.handleDeepLink(deepLink)?.let { deepLinkModel ->
                if (deepLinkModel.scheme == "rydapp") {
                    val destination = deepLinkModel.toUrlString()
                    deepLinkViewModel.analyticsTracker.trackEvent(DeepLinkRedirectionEvent(destination))
                    val appNavigator = deepLinkViewModel.navigator
                    when (deepLinkModel.host) {
                        // The pay-flow host is handled even without an isHostEnabled check. A
                        // missing "pid" drops the link. An unknown or absent "flowType" falls back
                        // to FUEL; "fuel", for example, is uppercased and matched to
                        // TopUpType.FUEL.
                        DeepLinkHost.START_PAY_FLOW -> {
                            val poiId = deepLinkModel.queryParams["pid"]
                            val productId = deepLinkModel.queryParams["productId"]
                            val flowType = deepLinkModel.queryParams["flowType"]?.let { runCatching { TopUpType.valueOf(it.uppercase(Locale.ROOT)) }.getOrNull() }
                            if (poiId != null) {
                                appNavigator.navigateToWithExtras(
                                    StartPayFlowFromDeeplink(poiId, productId, flowType ?: TopUpType.FUEL),
                                    "pay_flow"
                                )
                            }
                        }
                        DeepLinkHost.REGISTER -> {
                            if (DeepLinkViewModel.isHostEnabled(deepLinkModel.host)) {
                                // With a partner, every query parameter of the link, "partner"
                                // included, is forwarded as a DeeplinkQueryParam. Without a
                                // partner, null extras are sent, which the "register" branch above
                                // turns into an empty list.
                                if (deepLinkModel.queryParams["partner"] != null) {
                                    appNavigator.navigateToWithExtras(
                                        RegisterParams(
                                            partnerName = deepLinkModel.queryParams["partner"], deeplinkQueryParams = deepLinkModel.queryParams.map { DeeplinkQueryParam(key = it.key, value = it.value) }
                                        ),
                                        "register"
                                    )
                                } else {
                                    appNavigator.navigateToWithExtras(null, "register")
                                }
                            }
                        }
                        DeepLinkHost.LOGIN -> {
                            if (DeepLinkViewModel.isHostEnabled(deepLinkModel.host)) {
                                // The e-mail defaults to "". The password stays "" when
                                // "encryptedPassword" or "email" is missing, when the e-mail is
                                // empty, or when decryption fails.
                                appNavigator.navigateToWithExtras(
                                    LoginFromDeeplink(
                                        email = deepLinkModel.queryParams["email"] ?: "",
                                        password = deepLinkModel.queryParams["encryptedPassword"]?.let { password ->
                                            val email = deepLinkModel.queryParams["email"]
                                            email?.let { emailValue ->
                                                // The AES key is the e-mail cut or zero-padded to 32 characters
                                                var key = emailValue
                                                key = if (key == "") {
                                                    ""
                                                } else if (key.length >= 32) {
                                                    // Example: a 10-character e-mail gets 22 '0'
                                                    // characters appended; a 40-character one keeps its
                                                    // first 32.
                                                    key.substring(0, 32)
                                                } else {
                                                    key.padEnd(32, '0')
                                                }

                                                if (password.isNotEmpty() && key.isNotEmpty()) {
                                                    try {
                                                        // The password is Base64-decoded, then decrypted
                                                        // with AES under the key's bytes. Any failure, such
                                                        // as bad Base64, a key whose bytes are not a valid
                                                        // AES length, or bad padding, is caught and yields
                                                        // "".
                                                        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
                                                        val secretKeySpec = SecretKeySpec(key.toByteArray(), "AES")
                                                        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec)
                                                        val decodedValue = Base64.decode(password, Base64.DEFAULT)
                                                        val decryptedValue = cipher.doFinal(decodedValue)
                                                        // The plaintext bytes are read as UTF-8, Kotlin's
                                                        // default for String(ByteArray).
                                                        String(decryptedValue)
                                                    } catch (exception: Exception) {
                                                        exception.printStackTrace()
                                                        ""
                                                    }
                                                } else {
                                                    ""
                                                }
                                            }
                                        } ?: ""
                                    ),
                                    "login"
                                )
                            }
                        }
                        else -> {
                            // Every other enabled host maps to one route for
                            // appNavigator.navigateTo. The when must stay exhaustive over
                            // DeepLinkHost, so a new host needs a branch here.
                            if (DeepLinkViewModel.isHostEnabled(deepLinkModel.host)) {
                                val route = when (deepLinkModel.host) {
                                    // This branch navigates to the literal route template, with
                                    // its placeholder left unfilled.
                                    DeepLinkHost.VOUCHERS_WITH_CODE -> "profile/vouchers?voucherCode={voucherCode}"
                                    DeepLinkHost.PAYMENT_METHODS -> "profile/payment_methods"
                                    DeepLinkHost.SETTINGS -> "profile/settings"
                                    DeepLinkHost.SETTINGS_HELP -> "profile/settings/help"
                                    DeepLinkHost.DELETE_ACCOUNT -> "profile/settings/delete_account"
                                    DeepLinkHost.LOYALTY_PROGRAMS -> "profile/loyalty_programs"
                                    DeepLinkHost.START_PAY_FLOW -> "pay_flow"
                                    DeepLinkHost.NEWS -> "news"
                                    DeepLinkHost.REGISTER -> "register"
                                    DeepLinkHost.REFER_FRIEND -> "profile/refer_friend"
                                    DeepLinkHost.PROFILE -> "profile"
                                    DeepLinkHost.LOGIN -> "login"
                                    DeepLinkHost.HISTORY -> "history"
                                    DeepLinkHost.VOUCHERS -> {
                                        // The link's voucher code is used only when "was_guest" is
                                        // absent. Links rebuilt for guests below carry that marker
                                        // and pass the code through RegisterParams instead.
                                        val voucherCode = deepLinkModel.queryParams["voucher_code"].takeIf { deepLinkModel.queryParams["was_guest"] == null }
                                        if (voucherCode.isNullOrBlank()) {
                                            "profile/vouchers"
                                        } else {
                                            "profile/vouchers?voucherCode=$voucherCode"
                                        }
                                    }
                                    DeepLinkHost.MAP -> "map"
                                    DeepLinkHost.PAYMENT_METHODS_ID -> {
                                        val paymentMethodId = deepLinkModel.queryParams["id"]
                                        // Looks the id up in the first component of
                                        // Session.paymentMethods. No list or no match falls back
                                        // to "map"; a match is serialised into the route through
                                        // the entity mapper.
                                        val paymentMethods: List<PaymentMethod>? = Session.paymentMethods.first
                                        val paymentMethod = paymentMethods?.find { it.id == paymentMethodId }
                                        paymentMethod?.let {
                                            "profile/payment_methods/${PaymentMethodEntity.toString(PaymentMethodEntityMapper.toEntity(it))}"
                                        } ?: "map"
                                    }
                                    DeepLinkHost.POI_DETAILS -> {
                                        val poiId = deepLinkModel.queryParams["id"]
                                        poiId?.let { "map/poiDetails/${it}" } ?: "map"
                                    }
                                    // The station list and the charging map share one route
                                    // builder and differ only in its first argument.
                                    DeepLinkHost.STATION_LIST -> MapFeature.PoiList.poiListRoute(0, false)
                                    DeepLinkHost.CHARGING_MAP -> MapFeature.PoiList.poiListRoute(1, false)
                                    // Never enabled, so never reached
                                    DeepLinkHost.UNKNOWN -> "map"
                                }
                                appNavigator.navigateTo(route)
                            } else if (Session.isGuest) {
                                val host = deepLinkModel.host
                                if (!host.isGuestAccessible && host.isRegistrationRedirect) {
                                    val queryParams = deepLinkModel.queryParams.toMutableMap()
                                    queryParams["was_guest"] = "true"
                                    // The original link is kept as redirectTo, marked with
                                    // "was_guest", so it can be replayed after registration
                                    // without reapplying its voucher code.
                                    val guestDeepLink = deepLinkModel.copy(queryParams = queryParams)
                                    val voucherCode = guestDeepLink.queryParams["voucher_code"]
                                    appNavigator.navigateToWithExtras(
                                        RegisterParams(redirectTo = guestDeepLink, voucherCode = voucherCode),
                                        "register"
                                    )
                                }
                            }
                        }
                    }
                    // Cleared after any "rydapp" link is handled, including links that led to no
                    // navigation. Other schemes leave the flag as it was.
                    mainApplication.isDeepLinkPending = false
                }
            }
        }
    }
    NavHost(
        navHostController,
        startRoute,
        modifier
    ) {
        // The arguments are positional: the shared local owner serves as the map owner and as
        // secondProfileOwner, while the viewModelStoreOwner parameter becomes profileOwner.
        mainGraph(
            mapViewModelStoreOwner,
            mainViewModel,
            navHostController,
            viewModelStoreOwner,
            paymentMethodViewModelStoreOwner,
            graphViewModelStoreOwner
        )
    }
    // Shown only while MainAppState reports loading.
    if (mainAppState.isLoading) {
        PayFlowLoadingOverlay()
    }
    NavigationEventEffect(
        event = mainAppState.processNavigationToPoiEvent,
        onConsumed = mainViewModel::onNavigationToPoiEventHandled,
        action = { event ->
            val activity = context.findActivity<MainActivity>()
            if (activity != null) {
                // The launch is tagged as DEEP_LINK origin, and all event fields are copied into
                // the extras.
                val bundle = TorriLorLauncher.createExtras(
                    poiId = event.poiId,
                    carId = event.carId,
                    isWithoutDisplay = event.isWithoutDisplay,
                    launchOrigin = TorriLorLauncher.LaunchOrigin.DEEP_LINK,
                    partnerName = event.partnerName,
                    topUpType = event.topUpType
                )
                val intent = Intent(activity, TorriLorActivity::class.java)
                // replaceExtras swaps out the intent's whole extras bundle for this one.
                intent.replaceExtras(bundle)
                context.startActivity(intent, null)
            }
        }
    )
}

/** The main NavHost's graph: the tabs' graphs, news, the force-update redirect and the dialogs. */
fun NavGraphBuilder.mainGraph(
    owner: ViewModelStoreOwner,
    mainViewModel: MainViewModel,
    navController: NavHostController,
    profileOwner: ViewModelStoreOwner,
    secondProfileOwner: ViewModelStoreOwner,
    thirdProfileOwner: ViewModelStoreOwner,
) {
    // The map graph and the dialog graph both receive the same owner, so view models they request
    // from it come from one store.
    addMapGraph(owner, mainViewModel)
    addHistoryGraph(navController)
    // The profile graph gets three owners in the order RydApp passes them.
    addProfileGraph(profileOwner, secondProfileOwner, thirdProfileOwner, mainViewModel)
    // The news and update routes use the shared content lambdas and need no owner.
    composable(route = "news", content = NewsGraphLambda)
    composable(route = "update", content = UpdateGraphLambda)
    addDialogGraph(owner)
}

// Walks the ContextWrapper chain until an activity of the requested type is found
private inline fun <reified T : AppCompatActivity> Context.findActivity(): T? {
    // A ContextWrapper whose baseContext is null ends the walk with null as well.
    var current: Context? = this
    // The loop ends once the current context is a T.
    while (current !is T) {
        // Reaching a context that is neither a T nor a wrapper means no T exists in the chain.
        if (current !is ContextWrapper) return null
        current = current.baseContext
    }
    // The smart cast from the loop condition makes current non-null and of type T here.
    return current
}
