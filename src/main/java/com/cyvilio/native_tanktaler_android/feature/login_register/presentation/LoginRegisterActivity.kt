/*
 * Runs the whole login and registration flow inside one activity, as a Compose navigation graph.
 * onCreate reads the launch extras, stores the partner, redirect and voucher values in the view
 * model's saved state, and renders LoginRegisterApp. From then on the view model's navigationFlow
 * moves between screens. Screen callbacks either call view model actions or push routes through
 * viewModel.navigator. The fields countryCode and the two consent flags carry the register tab's
 * choices to the Google and web sign-in callbacks, so they must be set before those flows start.
 * The finish route decides where the user goes next and closes the activity.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation

import com.phrase.android.sdk.renderPhrase
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.annotation.IntRange
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.phrase.android.sdk.Phrase
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.extension.orDefault
import com.cyvilio.native_tanktaler_android.core.common.firebase.FirebaseFeatureFlagsProvider
import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginError
import com.cyvilio.native_tanktaler_android.core.domain.model.RydCar
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.model.ErrorType
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.model.LoginRegisterError
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen.AmazonLoginWebScreen
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen.ChangePasswordScreen
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen.CreateAccountScreen
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen.LoginRegisterScreen
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen.RegisterSuccessScreen
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen.ResetPasswordScreen
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.screen.ResetSuccessScreen
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.OnboardingActivity
import com.cyvilio.native_tanktaler_android.feature.onboarding.presentation.model.OnboardingStepType
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpInfo
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorActivity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.cyvilio.native_tanktaler_android.main.presentation.utils.enableEdgeToEdge
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import com.cyvilio.ui_library.compose.RydDialog
import com.cyvilio.ui_library.compose.RydLoadingDialog
import com.cyvilio.ui_library.compose.theme.ProvideThemeOverlay
import com.cyvilio.ui_library.compose.theme.RydTheme
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginRegisterActivity : AppCompatActivity() {

    /**
     * Resolved through Koin on first access, and scoped to this activity. onCreate touches it
     * first, when it writes savedStateHandle, before any composable runs.
     */
    private val viewModel by viewModel<LoginRegisterViewModel>()

    /**
     * Lazy, so a CredentialManager is created only when Google sign-in actually starts.
     */
    private val credentialManager: CredentialManager by lazy { CredentialManager.create(this) }

    /**
     * Written by the Google and web register callbacks and read later, when their token arrives.
     * It stays "none" if neither callback ran. Email registration does not use this field; it
     * passes the code in the create_account route instead.
     */
    @JvmField
    var countryCode: String = "none"

    /**
     * Set together with countryCode and consentPushAccepted, and passed to viewModel.register for
     * Google and web registration.
     */
    @JvmField
    var consentMailAccepted = false

    @JvmField
    var consentPushAccepted = false

    /**
     * Filled from the TAB_TO_SHOW extra in onCreate. Bundle.getInt returns 0 for a missing key, so
     * this is null only when the intent has no extras at all.
     */
    @JvmField
    var requestedTab: Int? = null

    /**
     * Root composable. The email and password come from the launch intent and prefill the login
     * form.
     */
    @Composable
    fun LoginRegisterApp(
        email: String?,
        password: String?,
    ) = ProvideThemeOverlay {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            containerColor = RydTheme.colors.background
        ) {
            val navController = rememberNavController()

            // Keyed on Unit, so the flow is collected once for as long as this composable stays in
            // the composition. launchIn(this) ties that collection to the effect's scope.
            LaunchedEffect(Unit) {
                viewModel.navigationFlow
                    .onEach { route ->
                        if (route == "back") {
                            // The string "back" is a sentinel that pops one entry instead of being
                            // treated as a route.
                            navController.popBackStack()
                        } else {
                            navController.navigate(route = route) {
                                // popUpTo without inclusive keeps the start destination and
                                // removes everything above it before pushing the new route. For
                                // example, navigating to a dialog/error route while dialog/loading
                                // is showing removes the loading dialog first.
                                this.popUpTo(navController.graph.startDestinationId)
                            }
                        }
                    }
                    .launchIn(this)
            }

            // startDestination must match the route pattern of the first composable in
            // addLoginRegisterGraph character for character, or the graph has no start screen.
            NavHost(
                navController = navController,
                startDestination = "login_register?tabToShow={tabToShow}&prefilledMail={prefilledMail}&prefilledPassword={prefilledPassword}",
                modifier = Modifier.padding(it).consumeWindowInsets(it)
            ) {
                // The three builders add their routes to one shared graph, so route strings must
                // be unique across all of them.
                addLoginRegisterGraph(viewModel, email, password)
                addDialogGraph()
                addChangePasswordGraph()
            }
        }
    }

    private fun NavGraphBuilder.addLoginRegisterGraph(
        viewModel: LoginRegisterViewModel,
        email: String?,
        password: String?,
    ) {
        composable(
            route = "login_register?tabToShow={tabToShow}&prefilledMail={prefilledMail}&prefilledPassword={prefilledPassword}",
            arguments = listOf(
                navArgument("tabToShow") {
                    // When the route leaves tabToShow out, DEFAULT_INDEX is used.
                    type = NavType.IntType
                    defaultValue = DEFAULT_INDEX
                },
                navArgument("prefilledMail") {
                    type = NavType.StringType
                    nullable = true
                },
                navArgument("prefilledPassword") {
                    type = NavType.StringType
                    nullable = true
                },
            ),
        ) { backStackEntry ->
            var tabToShow = backStackEntry.arguments?.getInt("tabToShow", 0)
            // A tab requested by the launching intent is shown once, then the route argument applies
            requestedTab?.let { tab ->
                requestedTab = null
                tabToShow = tab
            }
            val prefilledMail = (email ?: backStackEntry.arguments?.getString("prefilledMail"))?.trim()

            // The arguments are positional and must follow LoginRegisterScreen's parameter order.
            // The three lambdas taking (code, isConsentMail, isConsentPush) have the same shape,
            // so swapping them would still compile but would trigger the wrong action.
            LoginRegisterScreen(
                null,
                { code, isConsentMail, isConsentPush ->
                    countryCode = code
                    consentMailAccepted = isConsentMail
                    consentPushAccepted = isConsentPush
                    // The choices are stored first because the ID token arrives asynchronously,
                    // and the register call reads them from these fields.
                    signInWithGoogle(true)
                },
                { code, isConsentMail, isConsentPush ->
                    countryCode = code
                    consentMailAccepted = isConsentMail
                    consentPushAccepted = isConsentPush
                    // The "register" segment becomes the action argument of the amazon_login route
                    // below.
                    viewModel.navigator.navigateTo("amazon_login/register")
                },
                { code, isConsentMail, isConsentPush ->
                    viewModel.navigator.navigateTo(
                        "create_account/$code?isConsentMail=$isConsentMail&isConsentPush=$isConsentPush"
                    )
                },
                { signInWithGoogle(false) },
                { viewModel.navigator.navigateTo("amazon_login/login") },
                { finish() },
                { mail, pass -> viewModel.login(mail, pass, "", "EMAIL") },
                { viewModel.navigator.navigateTo("reset_password") },
                tabToShow ?: DEFAULT_INDEX,
                { tab, mail, pass ->
                    backStackEntry.arguments?.apply {
                        // Writes into this entry's own arguments bundle, which the lines above
                        // read on the next composition. That way the chosen tab and typed mail
                        // come back when the user returns to this entry.
                        putInt("tabToShow", tab)
                        putString("prefilledMail", mail)
                        putString("prefilledPassword", pass)
                    }
                },
                prefilledMail ?: "",
                password ?: "",
            )
        }

        composable(
            route = "create_account/{countryCode}?isConsentMail={isConsentMail}&isConsentPush={isConsentPush}",
            arguments = listOf(
                navArgument("isConsentMail") {
                    type = NavType.StringType
                    nullable = true
                },
                navArgument("isConsentPush") {
                    type = NavType.StringType
                    nullable = true
                },
            ),
        ) { backStackEntry ->
            val code = backStackEntry.arguments?.getString("countryCode")
            // String?.toBoolean() is true only for "true", ignoring case. A missing or null
            // argument therefore gives false.
            val isConsentMail = backStackEntry.arguments?.getString("isConsentMail").toBoolean()
            val isConsentPush = backStackEntry.arguments?.getString("isConsentPush").toBoolean()
            if (code == null) {
                // countryCode is a path segment, so a route without it would not match here
                // anyway. This check makes a missing value fail loudly during composition.
                throw IllegalArgumentException("countryCode parameter wasn't found. Please make sure it's set!")
            }

            // The country code the user picks on this screen is what gets registered; the route's
            // code only seeds the screen.
            CreateAccountScreen(
                code,
                { mail, pass, selectedCountryCode ->
                    viewModel.registerWithEmail(
                        mail,
                        pass,
                        selectedCountryCode,
                        isConsentMail,
                        isConsentPush,
                        getString(R.string.language_code),
                    )
                },
                { viewModel.navigator.navigateTo("back") },
            )
        }

        composable(
            route = "login_register/create/success/{email}",
            arguments = listOf(
                navArgument("email") {
                    type = NavType.StringType
                    nullable = true
                },
            ),
        ) { backStackEntry ->
            val registeredMail = backStackEntry.arguments?.getString("email")

            // Returns to the login tab, index 0, with the registered mail as prefilledMail. The
            // intent's EMAIL still takes precedence if one was given.
            RegisterSuccessScreen(
                { viewModel.navigator.navigateTo("login_register?tabToShow=0&prefilledMail=$registeredMail") },
            )
        }

        composable(route = "reset_password") {
            ResetPasswordScreen(
                { mail -> viewModel.resetPassword(mail) },
                { viewModel.navigator.navigateTo("back") },
            )
        }

        composable(route = "login_register/reset/success") {
            ResetSuccessScreen(
                { viewModel.navigator.navigateTo("back") },
            )
        }

        // The action is "register" or "login", as pushed by the callbacks above. Any other value
        // is handled as a login.
        composable(route = "amazon_login/{action}") { backStackEntry ->
            val action = backStackEntry.arguments?.getString("action") ?: ""
            val isRegister = action.equals("register")

            // A plain cast, so this throws ClassCastException if the provider is any other type.
            val featureFlags = viewModel.featureFlagsProvider as FirebaseFeatureFlagsProvider
            // Each of the three values falls back to its built-in default on its own. A remote
            // signature can therefore be combined with the built-in payload or key ID.
            val signature = featureFlags.getFlagValue<String>("amazon_pay_signature", String::class)
                ?: "Cd4lRfCFcz+75HZ5Kt1wNs4oQsnCF7SnftKwgR0o1YuXGbjZk0l3BsPz0AdzJwyPX1fB8I1DiCYjKfLMDqIK0dNIx7RXdk4UW06b95AzKR2v417PSc3513WMrLyxu1lYY60TXULCUdz8aRd3mthOzHXNXwbdyPcgVKa+N42ntZA2abJwXiwYaeloc02R+5BhCuNZnr/G1JHmWpclcBLDlhBcM3H99g6ggLPEPWYXHFpHGPjdAUROK7OFHrSEyPusvSncUfPVddWGpgCIdeWDv63moBNkJ3Vez9O/Lbbl+PSAQzeVfu+gsrbSSehO8Bk1Oew/nTNh5KvPLzvIg/SGHw=="
            // trimIndent is applied only to the remote payload. It strips the common leading
            // indentation and blank first and last lines; the fallback is used as written.
            val payload = featureFlags.getFlagValue<String>("amazon_pay_payload", String::class)?.trimIndent()
                ?: "{\"signInReturnUrl\":\"https://app.example\", \"storeId\":\"amzn1.application-oa2-client.YOUR_STORE_ID\",\"signInScopes\":[\"name\", \"email\", \"postalCode\", \"shippingAddress\", \"phoneNumber\"]}"
            val publicKeyId = featureFlags.getFlagValue<String>("amazon_public_key", String::class)
                ?: "YOUR_AMAZON_PUBLIC_KEY_ID"

            // The first argument is true for login and false for registration.
            AmazonLoginWebScreen(
                !isRegister,
                signature,
                publicKeyId,
                payload,
                { viewModel.navigator.navigateTo("back") },
                { token ->
                    if (action == "register") {
                        // Registration reuses the Amazon token and then logs in with it; when the
                        // account already exists, the same token logs in.
                        viewModel.register(
                            "",
                            "",
                            countryCode,
                            consentMailAccepted,
                            consentPushAccepted,
                            getString(R.string.language_code),
                            "AMAZON",
                            token,
                            true,
                            onRetry = { viewModel.login("", "", token, "AMAZON") },
                        )
                    } else {
                        // A plain login with the token, with empty mail and password and the
                        // "AMAZON" type.
                        viewModel.login("", "", token, "AMAZON")
                    }
                    // The redirect is handled here, so the web view doesn't load it.
                    true
                },
            )
        }

        // Both arguments are optional. Which ones are set decides the next activity in the effect
        // below.
        composable(
            route = "login_register/finish?redirectToOnboardingStep={redirectToOnboardingStep}&redirectTo={redirectTo}",
            arguments = listOf(
                navArgument("redirectToOnboardingStep") {
                    type = NavType.StringType
                    nullable = true
                },
                navArgument("redirectTo") {
                    type = NavType.StringType
                    nullable = true
                },
            ),
        ) { backStackEntry ->
            val onboardingStep = backStackEntry.arguments?.getString("redirectToOnboardingStep")?.let {
                OnboardingStepType.Companion.valueOf(it)
            }
            val redirectTo = backStackEntry.arguments?.getString("redirectTo")

            // Keyed on Unit, so it runs once when this entry enters the composition. It always
            // ends by finishing this activity.
            LaunchedEffect(Unit) {
                // When pump info was passed in, login leads straight into TorriLor, and no result is
                // set for the caller.
                if (intent.hasExtra("RYD_PAY_PUMP_INFO")) {
                    launchTorriLor()
                } else {
                    // With FLAG_ACTIVITY_FORWARD_RESULT, the original caller gets
                    // OnboardingActivity's result instead of this one. RESULT_OK therefore reaches
                    // the caller directly only in the other two branches.
                    setResult(RESULT_OK)
                    if (onboardingStep != null) {
                        val onboardingIntent = Intent(this@LoginRegisterActivity, OnboardingActivity::class.java)
                        onboardingIntent.putExtra("param_onboarding_step", onboardingStep)
                        onboardingIntent.putExtra("redirect_to", redirectTo)
                        onboardingIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                        startActivity(onboardingIntent)
                    } else if (redirectTo != null) {
                        val mainIntent = Intent(this@LoginRegisterActivity, MainActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("deepLink", redirectTo)
                        // NEW_TASK together with CLEAR_TOP reuses a running MainActivity: the
                        // activities above it are cleared and it receives the deepLink extra.
                        // makeCustomAnimation with 0 and 0 turns off the transition.
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        mainIntent.putExtras(bundle)
                        startActivity(
                            mainIntent,
                            ActivityOptions.makeCustomAnimation(this@LoginRegisterActivity, 0, 0).toBundle()
                        )
                    }
                }
                // This also runs when neither onboarding step nor redirect is set; the caller then
                // just gets RESULT_OK.
                finish()
            }
        }
    }

    /**
     * Dialog destinations draw over the screen below them. The popUpTo in the navigation collector
     * removes them when the next route is pushed.
     */
    private fun NavGraphBuilder.addDialogGraph() {
        // The dismiss callback does nothing, so the loading dialog stays until another route
        // replaces it.
        dialog(route = "dialog/loading") { RydLoadingDialog({}) }

        // The error arrives serialized in the route segment and is decoded by
        // LoginRegisterError.fromString.
        dialog(route = "dialog/error/{loginRegisterError}") { backStackEntry ->
            val errorArgument = backStackEntry.arguments?.getString("loginRegisterError")
                ?: throw IllegalStateException("error argument is null!")
            val error = LoginRegisterError.fromString(errorArgument)

            var title = getString(R.string.login_register_error_title)
            // Enum valueOf throws IllegalArgumentException when the stored type name matches no
            // ErrorType constant.
            val message = when (ErrorType.valueOf(error.errorType.type)) {
                ErrorType.REGISTER -> if (error.isMailError) {
                    getString(R.string.register_error_mail)
                } else {
                    getString(R.string.register_error_generic)
                }

                // This when is an expression with no else, so adding a LoginError constant breaks
                // the build here until it is mapped to a message.
                ErrorType.LOGIN -> when (error.loginError) {
                    LoginError.SERVER_ERROR -> getString(R.string.login_error_server)
                    LoginError.ACCOUNT_LOCKED -> getString(R.string.login_error_account_locked)
                    LoginError.APP_TOO_OLD -> getString(R.string.login_error_app_too_old)
                    LoginError.WRONG_CREDENTIALS -> getString(R.string.login_error_wrong_credentials)
                    LoginError.UNKNOWN,
                    LoginError.CHANGE_PASSWORD,
                    LoginError.NETWORK_ERROR -> getString(R.string.login_error_generic)
                }

                ErrorType.RESET_PASSWORD -> getString(R.string.reset_password_error)
                ErrorType.CHANGE_PASSWORD -> getString(R.string.change_password_error)
                // The only branch that replaces the title. It shows the server message unless that
                // message is empty.
                ErrorType.SSO -> {
                    title = getString(R.string.sso_error_title)
                    error.message.ifEmpty { getString(R.string.sso_error_message) }
                }
            }

            // The OK button pops the dialog through the "back" sentinel, leaving the screen
            // underneath.
            RydDialog(
                R.drawable.ic_error_dialog,
                getString(R.string.dialog_ok),
                { viewModel.navigator.navigateTo("back") },
                title = title,
                message = message,
            )
        }
    }

    private fun NavGraphBuilder.addChangePasswordGraph() {
        // Closing this screen finishes the whole activity instead of going back to the login
        // screen.
        composable(route = "change_password") {
            ChangePasswordScreen(
                { newPassword -> viewModel.changePassword(newPassword) },
                { finish() },
            )
        }
    }

    /**
     * Requests a Google ID token through Credential Manager, then registers or logs in with it,
     * depending on isRegister. It runs on lifecycleScope, so the request is cancelled when the
     * activity is destroyed.
     */
    fun signInWithGoogle(isRegister: Boolean) {
        lifecycleScope.launch {
            // setFilterByAuthorizedAccounts(false) offers every Google account on the device, not
            // only the ones already used with this app.
            val googleIdOption = GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .build()
            val request = GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build()

            val response: GetCredentialResponse = try {
                credentialManager.getCredential(this@LoginRegisterActivity, request)
            } catch (e: GetCredentialException) {
                // A cancel by the user returns silently. Any other failure shows the SSO error
                // dialog, with a default text when the exception has no message.
                if (e.type != "android.credentials.GetCredentialException.TYPE_USER_CANCELED") {
                    viewModel.showSsoError(e.message.orDefault("Error logging in"))
                }
                return@launch
            }

            val language = getString(R.string.language_code)
            val credential = response.credential
            // Only a Google ID token credential is accepted. Any other credential type ends in the
            // "Not supported credentials" SSO error.
            if (credential is CustomCredential &&
                credential.type == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
            ) {
                val idToken = try {
                    GoogleIdTokenCredential.createFrom(credential.data).idToken
                } catch (e: GoogleIdTokenParsingException) {
                    viewModel.showSsoError(e.message.orDefault("Error parsing token"))
                    return@launch
                }
                // The loading dialog is pushed only after the token has parsed, so a parse failure
                // never leaves it showing.
                viewModel.navigator.navigateTo("dialog/loading")
                if (isRegister) {
                    // Google registration logs in with the same ID token after it succeeds, or
                    // when the account already exists.
                    viewModel.register(
                        "",
                        "",
                        countryCode,
                        consentMailAccepted,
                        consentPushAccepted,
                        language,
                        "GOOGLE",
                        idToken,
                        true,
                        onRetry = { viewModel.login("", "", idToken, "GOOGLE") },
                    )
                } else {
                    viewModel.login("", "", idToken, "GOOGLE")
                }
            } else {
                viewModel.showSsoError("Not supported credentials")
            }
        }
    }

    /**
     * checkNotNull throws IllegalStateException when the intent carries no pump info. The finish
     * route calls this only after checking that the extra is present.
     */
    fun launchTorriLor() {
        val pump = checkNotNull(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getPumpInfo<PumpInfo>()
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<PumpInfo>("RYD_PAY_PUMP_INFO")
            }
        )
        val launchOrigin = TorriLorLauncher.LaunchOrigin.POI_DETAILS

        // When a current car exists, its id replaces the pump's carId. For example, session car id
        // X with pump carId Y gives X; with no session car, Y stays.
        val car: RydCar? = Session.currentCar

        // The legacy edge-to-edge mode is turned on for every top-up type except EV.
        val legacyEdgeToEdge = pump.topUpType != TopUpType.EV

        val bundle = bundleOf(
            "launch_origin" to launchOrigin,
            "PUMP" to pump.copy(
                carId = car?.id ?: pump.carId,
                launchOrigin = launchOrigin,
            ),
            "legacy_edge_to_edge" to legacyEdgeToEdge,
        )

        val intent = Intent(this, TorriLorActivity::class.java).apply {
            // replaceExtras makes the bundle above the whole set of extras, and wasLoginSwitch is
            // then added on top.
            replaceExtras(bundle)
            putExtra("wasLoginSwitch", true)
        }

        // The finish route's effect calls finish() right after this, so TorriLor replaces this
        // activity.
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val extras = intent.extras
        // If TAB_TO_SHOW is missing, getInt returns 0, so any extras bundle asks for tab 0.
        requestedTab = extras?.getInt("TAB_TO_SHOW")

        val partner: String? = extras?.getString("PARTNER_NAME")
        @Suppress("DEPRECATION")
        val partnerExtras: ArrayList<Parcelable>? = extras?.getParcelableArrayList("PARTNER_EXTRAS")

        val redirectTo: String? = extras?.getString("REDIRECT_TO")

        val voucherCode: String? = extras?.getString("VOUCHER_CODE")

        // These are written before setContent so the view model already has them when the first
        // screen composes.
        viewModel.savedStateHandle["PARTNER"] = partner
        // A missing PARTNER_EXTRAS is stored as an empty list, never as null.
        viewModel.savedStateHandle["PARTNER_EXTRAS"] = partnerExtras ?: emptyList<Parcelable>()
        viewModel.savedStateHandle["REDIRECT_TO"] = redirectTo
        viewModel.savedStateHandle["VOUCHER_CODE"] = voucherCode

        val email = extras?.getString("EMAIL")
        val password = extras?.getString("PASSWORD")

        enableEdgeToEdge(this)

        // renderPhrase wraps the whole tree, so every screen in the graph is rendered inside it.
        setContent {
            renderPhrase(false) {
                LoginRegisterApp(email = email, password = password)
            }
        }
    }

    /**
     * Wraps the default AppCompat delegate in the Phrase SDK's delegate, which this activity's
     * resource lookups then go through.
     */
    override fun getDelegate(): AppCompatDelegate {
        return Phrase.getOrCreateDelegate(this, super.getDelegate())
    }

    /**
     * Uses the two-argument getParcelableExtra, which exists only from API 33. It is called only
     * behind the version check in launchTorriLor.
     */
    private inline fun <reified T : Any> Intent.getPumpInfo(): PumpInfo? =
        getParcelableExtra("RYD_PAY_PUMP_INFO", T::class.java) as PumpInfo?

    companion object {

        // The tab index used when neither the route nor the intent gives one. @IntRange lets lint
        // check values against 0 to 2.
        @IntRange(from = 0L, to = 2L)
        const val DEFAULT_INDEX = 0
    }
}
