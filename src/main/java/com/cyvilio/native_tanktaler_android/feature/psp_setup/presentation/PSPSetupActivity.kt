/*
 * Hosts a Compose flow for setting up a payment method and returns RESULT_OK or RESULT_CANCELED to
 * the caller. onCreate fills the Koin view model with billing details built from the session user
 * and with the list of subscribable methods. It then picks the first UI state from the
 * QUICK_CHECKOUT account feature and an intent extra, and only then calls setContent. From there
 * PSPSetupScreens observes viewModel.uiState and renders one screen per state. Some branches also
 * act directly: they finish the activity, launch PayPalBrowserSwitchActivity, load provider URLs,
 * finish the payment, or send analytics and write to session storage.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.model.AddressCountry
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeaturePSPProviderMethodType
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureQuickCheckout
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.PSPSubscriptionProxy
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.mapper.PSPMethodDetailMapper
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPBillingAddress
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPBillingDetails
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodType
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupUIState
import com.cyvilio.native_tanktaler_android.main.presentation.utils.enableEdgeToEdge
import com.cyvilio.ryd.analytics.sdk.events.AddPaymentInfoEvent
import com.cyvilio.ryd.analytics.tracking.RydAnalyticsTrackerImpl
import com.cyvilio.ryd.utils.HashGenerator
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.ui_library.compose.RydDialog
import com.cyvilio.ui_library.compose.theme.MobileAppTheme
import com.cyvilio.ui_library.compose.theme.RydTheme
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Finishes with RESULT_OK when the state reaches Complete or the success screen's Done is pressed.
 * Finishes with RESULT_CANCELED when the user closes the billing details or method chooser screen.
 */
internal class PSPSetupActivity : AppCompatActivity() {

    /**
     * Shared by every composable in this class. Its uiState decides which screen is shown, and its
     * fields carry the billing details and the method list from onCreate to the screens.
     */
    val viewModel by viewModel<PSPSetupViewModel>()

    /**
     * Read once from the intent in onCreate and consulted only when quick checkout is enabled.
     * There, true selects the PAYPAL method directly instead of showing the chooser.
     */
    private var launchPaypalOnStart: Boolean = false

    /**
     * Registered when the activity is constructed, because result launchers must be registered
     * before the activity is started. It launches PayPalBrowserSwitchActivity, and the result that
     * comes back is not read here.
     */
    private val paypalLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
    }

    /**
     * The Boolean flow is collected with lifecycle awareness, so the dialog's visibility follows
     * it only while the activity is at least STARTED. Only the primary button is tied to
     * onDismiss.
     */
    @Composable
    private fun showBillingErrorDialog(
        flow: StateFlow<Boolean>,
        onDismiss: () -> Unit,
    ) {
        val visible = flow.collectAsStateWithLifecycle().value
        RydDialog(
            titleRes = R.drawable.vc_circle_alert,
            title = stringResource(R.string.paymentDetails),
            onPrimaryButtonClick = onDismiss,
            buttonText = stringResource(R.string.alreadySendButton),
            secondaryButtonText = stringResource(R.string.cancelButtonSimple),
            visible = visible,
        )
    }

    /**
     * The theme wraps a full-screen scaffold holding the current screen, plus the billing dialog.
     * The dialog's visibility is bound to viewModel.isBillingFlowDone and it is hidden through
     * onHideBillingErrorDialog.
     */
    @Composable
    internal fun PSPSetupApp() {
        MobileAppTheme {
            // innerPadding is both applied and marked as consumed, so inset-aware modifiers inside
            // the screens do not pad the same edges a second time.
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                containerColor = RydTheme.colors.background,
                content = { innerPadding ->
                    PSPSetupScreens(
                        modifier = Modifier
                            .padding(innerPadding)
                            .consumeWindowInsets(innerPadding),
                    )
                },
            )

            showBillingErrorDialog(
                flow = viewModel.isBillingFlowDone,
                onDismiss = viewModel::onHideBillingErrorDialog,
            )
        }
    }

    @Composable
    internal fun PSPSetupScreens(
        modifier: Modifier,
    ) {
        val state = viewModel.uiState.collectAsStateWithLifecycle().value
        // Each uiState subtype maps to one screen. Code written directly in a branch, rather than
        // in a LaunchedEffect, runs again whenever that branch recomposes.
        when (state) {
            is PSPSetupUIState.BillingDetails -> PSPSetupBillingDetailsScreen(
                validationState = viewModel.billingValidationState,
                onUpdateBillingDetails = { viewModel.currentBillingDetails = it },
                onCheckInputValidAndSend = BillingDetailsValidator(this),
                billingDetails = state.billingDetails,
                onCancel = {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                },
                modifier = modifier,
            )

            is PSPSetupUIState.Error -> PSPSetupErrorScreen(
                pspSetupUIErrorType = state.errorType,
                onSubmit = {
                },
                onClose = {
                },
                modifier = modifier,
            )

            is PSPSetupUIState.Finishing -> {
                // Each of these three types calls finishPayment with the success URL from
                // providerUrls and sets a different skip flag. Any other method type only shows
                // the loading screen in this state.
                when (state.paymentMethod.type) {
                    PSPMethodType.MBWAY -> viewModel.finishPayment(
                        uri = Uri.parse(state.providerUrls?.success),
                        skipFinishing = true,
                    )
                    PSPMethodType.AMAZON_PAY -> viewModel.finishPayment(
                        uri = Uri.parse(state.providerUrls?.success),
                        skipPaymentLoading = true,
                    )
                    PSPMethodType.GOOGLE_PAY -> viewModel.finishPayment(
                        uri = Uri.parse(state.providerUrls?.success),
                        skipBillingDone = true,
                    )
                    else -> {
                    }
                }
                // Shown for every method type for as long as the state stays Finishing.
                PSPSetupLoadingScreen(
                    titleResId = R.string.riding_setup_progress_finish_payment_title,
                    pspMethod = state.paymentMethod,
                    modifier = modifier,
                )
            }

            is PSPSetupUIState.ChoosePaymentMethod -> PSPSetupChooseMethodScreen(
                pspMethods = state.paymentMethodList,
                empty = state.showPostPayNote,
                onSelect = viewModel::selectPaymentMethod,
                onClose = {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                },
                modifier = modifier,
            )

            is PSPSetupUIState.Complete -> {
                // Complete is set by the PIN screen's onDone, so confirming a PIN ends the
                // activity with RESULT_OK.
                setResult(Activity.RESULT_OK)
                finish()
            }
            is PSPSetupUIState.PreparePayPalBrowser -> {
                // FLAG_ACTIVITY_NO_ANIMATION starts the switch activity without a transition
                // animation.
                val intent = Intent(
                    this,
                    PayPalBrowserSwitchActivity::class.java,
                ).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                paypalLauncher.launch(intent)
            }

            is PSPSetupUIState.PreparePaymentMethod -> {
                // With a constant key, the load starts once while this branch stays in
                // composition. If the state leaves PreparePaymentMethod and later comes back, the
                // load starts again.
                LaunchedEffect(true) {
                    viewModel.loadProviderUrls(
                        state.paymentMethod,
                    )
                }
                PSPSetupLoadingScreen(
                    titleResId = R.string.riding_setup_progress_prepare_payment_title,
                    pspMethod = state.paymentMethod,
                    modifier = modifier,
                )
            }

            is PSPSetupUIState.SetupMBWay -> PSPSetupMBWayScreen(
                onClose = {
                },
                onSubmit = { countryCode, phoneNumber ->
                },
                modifier = modifier,
            )

            is PSPSetupUIState.Success -> {
                // Tracking and storage changes happen only when a method was selected. With no
                // selection, only the success screen is shown.
                viewModel.selectedPaymentMethod?.also { paymentMethod ->
                    val providerType = when (paymentMethod.type) {
                        PSPMethodType.PAYPAL -> AccountFeaturePSPProviderMethodType.PAYPAL
                        PSPMethodType.POSTPAY -> AccountFeaturePSPProviderMethodType.POSTPAY
                        PSPMethodType.POSTPAY_PARTNER -> AccountFeaturePSPProviderMethodType.POSTPAY_BY_PARTNER
                        PSPMethodType.GOOGLE_PAY -> AccountFeaturePSPProviderMethodType.GOOGLE_PAY
                        PSPMethodType.MBWAY -> AccountFeaturePSPProviderMethodType.MBWAY
                        PSPMethodType.AMAZON_PAY -> AccountFeaturePSPProviderMethodType.AMAZON_PAY
                        PSPMethodType.CREDIT -> AccountFeaturePSPProviderMethodType.CREDIT
                        // DIRECT_CREDIT and CREDIT both map to CREDIT, so analytics reports both
                        // as credit_card. The when is exhaustive, so adding a PSPMethodType
                        // constant requires a new branch here.
                        PSPMethodType.DIRECT_CREDIT -> AccountFeaturePSPProviderMethodType.CREDIT
                        PSPMethodType.DEBIT -> AccountFeaturePSPProviderMethodType.DEBIT
                        PSPMethodType.UNKNOWN -> AccountFeaturePSPProviderMethodType.UNKNOWN
                    }
                    // The tracking call below requires viewModel.analyticsTracker.tracker to be a
                    // RydAnalyticsTrackerImpl; with any other implementation the cast throws
                    // ClassCastException.
                    RydLog.log(
                        viewModel.analyticsTracker,
                        "tracking ryd pay setup complete for payment method: $providerType",
                    )
                    (viewModel.analyticsTracker.tracker as RydAnalyticsTrackerImpl).trackEvent(
                        AddPaymentInfoEvent(
                            method = when (providerType) {
                                // Each provider type maps to a fixed method string in the
                                // AddPaymentInfoEvent; UNKNOWN is sent as unknown instead of being
                                // skipped.
                                AccountFeaturePSPProviderMethodType.PAYPAL -> "paypal"
                                AccountFeaturePSPProviderMethodType.POSTPAY -> "postpay"
                                AccountFeaturePSPProviderMethodType.POSTPAY_BY_PARTNER -> "postpay_by_partner"
                                AccountFeaturePSPProviderMethodType.GOOGLE_PAY -> "gpay"
                                AccountFeaturePSPProviderMethodType.MBWAY -> "mbway"
                                AccountFeaturePSPProviderMethodType.AMAZON_PAY -> "amazon_pay"
                                AccountFeaturePSPProviderMethodType.CREDIT -> "credit_card"
                                AccountFeaturePSPProviderMethodType.DEBIT -> "bank_debit"
                                AccountFeaturePSPProviderMethodType.UNKNOWN -> "unknown"
                            },
                        ),
                    )
                    // Only after a PAYPAL setup is the value under paymentConfirmationPin set to
                    // null; any other method type leaves a stored hash as it is.
                    if (paymentMethod.type == PSPMethodType.PAYPAL) {
                        // clears the stored payment confirmation pin
                        Session.storage.storageV2.storeObjectBlocking(String::class.java, null, "paymentConfirmationPin")
                    }
                }
                // Done is the only exit from this screen, and it always returns RESULT_OK.
                PSPSetupSuccessScreen(
                    modifier = modifier,
                    onDone = {
                        setResult(Activity.RESULT_OK)
                        finish()
                    },
                )
            }

            is PSPSetupUIState.Pin -> PSPSetupPinScreen(
                onDone = { pin ->
                    // Only the hash of the confirmed PIN is stored, never the digits.
                    Session.storage.storageV2.storeObjectBlocking(String::class.java, HashGenerator.hash(pin), "paymentConfirmationPin")
                    viewModel.mutableUiState.value = PSPSetupUIState.Complete
                },
                modifier = modifier,
            )
            is PSPSetupUIState.WebViewFlow -> {
                // viewModel.isPaymentLoading is passed in as the banking-app blocking flag. A
                // successful web flow hands its result to finishPayment with the default skip
                // flags.
                PSPSetupWebPaymentMethodScreen(
                    isBlockedByBankingApp = viewModel.isPaymentLoading,
                    providerUrls = state.providerUrlsDto,
                    onBack = {
                    },
                    onSuccessWebFlow = { viewModel.finishPayment(it) },
                    onErrorWebFlow = {
                    },
                    onOpeningBankingAppSuccessful = {
                    },
                    onLoadingSubscriptionError = {
                    },
                    modifier = modifier,
                )
            }

            else -> {
            }
        }
    }

    /**
     * The order matters: the view model is initialized, billing details and methods are filled,
     * and the first state is chosen before setContent. This lets the first composition already
     * show the chosen screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An absent extra reads as false, which leads to the method chooser whenever quick
        // checkout is enabled.
        this.launchPaypalOnStart = intent.getBooleanExtra(LAUNCH_PAYPAL_ON_START_KEY, false)
        viewModel.initialize()

        // Requires a logged-in user in Session; without one, error() throws IllegalStateException
        // and onCreate fails.
        val user = Session.userPair?.first
            ?: error("user is null")

        val address = user.address
        // Null address parts become empty strings, street2 becomes the additional line, and the
        // country comes from AddressCountry.parse of the country code.
        viewModel.savedBillingDetails = PSPBillingDetails(
            email = user.email,
            firstName = user.firstName,
            lastName = user.lastName,
            address = PSPBillingAddress(
                street = address.street.orEmpty(),
                houseNumber = address.houseNumber.orEmpty(),
                zipCode = address.zip.orEmpty(),
                city = address.city.orEmpty(),
                country = AddressCountry.parse(address.countryCode),
                additional = address.street2.orEmpty(),
            ),
            phoneNumber = user.phoneNumber,
            taxId = user.taxId,
        )

        // The cast targets a nullable type, so a missing feature yields null. At the when below,
        // null and a false isEnabled both take the else branch.
        val accountFeatureQuickCheckout =
            Session.findFeatureDto(AccountFeatureType.QUICK_CHECKOUT) as AccountFeatureQuickCheckout?

        viewModel.paymentMethods = PSPSubscriptionProxy.fromSession()
            .listSubscribableMethods()
            .map(PSPMethodDetailMapper::toMethodDetails)
            .toCollection(ArrayList())

        // For example, enabled with the extra true selects the first PAYPAL entry. If the list has
        // no PAYPAL entry, nothing is selected and no state is set here. Enabled with the extra
        // false shows the chooser. Disabled or missing goes straight to the billing details form.
        when (accountFeatureQuickCheckout?.isEnabled) {
            true -> {
                viewModel.paymentMethods = PSPSubscriptionProxy.fromSession()
                    .listSubscribableMethods()
                    .map(PSPMethodDetailMapper::toMethodDetails)
                    .toCollection(ArrayList())

                when (launchPaypalOnStart) {
                    true -> {
                        viewModel.paymentMethods
                            .firstOrNull { it.type == PSPMethodType.PAYPAL }
                            ?.let(viewModel::selectPaymentMethod)
                    }
                    false -> viewModel.showChoosePaymentMethod()
                }
            }

            else -> {
                // The state is replaced whatever it was before, and the form is prefilled with the
                // saved billing details and false as its second argument.
                viewModel.mutableUiState.update {
                    PSPSetupUIState.BillingDetails(viewModel.savedBillingDetails, false)
                }
            }
        }

        // Called before setContent, so the edge-to-edge setup is in place for the first
        // composition.
        enableEdgeToEdge(this)
        setContent { PSPSetupApp() }
    }

    companion object {

        /**
         * Callers must put a Boolean under this key; onCreate reads it with false as the default.
         */
        private const val LAUNCH_PAYPAL_ON_START_KEY = "LaunchPaypalOnStart"
    }
}
