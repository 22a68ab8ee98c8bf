/*
 * Drives the login, registration, password reset and password change screens: each public action
 * shows a loading dialog, runs a use case and turns the emitted ApiResult into analytics events,
 * local cleanup and navigation routes. All navigation goes through the navigator, whose targets
 * the UI observes through navigationFlow. After a login or password change succeeds, data
 * preloading starts. The collector started in init then waits for the preloader to report Success
 * or Failed and, on Success, builds the finish route with optional onboarding and redirect query
 * parameters.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation

import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm.FCMTokenInteractor
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginError
import com.cyvilio.native_tanktaler_android.core.database.RydDatabase
import com.cyvilio.native_tanktaler_android.core.database.clearAllTablesBlocking
import com.cyvilio.native_tanktaler_android.core.presentation.base.DataPreloader
import com.cyvilio.native_tanktaler_android.core.presentation.model.DeeplinkQueryParam
import com.cyvilio.native_tanktaler_android.core.presentation.model.PreloadingUIState
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.ChangePasswordUseCase
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.LoginUserUseCase
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.LogoutUserUseCase
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.RegisterUserUseCase
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.ResetPasswordUseCase
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base.DialogFeature
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base.LoginRegisterFeature
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base.LoginRegisterNavigator
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.model.ErrorType
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.model.LoginRegisterError
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase.HasUserFinishedOnboardingUseCase
import com.cyvilio.native_tanktaler_android.feature.onboarding.domain.usecase.ShowOnboardingToUserUseCase
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.model.OnboardingStepType
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.ryd.FeatureFlagsProvider
import com.cyvilio.ryd.analytics.sdk.events.LoginEvent
import com.cyvilio.ryd.analytics.sdk.events.SignUpEvent
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Takes its use cases, storage, database and preloader as constructor arguments; savedStateHandle
 * supplies the partner, voucher and redirect values that deep links may have stored under fixed
 * keys.
 */
class LoginRegisterViewModel(
    private val logoutUseCase: LogoutUserUseCase,
    private val registerUseCase: RegisterUserUseCase,
    private val loginUseCase: LoginUserUseCase,
    val resetPasswordUseCase: ResetPasswordUseCase,
    val changePasswordUseCase: ChangePasswordUseCase,
    private val analyticsTracker: AnalyticsTracker,
    val navigator: LoginRegisterNavigator,
    private val dataPreloader: DataPreloader,
    val featureFlagsProvider: FeatureFlagsProvider,
    private val storage: RydStorage,
    val savedStateHandle: SavedStateHandle,
    private val database: RydDatabase,
    private val fcmTokenInteractor: FCMTokenInteractor,
    private val showOnboardingUseCase: ShowOnboardingToUserUseCase,
    private val hasFinishedOnboardingUseCase: HasUserFinishedOnboardingUseCase
) : ViewModel() {
    /**
     * The UI collects this to carry out the routes passed to navigator.navigateTo by every method
     * here.
     */
    val navigationFlow = navigator.navTargets

    /**
     * The preloader is watched for the whole life of the view model, so login and password change
     * only need to start preloading and leave the final navigation to this collector.
     */
    init {
        viewModelScope.launch {
            dataPreloader.uiState.collect { uiState ->
                when (uiState) {
                    PreloadingUIState.Success -> {
                        // handleSuccess runs in its own child coroutine, so the collector can keep
                        // receiving states while the onboarding checks suspend.
                        viewModelScope.launch {
                            handleSuccess()
                        }
                    }
                    // A failed preload is shown as a login network error, the same dialog login
                    // uses for ApiResult.Failure.
                    PreloadingUIState.Failed -> navigator.navigateTo(route = DialogFeature.Error.dialogRoute(error = LoginRegisterError(errorType = ErrorType.LOGIN, loginError = LoginError.NETWORK_ERROR)))
                    else -> Unit
                }
            }
        }
    }

    /**
     * retryAllowed and isRegularSignUp choose the success path: if either is true, the user is
     * logged in at once with the id token; if both are false, as in registerWithEmail, the email
     * success screen is shown instead.
     */
    fun register(
        name: String,
        email: String,
        countryCode: String,
        marketingConsent: Boolean,
        privacyConsent: Boolean,
        legalText: String,
        registerMethod: String,
        idToken: String,
        retryAllowed: Boolean = false,
        isRegularSignUp: Boolean = false,
        onRetry: (() -> Unit)? = null
    ) {
        // The loading dialog is shown before the coroutine starts; each result branch below
        // replaces it with another route or with the login flow.
        navigator.navigateTo(route = "dialog/loading")
        // Runs on the IO dispatcher because the success branch uses blocking database calls.
        viewModelScope.launch(Dispatchers.IO) {
            // The partner extras list becomes an ordered map, and a repeated key keeps its first
            // position but takes its last value; for example, [a=1, b=2, a=3] becomes {a=3, b=2}.
            registerUseCase(
                params = RegisterUserUseCase.RegisterParams(
                    name = name,
                    email = email,
                    countryCode = countryCode,
                    consentParams = RegisterUserUseCase.ConsentParams(
                        consentMail = marketingConsent,
                        consentPush = privacyConsent,
                        legalText = legalText
                    ),
                    idToken = idToken,
                    idProvider = registerMethod,
                    referrer = savedStateHandle["PARTNER"],
                    extraData = savedStateHandle.get<List<DeeplinkQueryParam>>("PARTNER_EXTRAS")
                        ?.associateTo(LinkedHashMap()) { it.key to it.value },
                    voucherCode = savedStateHandle.get<String?>("VOUCHER_CODE")
                )
            ).collect { apiResult ->
                when (apiResult) {
                    is ApiResult.Success -> {
                        // Every local table is cleared after a successful registration, before
                        // either the login or the success screen is reached.
                        database.clearAllTablesBlocking()
                        if (retryAllowed || isRegularSignUp) {
                            // The method name is lowercased and then capitalized, so "GOOGLE" is
                            // tracked as "Google".
                            analyticsTracker.tracker.trackEvent(
                                event = SignUpEvent(
                                    registerMethod = registerMethod.lowercase().capitalize(Locale.current)
                                )
                            )
                            // The follow-up login sends blank credentials and relies on the same
                            // id token and provider that registered the account.
                            login(
                                email = "",
                                password = "",
                                provider = registerMethod,
                                idToken = idToken
                            )
                        } else {
                            analyticsTracker.tracker.trackEvent(event = SignUpEvent(registerMethod = "E-Mail"))
                            Adjust.trackEvent(AdjustEvent("ADJUST_EVENT_TOKEN"))
                            navigator.navigateTo("login_register/create/success/$email")
                        }
                    }
                    is ApiResult.Error -> {
                        // onRetry runs only when the error value is true, retries are allowed and
                        // a callback was given; in every other case the register error dialog is
                        // shown.
                        if (apiResult.error!! && (retryAllowed) && onRetry != null) {
                            onRetry()
                        } else {
                            navigator.navigateTo(
                                route = DialogFeature.Error.dialogRoute(
                                    error = LoginRegisterError(
                                        errorType = ErrorType.REGISTER
                                    )
                                )
                            )
                        }
                    }
                    else -> {
                        // Any other result type is shown as a generic register error.
                        navigator.navigateTo(
                            route = DialogFeature.Error.dialogRoute(
                                error = LoginRegisterError(
                                    errorType = ErrorType.REGISTER
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /** E-mail registration: the backend mails the password, so the success screen follows. */
    fun registerWithEmail(
        email: String,
        name: String,
        countryCode: String?,
        marketingConsent: Boolean,
        privacyConsent: Boolean,
        legalText: String,
    ) = register(name, email, countryCode.orEmpty(), marketingConsent, privacyConsent, legalText, "EMAIL", "")

    /**
     * The use case flow is collected in viewModelScope on its default dispatcher, and each emitted
     * result goes to onResetPassword.
     */
    fun resetPassword(email: String) {
        navigator.navigateTo(route = "dialog/loading")
        resetPasswordUseCase(email).onEach { onResetPassword(it) }.launchIn(viewModelScope)
    }

    /**
     * Each result goes to onChange, which on success starts preloading, the same way a normal
     * login does.
     */
    fun changePassword(newPassword: String) {
        navigator.navigateTo(route = "dialog/loading")
        changePasswordUseCase(newPassword).onEach { onChange(it) }.launchIn(viewModelScope)
    }

    /**
     * Builds the home route from a fixed first argument and the login method.
     */
    fun navigateHome(loginMethod: String?) {
        // A null loginMethod is passed as an empty string, so the route always has all its
        // arguments.
        val route = LoginRegisterFeature.Home.buildRoute(
            "1",
            loginMethod ?: ""
        )

        navigator.navigateTo(route)
    }

    /**
     * The SSO error dialog carries the caller's message, unlike the other error dialogs here,
     * which use only an error type.
     */
    fun showSsoError(message: String) {
        navigator.navigateTo(
            route = DialogFeature.Error.dialogRoute(
                error = LoginRegisterError(
                    errorType = ErrorType.SSO,
                    message = message
                )
            )
        )
    }

    /**
     * Email login passes an empty idToken; token-based login passes the provider's token and name.
     */
    fun login(
        email: String,
        password: String,
        idToken: String,
        provider: String
    ) {
        // Only email and amazon logins open a loading dialog here; other token logins, including
        // the one after registration, show none from this method.
        if (idToken == "" || provider.lowercase() == "amazon") {
            navigator.navigateTo(route = "dialog/loading")
        }
        viewModelScope.launch(Dispatchers.IO) {
            loginUseCase(
                params = LoginUserUseCase.LoginParams(
                    email = email,
                    password = password,
                    idToken = idToken,
                    idProvider = provider,
                    voucherCode = savedStateHandle["VOUCHER_CODE"]
                )
            ).collect { apiResult ->
                when (apiResult) {
                    is ApiResult.Success -> {
                        // An empty idToken is tracked as "E-Mail"; otherwise the provider name is
                        // capitalized, so "apple" becomes "Apple".
                        if (idToken == "") {
                            analyticsTracker.tracker.trackEvent(event = LoginEvent(loginMethod = "E-Mail"))
                        } else {
                            analyticsTracker.tracker.trackEvent(
                                event = LoginEvent(
                                    loginMethod = provider.lowercase()
                                        .capitalize(Locale.current)
                                )
                            )
                        }
                        // The preLogin flag is stored, cached accounts and account features are
                        // deleted, and the push token is refreshed before the next screen is
                        // chosen.
                        storage.storageV2.storeObjectBlocking(Boolean::class.java, true, "preLogin")
                        database.accountFeatureDao.deleteAllAccountFeatures()
                        database.accountDao.deleteAllAccounts()
                        fcmTokenInteractor.fetchToken(forceUpdate = true)
                        val session = Session
                        // A user who must change their password goes to that screen, and
                        // preloading waits until changePassword succeeds.
                        if (session.isUserForcedToChangePassword) {
                            navigator.navigateTo(route = "change_password")
                        } else {
                            // A missing user id is passed as an empty string; the finish
                            // navigation then comes from the init collector.
                            dataPreloader.preLoadData(session.authData.loggedInUserId.orEmpty())
                        }
                    }
                    is ApiResult.Error -> {
                        // The backend's LoginError is passed to the dialog so it can show the
                        // specific reason.
                        navigator.navigateTo(
                            route = DialogFeature.Error.dialogRoute(
                                error = LoginRegisterError(
                                    errorType = ErrorType.LOGIN,
                                    loginError = apiResult.error!!,
                                )
                            )
                        )
                    }
                    is ApiResult.Failure -> navigator.navigateTo(route = DialogFeature.Error.dialogRoute(error = LoginRegisterError(errorType = ErrorType.LOGIN, loginError = LoginError.NETWORK_ERROR)))
                }
            }
        }
    }

    /**
     * Joins up to two query parameters; for example, a redirect of "a/b?x=1" with no onboarding
     * step gives "login_register/finish?redirectTo=a%2Fb%3Fx%3D1", and with neither value the
     * route has no query.
     */
    private suspend fun handleSuccess() {
        val optionalOnboardingStep = getOptionalOnboardingStep()
        val redirectTo = getRedirectToInformation()
        val queryParams = optionalOnboardingStep.toOptionalOnboardingQueryParams() + redirectTo.toEncodedQueryParams()

        navigator.navigateTo(
            if (queryParams.isNotEmpty()) {
                "login_register/finish" + queryParams.joinToString(separator = "&", prefix = "?")
            } else {
                "login_register/finish"
            }
        )
    }

    /**
     * Returns null when onboarding should not be shown, START when it has not been finished, and
     * OPTIONAL when it has.
     */
    private suspend fun getOptionalOnboardingStep(): OnboardingStepType? {
        return if (showOnboardingUseCase()) {
            if (hasFinishedOnboardingUseCase.onboardingRepository.hasFinishedOnboarding()) {
                OnboardingStepType.OPTIONAL
            } else {
                OnboardingStepType.START
            }
        } else {
            null
        }
    }

    /**
     * Reads the redirect target that a deep link may have stored; null means no redirect parameter
     * is added.
     */
    private fun getRedirectToInformation(): String? {
        return savedStateHandle.get<String?>("REDIRECT_TO")
    }

    /**
     * Gives an empty list for a null step and otherwise a single parameter holding the step's
     * code.
     */
    private fun OnboardingStepType?.toOptionalOnboardingQueryParams(): List<String> {
        return buildList {
            this@toOptionalOnboardingQueryParams?.also { add("redirectToOnboardingStep=${it.code}") }
        }
    }

    /**
     * URL-encodes the value as UTF-8 so its slashes, question marks and ampersands cannot break
     * the finish route's own query string.
     */
    private fun String?.toEncodedQueryParams(): List<String> {
        return buildList {
            this@toEncodedQueryParams?.also { add("redirectTo=${URLEncoder.encode(it, StandardCharsets.UTF_8.toString())}") }
        }
    }

    /**
     * Every non-success result, whatever its type, shows the change-password error dialog.
     */
    private suspend fun onChange(apiResult: ApiResult<Boolean, Unit>) {
        if (apiResult is ApiResult.Success) {
            dataPreloader.preLoadData(Session.authData.loggedInUserId.orEmpty())
        } else {
            navigator.navigateTo(
                route = DialogFeature.Error.dialogRoute(
                    error = LoginRegisterError(
                        errorType = ErrorType.CHANGE_PASSWORD
                    )
                )
            )
        }
    }

    private suspend fun onLogout() {
        logoutUseCase().collect {}
        navigator.navigateTo(route = "login_register?tabToShow={tabToShow}&prefilledMail={prefilledMail}&prefilledPassword={prefilledPassword}")
    }

    /**
     * Success shows the reset confirmation screen; any other result shows the reset-password error
     * dialog.
     */
    private suspend fun onResetPassword(apiResult: ApiResult<Boolean, Unit>) {
        when (apiResult) {
            is ApiResult.Success -> {
                navigator.navigateTo(route = "login_register/reset/success")
            }
            else -> {
                navigator.navigateTo(
                    route = DialogFeature.Error.dialogRoute(
                        error = LoginRegisterError(
                            errorType = ErrorType.RESET_PASSWORD
                        )
                    )
                )
            }
        }
    }
}
