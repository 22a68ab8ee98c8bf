package com.cyvilio.native_tanktaler_android.feature.profile

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.core.common.coroutines.DefaultCoroutineDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Observables
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.common.storage.ApplicationStorage
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.core.common.webview.buildWebUrl
import com.cyvilio.native_tanktaler_android.core.data.repository.AccountRepositoryImpl
import com.cyvilio.native_tanktaler_android.core.database.RydDatabase
import com.cyvilio.native_tanktaler_android.core.database.migrations.MIGRATIONS
import com.cyvilio.native_tanktaler_android.core.initializers.FirebaseAppInitializer
import com.cyvilio.native_tanktaler_android.di.NetworkLogger
import com.cyvilio.native_tanktaler_android.feature.login_register.data.model.RegisterLoginGuestRequestBodyDto
import com.cyvilio.native_tanktaler_android.feature.login_register.data.repository.AuthRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase.LoginUserUseCase
import com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.screen.LoyaltySetupViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.data.repository.LoyaltyProgramsRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.profile.data.repository.PaymentMethodsRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.profile.data.repository.ReferAFriendRepositoryImpl
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.CreateReferralVoucherUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.DeletePaymentMethodByIdUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.GetFriendsVouchersUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.GetLoyaltyProgramsUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.GetPaymentMethodsUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.SetPreferredPaymentMethodByIdUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.LoyaltyProvider
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProviderMethod
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment.PaymentMethodViewModel
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.referafriend.ReferAFriendViewModel
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.network.common.NetworkClient
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.RequestInterception
import com.google.firebase.FirebaseApp
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStub

/**
 * The profile jobs on the app's own view models, repositories and session, against the backend
 * stand-in: the client sends the session's token as the app's network module does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileJobsTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.inMemoryDatabaseBuilder(context, RydDatabase::class.java)
        .addMigrations(*MIGRATIONS).allowMainThreadQueries().build()
    private val client = NetworkClient(
        baseUrl = null, logger = NetworkLogger(),
        networkInterceptors = listOf { RequestInterception(mapOf("X-Txn-Auth-Token" to Session.authToken)) },
        typeAdapters = AccountRepositoryImpl.typeAdapterPairs,
    )
    private val navigator = AppNavigator(AnalyticsTracker())

    init {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseAppInitializer().create(context)
    }

    private val storage = RydStorage(context, Util.objectMapper(), ApplicationStorage(context, DefaultCoroutineDispatcherProvider))

    @Before
    fun start() {
        // Session reads the app's context, storage and observers from Koin.
        startKoin { modules(module { single { storage }; single<Context> { context }; single { Observables() } }) }
    }

    @After
    fun stop() {
        Session.reset()
        stopKoin()
    }

    /** Logs in as the login screen does and keeps the account's features as the app does. */
    private fun signIn(guest: Boolean = false) = runBlocking {
        val auth = AuthRepositoryImpl(client, db)
        val login = if (guest) {
            auth.registerLoginGuest(RegisterLoginGuestRequestBodyDto())
        } else {
            LoginUserUseCase(auth)(LoginUserUseCase.LoginParams(EMAIL, "Passw0rd!", "", null, null)).first()
        }
        assertTrue("login: $login", login is ApiResult.Success)
        val accounts = AccountRepositoryImpl(client, db.accountDao, db.accountFeatureDao, DefaultCoroutineDispatcherProvider)
        val features = accounts.loadAccountFeatures(accountId(), true)
        Session.accountFeatures = (features as? ApiResult.Success ?: error("features: $features")).data
    }

    private fun accountId() = Session.userPair!!.first!!.firstAccountId!!

    private fun awaitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun page(path: String, params: Map<String, String?> = emptyMap()) =
        URL(buildWebUrl(path, Session.authToken!!, "de", accountId(), Session.authData.loggedInUserId, params)).readText()

    @Test
    fun carsAndVouchersPagesAreTheSessionsOwn() {
        signIn()

        assertTrue(page("cars").contains("Golf"))
        assertTrue(page("vouchers/add", mapOf("code" to "WELCOME5")).contains("WELCOME5"))
        assertTrue(page("vouchers").contains("WELCOME5"))
    }

    @Test
    fun aLoyaltyProgramAddedOnItsPageIsListedInTheApp() {
        signIn()
        page("loyalty/add", mapOf("programId" to "aral"))

        val loyalty = LoyaltySetupViewModel(GetLoyaltyProgramsUseCase(LoyaltyProgramsRepositoryImpl(client)), SavedStateHandle(), navigator)

        awaitUntil { loyalty.loyaltyProgramsState.value.loyaltyPrograms.any { it.provider == LoyaltyProvider.ARAL } }
    }

    @Test
    fun paymentMethodsAreListedMadeDefaultAndDeleted() {
        signIn()
        val repository = PaymentMethodsRepositoryImpl(client)
        val payments = PaymentMethodViewModel(
            GetPaymentMethodsUseCase(repository), DeletePaymentMethodByIdUseCase(repository),
            SetPreferredPaymentMethodByIdUseCase(repository), navigator,
        )
        // a second method, as a finished PSP setup leaves it (the provider's success address)
        val urls = URL(backend.baseUrl() + "/payments/stripe/urls?method=DIRECT_CREDIT").openConnection().apply {
            setRequestProperty("X-Txn-Auth-Token", Session.authToken)
        }.getInputStream().reader().readText()
        URL(Regex("\"success\":\"([^\"]+)\"").find(urls)!!.groupValues[1]).readText()

        payments.loadPaymentMethods()
        awaitUntil { !payments.state.value.isLoading && payments.state.value.paymentMethods.size == 2 }
        val card = payments.state.value.paymentMethods.first { it.providerMethod == ProviderMethod.DIRECT_CREDIT }
        val paypal = payments.state.value.paymentMethods.first { it.providerMethod == ProviderMethod.PAYPAL }
        assertTrue(card.isPreferred)

        runBlocking { payments.setPreferredPaymentMethodByIdUseCase(paypal.id).first() }
        payments.loadPaymentMethods()
        awaitUntil { payments.state.value.paymentMethods.any { it.id == paypal.id && it.isPreferred } }

        payments.deletePaymentMethod(card, false)
        awaitUntil { payments.state.value.paymentMethods.map { it.id } == listOf(paypal.id) }
    }

    @Test
    fun aDriverWithACarGetsAReferralCodeAndAGuestDoesNot() {
        signIn()
        val refer = referAFriend()
        awaitUntil { !refer.uiState.value.code.isNullOrEmpty() && !refer.uiState.value.isLoading }
        assertEquals(true, refer.uiState.value.canParticipate)

        Session.reset()
        signIn(guest = true)
        val guest = referAFriend()
        awaitUntil { guest.uiState.value.canParticipate != null && !guest.uiState.value.isLoading }
        assertEquals(false, guest.uiState.value.canParticipate)
        assertTrue(guest.uiState.value.code.isNullOrEmpty())
    }

    private fun referAFriend(): ReferAFriendViewModel {
        val repository = ReferAFriendRepositoryImpl(client, DefaultCoroutineDispatcherProvider)
        return ReferAFriendViewModel(
            navigator, GetFriendsVouchersUseCase(repository), CreateReferralVoucherUseCase(repository), DefaultCoroutineDispatcherProvider,
        ).also { it.load() }
    }

    companion object {
        private const val EMAIL = "driver@example.com"
        private lateinit var backend: BackendStub

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = BackendStub.start(0)
            System.setProperty("ryd.backend.url", backend.baseUrl())
            System.setProperty("ryd.web.url", backend.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
