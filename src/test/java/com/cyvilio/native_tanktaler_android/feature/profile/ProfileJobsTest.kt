/*
 * Exercises the profile tab's view models as Koin provides them, with a signed-in or guest session
 * against the test backend. The tests cover the overview, the personal data save, tax id
 * validation, the payment method list with the PSP card setup, the MB Way form, the PayPal return
 * activity and the refer-a-friend share. Navigation is checked through the routes that
 * recordRoutes collects. Backend state is read back through the app's own use cases or view
 * models. PSPSetupLoadingTest is a separate class because a screen composed earlier in the same
 * JVM keeps its Koin.
 */
package com.cyvilio.native_tanktaler_android.feature.profile

import android.app.Application
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.Screens
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.ReferAFriendScreen
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.net.Uri
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.model.AddressCountry
import com.cyvilio.native_tanktaler_android.core.data.model.SupportedCountry
import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetUserByIdUseCase
import com.cyvilio.native_tanktaler_android.core.presentation.model.CityState
import com.cyvilio.native_tanktaler_android.core.presentation.model.CountryState
import com.cyvilio.native_tanktaler_android.core.presentation.model.EmailState
import com.cyvilio.native_tanktaler_android.core.presentation.model.FirstNameState
import com.cyvilio.native_tanktaler_android.core.presentation.model.HouseNumberState
import com.cyvilio.native_tanktaler_android.core.presentation.model.LastNameState
import com.cyvilio.native_tanktaler_android.core.presentation.model.PhoneNumberState
import com.cyvilio.native_tanktaler_android.core.presentation.model.PostalCodeState
import com.cyvilio.native_tanktaler_android.core.presentation.model.StreetState
import com.cyvilio.native_tanktaler_android.core.presentation.model.TaxIdState
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterActivity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProviderMethod
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.ProfileEditSaveClick
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.ProfileEditViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.edit.UiState
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.ProfileOverviewViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PreferredPaymentMethodAction
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.ReferAFriendViewModel
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.PSPSubscriptionProxy
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.mapper.PSPMethodDetailMapper
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodType
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupActivity
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupViewModel
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupUIErrorType
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupUIState
import com.cyvilio.network.common.model.ApiResult
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.UserCanceledException
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupMBWayScreen
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PayPalBrowserSwitchActivity
import org.json.JSONObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The profile tab's jobs (overview, personal data, payment methods, refer a friend) on the view models Koin gives. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest : ProfileTestApp() {

    @Test
    fun signedInUserSeesTheirProfileAndItsEntries() {
        signIn()
        val overview = viewModel<ProfileOverviewViewModel>()
        // Route recording starts before any action that navigates, so no route is missed.
        recordRoutes()

        // The overview loads on resume, so without this event the waits below never end.
        overview.onLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // Both values are awaited, because the user and the refer-a-friend entry arrive
        // separately.
        awaitUntil { overview.userHandle.value != null && overview.screenState.value.hasReferAFriend }

        assertEquals(EMAIL, overview.userHandle.value!!.email)
        assertFalse(overview.isGuestHandle.value)
        assertEquals(true, overview.screenState.value.canManageCars)
        // The payment entry only navigates; the route shows up in routes once it has been handled.
        overview.navigateToProfilePaymentscreen()
        awaitUntil { "profile/payment_methods" in routes }
    }

    @Test
    fun guestSeesTheLoggedOutProfileThatOpensTheLogin() {
        signIn(guest = true)
        val overview = viewModel<ProfileOverviewViewModel>()

        // Resuming starts the guest's user load.
        overview.onLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // the guest's user load ends here: a late answer would put the guest back into the next test's session
        awaitUntil { overview.isGuestHandle.value && overview.userHandle.value != null }

        // A guest's user has no e-mail, which may be null or empty.
        assertTrue(overview.userHandle.value!!.email.isNullOrEmpty())
        // For a guest, the profile builds an explicit intent to the login and registration
        // activity.
        val login = overview.createLoginIntent(ApplicationProvider.getApplicationContext())
        assertEquals(LoginRegisterActivity::class.java.name, login.component!!.className)
    }

    /**
     * Saves new personal data through the editor, clicks save and reloads the user from the
     * backend to check that the name and postal code were stored.
     */
    @Test
    fun personalDataIsSavedAndReadBack() {
        signIn()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val editor = viewModel<ProfileEditViewModel>()
        recordRoutes()
        // The save waits until the editor holds the loaded user.
        awaitUntil { editor.userFlow.value != null }

        runBlocking {
            // The states are built as the form would build them, with a German postal code and
            // country.
            editor.saveProfile(
                EmailState(app, EMAIL), FirstNameState(app, "Dora"), LastNameState(app, "Driver"),
                StreetState(app, "Hauptstrasse"), "", HouseNumberState(app, "1"),
                PostalCodeState(app, "10115", AddressCountry.GERMANY, false), CityState(app, "Berlin"),
                CountryState(app, "Deutschland"), SupportedCountry.Germany, PhoneNumberState(app),
                TaxIdState(app), null,
            )
        }
        // A valid save leaves the editor Ready.
        assertEquals(UiState.Ready, editor.stateFlow.value)
        // The save click returns to the profile route.
        ProfileEditSaveClick(editor, koin())()
        awaitUntil { "profile" in routes }

        // Loaded fresh through the use case, so the values come from the backend and not from the
        // editor.
        val user = runBlocking { koin<GetUserByIdUseCase>().loadUser(Session.authData.loggedInUserId!!) }
        val saved = (user as ApiResult.Success<User>).data
        assertEquals("Dora", saved.firstName)
        assertEquals("10115", saved.address.zip)
    }

    /**
     * A tax id with a leading plus sign fails validation, and the state's error is the
     * invalid-tax-id message.
     */
    @Test
    fun aPortugueseTaxIdWithASignIsRefusedAsInvalid() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val taxId = TaxIdState(app, "+12345678")

        assertFalse(taxId.validate())
        assertEquals(app.getString(R.string.input_validator_message_address_validation_taxid_invalid2), taxId.error)
    }

    /** The PSP setup as PSPSetupActivity starts it, with the card method chosen, up to the provider's web flow. */
    private fun setupForCard(): PSPSetupViewModel {
        // Sets up the card method and waits for the provider's web flow.
        val setup = viewModel<PSPSetupViewModel>()
        // The method list is filled here from the session's subscribable methods, as the activity
        // would fill it.
        setup.paymentMethods = PSPSubscriptionProxy.fromSession().listSubscribableMethods()
            .map(PSPMethodDetailMapper::toMethodDetails)
        // Choosing the credit method must move the state straight to PreparePaymentMethod,
        // otherwise the cast on the next line throws.
        setup.selectPaymentMethod(setup.paymentMethods.first { it.type == PSPMethodType.CREDIT })
        val prepare = setup.uiState.value as PSPSetupUIState.PreparePaymentMethod
        setup.loadProviderUrls(prepare.paymentMethod)
        // Loading the provider URLs leads to the web flow, whose success URL the tests then use.
        awaitUntil { setup.uiState.value is PSPSetupUIState.WebViewFlow }
        return setup
    }

    /**
     * Waits for a finished load with exactly count methods. The isLoading check keeps a list from
     * before the reload from being taken; for example, after a delete the old list of 2 could
     * still be shown while the reload runs.
     */
    private fun PaymentMethodViewModel.reloaded(count: Int) =
        awaitUntil { !state.value.isLoading && state.value.paymentMethods.size == count }

    /**
     * Walks a payment method through its life: start with one PayPal method, add a card through
     * the setup, make the card preferred, delete it and end with only PayPal and a back route.
     */
    @Test
    fun paymentMethodsAreListedAddedMadeDefaultAndDeleted() {
        // the guest of the first start logs in
        signIn(guest = true)
        signIn()
        val payments = viewModel<PaymentMethodViewModel>()
        recordRoutes()
        // One method is expected at first, and it is PayPal.
        payments.loadPaymentMethods()
        payments.reloaded(1)
        val paypal = payments.state.value.paymentMethods.single()
        assertEquals(ProviderMethod.PAYPAL, paypal.providerMethod)

        // the provider's web flow ends on its success address, which the setup confirms keeping the preferred method
        val setup = setupForCard()
        // Finishing on the success URL that the provider flow itself returned completes the setup.
        setup.finishPayment(Uri.parse((setup.uiState.value as PSPSetupUIState.WebViewFlow).providerUrlsDto.success))
        awaitUntil { setup.uiState.value is PSPSetupUIState.Success }
        payments.loadPaymentMethods()
        payments.reloaded(2)
        // The new card shows up as a direct credit method that is not preferred.
        val card = payments.state.value.paymentMethods.first { it.providerMethod == ProviderMethod.DIRECT_CREDIT }
        assertFalse(card.isPreferred)

        // Runs the preferred action for the card, and the list then shows it as preferred.
        PreferredPaymentMethodAction(koin(), payments, card)()
        awaitUntil { payments.state.value.paymentMethods.first { it.id == card.id }.isPreferred }

        payments.deletePaymentMethod(card, true)
        // After the delete, one method remains and it is the original PayPal one.
        payments.reloaded(1)
        assertEquals(paypal.id, payments.state.value.paymentMethods.single().id)
        awaitUntil { "back" in routes }
    }

    @Test
    fun aSetupTheProviderDoesNotKnowEndsInTheFinishingError() {
        signIn()
        val setup = setupForCard()

        // A success URL for a setup id the backend does not know.
        setup.finishPayment(Uri.parse(backend.baseUrl() + "/payments/stripe/setups/unknown/success"))

        awaitUntil { setup.uiState.value is PSPSetupUIState.Error }
        // That URL ends in the finishing error, not in another error type.
        assertEquals(PSPSetupUIErrorType.FINISH_PAYMENT_ERROR, (setup.uiState.value as PSPSetupUIState.Error).errorType)
    }

    @Test
    fun theMBWayFormSubmitsTheCountryCodeThenThePhoneNumber() {
        // Composes the MB Way form alone. Its submit callback stores the country code and the
        // phone number as a pair, so the test can check what was sent.
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var submitted: Pair<String, String>? = null
        screen.setContent { PSPSetupMBWayScreen({ country, phone -> submitted = country to phone }, {}, Modifier) }
        val submit = screen.getString(R.string.key_common_btn_submit)
        awaitUntil { submit in Screens.texts(screen) }

        // the country code stays prefilled; the phone field is the empty one
        nodes(screen).first { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "" }
            .config[SemanticsActions.SetText].action!!(AnnotatedString("912345678"))
        // Submitting hands over the prefilled country code together with the typed number.
        Screens.click(screen, submit)

        // The country code stayed at +351, as prefilled.
        assertEquals("+351" to "912345678", submitted)
    }

    @Test
    fun theVaultedPayPalNonceIsReturnedToTheSetupAndACancelIsReportedAsOne() {
        // the nonce as Braintree parses it from the vault's answer
        val fromJson = PayPalAccountNonce::class.java.getDeclaredMethod("fromJSON", JSONObject::class.java)
            .apply { isAccessible = true }
        // fromJSON is invoked with a null receiver, so it is called as a static method. It parses
        // the first PayPal account's nonce.
        val nonce = fromJson(null, JSONObject("""{"paypalAccounts":[{"nonce":"fake-paypal-nonce","details":{"payerInfo":{}}}]}"""))
        // create() alone is enough to call the success and failure handlers.
        val paypal = Robolectric.buildActivity(PayPalBrowserSwitchActivity::class.java).create().get()

        paypal.onPayPalSuccess(nonce as PayPalAccountNonce)

        // A success sets result code 602 and puts the nonce under PAYPAL_NONCE in the result
        // intent.
        assertEquals(602, shadowOf(paypal).resultCode)
        assertEquals("fake-paypal-nonce", shadowOf(paypal).resultIntent.getStringExtra("PAYPAL_NONCE"))
        // A new activity is used for the cancel, so its result is not mixed with the success
        // result above.
        val cancelled = Robolectric.buildActivity(PayPalBrowserSwitchActivity::class.java).create().get()
        cancelled.onPayPalFailure(UserCanceledException("User canceled PayPal.", true))
        assertEquals(601, shadowOf(cancelled).resultCode)
    }

    /**
     * A signed-in driver with a car gets a referral code, and the share button sends a text that
     * carries it.
     */
    @Test
    fun aDriverWithACarGetsAReferralCodeToShare() {
        signIn()
        val refer = viewModel<ReferAFriendViewModel>()

        // Starts the load. The wait below needs both a code and a finished load.
        refer.load()

        awaitUntil { !refer.uiState.value.code.isNullOrEmpty() && !refer.uiState.value.isLoading }
        assertEquals(true, refer.uiState.value.canParticipate)

        // the share button sends the link with the code, and the code
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The screen is composed from the state after loading, with an empty callback.
        screen.setContent { ReferAFriendScreen(refer.uiState.value) {} }
        val share = screen.getString(R.string.refer_a_friend_button)
        awaitUntil { share in Screens.texts(screen) }
        Screens.click(screen, share)
        // The share opens a chooser. The text is read from the send intent inside it.
        val text = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        val code = refer.uiState.value.code!!
        // The text contains "v=" followed by the code and also ends with the code: for the code
        // ABC, it contains v=ABC and ends in ABC.
        assertTrue(text, "v=$code" in text && text.endsWith(code))
    }
}

/** The setup activity's loading screen (its own class: a screen composed earlier in the JVM keeps its Koin). */
@RunWith(RobolectricTestRunner::class)
class PSPSetupLoadingTest : ProfileTestApp() {

    /**
     * Chooses the card in the setup activity and checks that the loading screen's progress ring
     * appeared before the provider's page.
     */
    @Test
    fun theCardChosenInTheSetupActivityShowsItsLoadingScreenUpToTheProvidersPage() {
        signIn()
        val activity = Robolectric.buildActivity(PSPSetupActivity::class.java).setup().get()
        val card = activity.getString(R.string.details_credit_card_payment_text)
        // The card label shows once the activity has loaded its methods.
        awaitUntil { card in Screens.texts(activity) }
        // the loading screen's progress ring (a platform ProgressBar) around the card's picture
        val loadingScreen = Screens.laidOut(activity) { it is ProgressBar }

        // Clicking the card starts the provider URL load that leads to the web flow.
        Screens.click(activity, card)

        // The activity's own view model must reach the web flow. Only after that is the progress
        // bar check read.
        awaitUntil { activity.viewModel.uiState.value is PSPSetupUIState.WebViewFlow }
        assertTrue(loadingScreen())
    }
}
