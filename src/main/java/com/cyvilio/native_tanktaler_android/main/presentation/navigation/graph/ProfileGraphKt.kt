/*
 * Registers the profile section's destinations on a navigation graph: overview, user editing,
 * payment methods and their details, loyalty programs, settings, help, cars, vouchers, wash
 * tickets and refer-a-friend. The loyalty, cars, vouchers and wash destinations all resolve
 * ProfileOverviewViewModel from the top-level owner, so their back and refresh callbacks act on
 * one shared instance. The cars, vouchers and wash pages read the current Session, build a URL
 * through rememberWebViewUrl and render only when both an account id and an auth token exist.
 * Refer-a-friend hides the navigation bar on entry and shows it again from its own back callback.
 */
package com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph

import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.ui.RydSnackBar
import com.cyvilio.native_tanktaler_android.core.common.util.LocaleUtils
import com.cyvilio.native_tanktaler_android.core.common.webview.buildWebUrl
import com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.screen.LoyaltySetupViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.ProfileEditScreen
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.cars.CarManagementScreen
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.loyalty.LoyaltyScreen
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.DetailScreen
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.ReferAFriendScreen
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.ReferAFriendViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.voucher.VoucherScreen
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.wash.WashScreen
import com.cyvilio.native_tanktaler_android.main.common.state_event.EventEffect
import com.cyvilio.native_tanktaler_android.main.presentation.screen.MainViewModel
import com.cyvilio.native_tanktaler_android.main.presentation.screen.NavigationVisibilityViewModel
import com.cyvilio.native_tanktaler_android.main.presentation.utils.useModernEdgeToEdge
import org.koin.androidx.compose.koinViewModel

/**
 * The three owners decide which ViewModel instances each destination shares: viewModelStoreOwner
 * and settingsStoreOwner are handed down as LocalViewModelStoreOwner, while
 * topLevelNavViewModelStoreOwner is used directly for view models shared across destinations.
 */
fun NavGraphBuilder.addProfileGraph(
    viewModelStoreOwner: ViewModelStoreOwner,
    settingsStoreOwner: ViewModelStoreOwner,
    topLevelNavViewModelStoreOwner: ViewModelStoreOwner,
    mainViewModel: MainViewModel,
) {
    // The overview can be reached by its route or by either of its two deep links.
    composable(
        route = "profile",
        deepLinks = listOf(
            navDeepLink { uriPattern = "https://deeplink.example/welcome?d=1" },
            navDeepLink { uriPattern = "rydapp://#profile" },
        ),
    ) {
        // Screens below this provider resolve their view models from the provided owner instead of
        // from this back stack entry.
        CompositionLocalProvider(
            LocalViewModelStoreOwner provides viewModelStoreOwner,
            LocalViewModelStoreOwner provides settingsStoreOwner,
        ) {
            ProfileOverviewLambda()
        }
    }
    // slideInHorizontally { it } returns the full width as the start offset, so a 400 px wide
    // screen enters from x = 400 (the right edge) and leaves the same way.
    composable(
        route = "profile/user",
        enterTransition = { slideInHorizontally { it } },
        exitTransition = { slideOutHorizontally { it } },
    ) {
        // The visibility view model is looked up by class in viewModelStoreOwner, so any other
        // lookup through that owner with the default key gets the same instance.
        ProfileEditScreen(
            navigationVisibilityViewModel = ViewModelProvider(viewModelStoreOwner)[NavigationVisibilityViewModel::class.java],
        )
    }
    composable(
        route = "profile/payment_methods",
    ) {
        CompositionLocalProvider(
            LocalViewModelStoreOwner provides viewModelStoreOwner,
            LocalViewModelStoreOwner provides settingsStoreOwner,
        ) {
            PaymentMethodsLambda()
        }
    }
    // The payment method is a required path segment; if the entry has no such argument,
    // checkNotNull throws IllegalStateException before anything is shown.
    composable(
        route = "profile/payment_methods/{paymentMethod}",
    ) { backStackEntry ->
        val arguments = checkNotNull(backStackEntry.arguments?.getString("paymentMethod")) { "paymentMethod argument is null!" }
        // The raw route string is converted into the entity that the detail screen needs.
        val paymentMethod = PaymentMethodEntity.fromString(arguments)

        CompositionLocalProvider(
            LocalViewModelStoreOwner provides viewModelStoreOwner,
            LocalViewModelStoreOwner provides settingsStoreOwner,
        ) {
            DetailScreen(paymentMethodEntity = paymentMethod)
        }
    }
    composable(
        route = "profile/loyalty_programs",
    ) {
        // Composition fails with an error when no owner is present in the composition locals.
        val setupViewModel: LoyaltySetupViewModel = koinViewModel(
            viewModelStoreOwner = LocalViewModelStoreOwner.current ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"),
        )
        // Resolved from the top-level owner so that its back navigation is shared with the other
        // profile destinations.
        val overviewViewModel: ProfileOverviewViewModel = koinViewModel(
            viewModelStoreOwner = topLevelNavViewModelStoreOwner,
        )
        // The URL is not wrapped in remember, so it is built again on every recomposition of this
        // destination.
        val url = setupViewModel.buildLoyaltyUrl(null, false)
        // The second argument reloads the loyalty programs through the setup view model; the third
        // navigates back through the shared overview view model.
        LoyaltyScreen(
            url,
            { setupViewModel.loadLoyaltyPrograms() },
            { overviewViewModel.navigateBack() },
        )
    }
    composable(
        route = "profile/settings",
        content = ProfileSettingsLambda,
    )
    composable(
        route = "profile/settings/delete_account",
        enterTransition = { slideInHorizontally { it } },
        exitTransition = { slideOutHorizontally { it } },
        content = ProfileDeleteLambda,
    )
    composable(
        route = "profile/settings/help",
        deepLinks = listOf(navDeepLink { uriPattern = "rydapp://#help" }),
        enterTransition = { slideInHorizontally { it } },
        exitTransition = { slideOutHorizontally { it } },
        content = ProfileHelpLambda,
    )
    composable(
        route = "profile/cars",
    ) {
        // The same ProfileOverviewViewModel instance is used here as in the loyalty, vouchers and
        // wash destinations, because all of them use the top-level owner and the default key.
        val viewModel: ProfileOverviewViewModel = koinViewModel(viewModelStoreOwner = topLevelNavViewModelStoreOwner)
        val accountId = Session.account?.id
        val authToken = Session.authToken
        val locale = LocaleUtils.language()
        // When no car is selected this is null, so the params map becomes "thingId" to null, which
        // Map<String, String?> allows.
        val selectedThingId = Session.currentCar?.id
        val userId = Session.authData.loggedInUserId
        // The web page can only be opened for a signed-in account
        if (accountId != null && authToken != null) {
            val url = rememberWebViewUrl(
                "cars",
                authToken,
                locale,
                accountId,
                userId,
                mapOf("thingId" to selectedThingId),
            )
            // Applied only in the signed-in branch, before the car screen is composed.
            useModernEdgeToEdge(mainViewModel)
            CarManagementScreen(
                url,
                { viewModel.navigateBack() },
                { viewModel.openAddCar() },
                { viewModel.refreshCars() },
                {},
            )
        }
    }
    // voucherCode is an optional, nullable query argument, so both "profile/vouchers" and
    // "profile/vouchers?voucherCode=X" match this destination.
    composable(
        route = "profile/vouchers?voucherCode={voucherCode}",
        arguments = listOf(navArgument("voucherCode") { type = NavType.StringType; nullable = true }),
    ) { backStackEntry ->
        val viewModel: ProfileOverviewViewModel = koinViewModel(viewModelStoreOwner = topLevelNavViewModelStoreOwner)
        val accountId = Session.account?.id
        val authToken = Session.authToken
        val locale = LocaleUtils.language()
        // This is null when the query argument is absent.
        val voucherCode = backStackEntry.arguments?.getString("voucherCode")
        val userId = Session.authData.loggedInUserId
        if (accountId != null && authToken != null) {
            // For example, code "ABC" gives path "vouchers/add" with params code=ABC, a missing
            // code gives "vouchers" with no params, and an empty code gives "vouchers" with code
            // set to "".
            val url = rememberWebViewUrl(
                if (!voucherCode.isNullOrEmpty()) "vouchers/add" else "vouchers",
                authToken,
                locale,
                accountId,
                userId,
                if (voucherCode != null) mapOf("code" to voucherCode) else emptyMap(),
            )
            // The last argument lets the screen ask the shared overview view model to reload
            // vouchers.
            VoucherScreen(
                url,
                { viewModel.navigateBack() },
                { viewModel.refreshVouchers() },
            )
        }
    }
    composable(
        route = "profile/wash_tickets",
    ) {
        val viewModel: ProfileOverviewViewModel = koinViewModel(viewModelStoreOwner = topLevelNavViewModelStoreOwner)
        val accountId = Session.account?.id
        val authToken = Session.authToken
        val userId = Session.authData.loggedInUserId
        val locale = LocaleUtils.language()
        if (accountId != null && authToken != null) {
            // No extra params are given, so the default empty map is used.
            val url = rememberWebViewUrl("profile/wash", authToken, locale, accountId, userId)
            WashScreen(
                url,
                { viewModel.navigateBack() },
            )
        }
    }
    composable(
        route = "profile/refer_friend",
    ) {
        // This view model is resolved from the owner in place before the provider below replaces
        // it.
        val viewModel: ReferAFriendViewModel = koinViewModel(
            viewModelStoreOwner = LocalViewModelStoreOwner.current ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"),
        )
        val state = viewModel.uiState.collectAsStateWithLifecycle()
        useModernEdgeToEdge(mainViewModel)
        // Inside this block, LocalViewModelStoreOwner resolves to the top-level owner, so the
        // visibility view model below is shared at that level.
        CompositionLocalProvider(LocalViewModelStoreOwner provides topLevelNavViewModelStoreOwner) {
            // remember keeps a single host across recompositions, so a snackbar that is already
            // showing is not lost.
            val snackbarHostState = remember { SnackbarHostState() }
            // When the state carries a snackbar event, its message is shown as a short snackbar
            // and the view model is told the event was shown.
            EventEffect(
                state.value.snackbarEvent,
                { viewModel.onSnackbarShown() },
                { message: String ->
                    snackbarHostState.showSnackbar(message, null, SnackbarDuration.Short)
                },
            )
            val navigationVisibilityViewModel: NavigationVisibilityViewModel = koinViewModel(
                viewModelStoreOwner = LocalViewModelStoreOwner.current ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"),
            )
            // The Unit key makes this run once when the destination enters composition, hiding the
            // navigation bar while this screen is open.
            LaunchedEffect(Unit) {
                navigationVisibilityViewModel.setVisibility(false)
            }
            // Keyed on the view model, so loading runs once for each instance and runs again only
            // if a different instance is supplied.
            LaunchedEffect(viewModel) {
                viewModel.load()
            }
            ReferAFriendScreen(
                state.value,
                {
                    // The navigation bar is made visible again before navigating back, so the
                    // previous screen shows with the bar restored.
                    navigationVisibilityViewModel.setVisibility(true)
                    viewModel.navigateBack()
                },
            )
            RydSnackBar(snackbarHostState)
        }
    }
}

/**
 * Builds the web view URL for [path] and keeps it until the locale or the path changes.
 */
@Composable
fun rememberWebViewUrl(
    path: String?,
    authToken: String,
    locale: String?,
    accountId: String?,
    userId: String?,
    params: Map<String, String?> = emptyMap(),
): String = remember(locale, path) {
    // Only the locale and the path are remember keys, so a new auth token, account id, user
    // id or params map keeps the URL built first until one of those two keys changes.
    buildWebUrl(path, authToken, locale, accountId, userId, params)
}
