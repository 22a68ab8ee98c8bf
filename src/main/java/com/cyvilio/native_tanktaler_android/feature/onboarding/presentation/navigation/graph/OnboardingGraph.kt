/*
 * Registers the nested "onboarding" graph, whose only destination is a step screen keyed by a
 * stepType route segment that defaults to the given start step's code. Each step entry gets its
 * view model from Koin, loads the steps for the current system theme, and renders OnboardingScreen
 * from the view model's state. Navigation events from that state drive the flow: they open the
 * next step, launch a location-settings resolution whose OK result goes back to the view model, or
 * call the login, register or main-app callbacks. onboardingGraph wires these callbacks so that
 * leaving onboarding finishes the hosting activity with RESULT_OK.
 */
package com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.navigation.graph

import android.app.Activity
import android.content.Intent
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
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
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
    onRegister: (() -> Unit)? = null,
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
                // The segment is the step's code (OnboardingFeature.Step.stepRoute), which the view
                // model reads back as a String.
                type = NavType.StringType
                // When the destination is entered without a segment, as the graph's start
                // destination is, the step falls back to this code, for example "start" for START.
                defaultValue = defaultStartStepType.code
            }
        )
    ) {
        // The view model store owner here is the step's back stack entry, so each navigated step
        // gets its own view model instance.
        val vm: OnboardingViewModel = koinViewModel()
        val uiState = vm.uiState.collectAsStateWithLifecycle()

        // Only RESULT_OK is handled; a cancelled or failed resolution asks for no location update.
        val startForResult = rememberLauncherForActivityResult(contract = StartIntentSenderForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    // tryEmit is used because this callback runs outside any coroutine.
                    vm.requestLocationUpdate.tryEmit(Unit)
                }
            }
        }

        val isDarkTheme = isSystemInDarkTheme()
        // Runs on first composition and again each time the system theme flips, so the steps are
        // reloaded for the new theme.
        LaunchedEffect(isDarkTheme) { vm.getOnboardingSteps(isDarkTheme) }

        NavigationEventEffect(
            event = uiState.value.navigationEvent,
            onConsumed = vm::onNavigationEventHandled,
        ) { event ->
            when (event) {
                is OnboardingNavigationEvent.Step -> {
                    // navigate pushes a new entry, so system back returns to the previous step.
                    navController.navigate(OnboardingFeature.Step.stepRoute(event.step))
                }

                is OnboardingNavigationEvent.ResolveLocation -> {
                    // The resolution's outcome arrives in startForResult's callback above.
                    val intentListRequest =
                        IntentSenderRequest.Builder(event.resolution).build()
                    startForResult.launch(intentListRequest)
                }

                // With no onLogin or onRegister given, a Login or Register event does nothing.
                OnboardingNavigationEvent.Login -> onLogin?.invoke()

                OnboardingNavigationEvent.Register -> onRegister?.invoke()

                OnboardingNavigationEvent.MainApp -> onMainApp()
            }
        }

        OnboardingScreen(
            uiState = uiState.value,
            onIntent = vm::onIntent,
        )
    }
}

/**
 * The onboarding graph as OnboardingActivity shows it after a login: it opens at [step]; leaving it
 * returns to the app, opening [redirectTo] as a deep link in the main screen when given.
 */
fun NavGraphBuilder.onboardingGraph(
    navController: NavHostController,
    step: OnboardingStepType,
    activity: Activity,
    redirectTo: String?,
) = addOnboardingGraph(
    navController = navController,
    onMainApp = {
        if (redirectTo != null) {
            // Built only when a redirect is given; with null, the activity just finishes with
            // RESULT_OK.
            val mainIntent = Intent(activity, MainActivity::class.java)
                .putExtra("deepLink", redirectTo)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The main screen is started before finish, so it opens with the deep link while this
            // activity closes.
            activity.startActivity(mainIntent)
        }
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    },
    defaultStartStepType = step,
)
