package com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.navigation.graph

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.navArgument
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.event.OnboardingNavigationEvent
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.model.OnboardingStepType
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.screen.OnboardingScreen
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.viewmodel.OnboardingViewModel
import com.cyvilio.native_tanktaler_android.main.common.navigation.OnboardingFeature
import com.cyvilio.native_tanktaler_android.main.common.state_event.NavigationEventEffect
import org.koin.androidx.compose.koinViewModel

/**
 * 온보딩 네비게이션 그래프 등록
 *
 * @param defaultStartStepType 기본 시작 온보딩
 */
fun NavGraphBuilder.addOnboardingGraph(
    navController: NavHostController,
    onMainApp: () -> Unit,
    onLogin: (() -> Unit)? = null,
    defaultStartStepType: OnboardingStepType = OnboardingStepType.START,
) = navigation(
    route = "onboarding",
    startDestination = "onboarding/step/{stepType}",
) {
    // Onboarding Steps
    composable(
        route = "onboarding/step/{stepType}",
        arguments = listOf(
            navArgument("stepType") {
                // EnumType parses the stepType segment by constant name, ignoring case, not by the
                // code property.
                type = NavType.EnumType(OnboardingStepType::class.java)
                // Used when the graph opens at its start destination with no stepType in the
                // route.
                defaultValue = defaultStartStepType
            }
        )
    ) {
        val vm: OnboardingViewModel = koinViewModel()
        // Stops collecting while the screen is below STARTED.
        val uiState = vm.uiState.collectAsStateWithLifecycle()

        val startForResult = rememberLauncherForActivityResult(contract = StartIntentSenderForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    // tryEmit fits here because the result callback is not a coroutine; other
                    // result codes do nothing.
                    vm.requestLocationUpdate.tryEmit(Unit)
                }
            }
        }

        val isDarkTheme = isSystemInDarkTheme()
        // Keyed on the theme, so the steps load again whenever the system theme changes.
        LaunchedEffect(isDarkTheme) { vm.getOnboardingSteps(isDarkTheme) }

        NavigationEventEffect(
            navigationEvent = uiState.value.navigationEvent,
            onNavigationHandled = vm::onNavigationEventHandled,
        ) { event ->
            when (event) {
                is OnboardingNavigationEvent.Step -> {
                    // Each step is pushed onto the back stack rather than replacing the current
                    // one.
                    navController.navigate(OnboardingFeature.Step(event.step).route)
                }

                is OnboardingNavigationEvent.ResolveLocation -> {
                    val intentListRequest =
                        IntentSenderRequest.Builder(event.resolution).build()
                    // The outcome of this resolution arrives in the startForResult callback.
                    startForResult.launch(intentListRequest)
                }

                // With no onLogin given, a Login event does nothing.
                OnboardingNavigationEvent.Login -> onLogin?.invoke()

                OnboardingNavigationEvent.MainApp -> onMainApp()
            }
        }

        OnboardingScreen(
            uiState = uiState.value,
            intentHandler = vm::onIntent,
        )
    }
}
