package com.cyvilio.native_tanktaler_android.core.common.currentCoreState

import android.content.Context
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureDto
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.core.database.clearAllTablesBlocking
import com.cyvilio.native_tanktaler_android.core.domain.model.Account
import com.cyvilio.native_tanktaler_android.core.domain.model.RydCar
import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.PaymentMethod
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PreselectedData
import com.cyvilio.ryd.utils.RydLog
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The state of the running app shared by all screens: who is logged in (auth data, persisted in
 * [RydStorage] so the login survives a restart), the cached user, cars and payment methods
 * ([SessionData]), the current account and its features, and the pay flow's preselection.
 * Writers take `synchronized(Session)` where they read and write in one step.
 */
object Session {

    private const val AUTH_DATA_KEY = "sessionAuthData"

    val context: Context by ContextProvider()
    val storage by RydStorageProvider()
    val observables by ObservablesProvider()
    val accountRepository = AccountRepositoryProvider()
    val rydDatabase = RydDatabaseProvider()
    val dataPreloader = DataPreloaderProvider()
    val logoutUserUseCase = LogoutUserUseCaseProvider()

    // ---- auth ----

    private val mutableAuthData: MutableStateFlow<AuthData> by lazy { MutableStateFlow(loadAuthData()) }

    /** Every change of [authData], the current value first. */
    val authDataFlow: StateFlow<AuthData> by lazy { mutableAuthData.asStateFlow() }

    var authData: AuthData
        get() = mutableAuthData.value
        set(value) = setAuthData(value, notify = true)

    val isLoggedIn: Boolean get() = authData.isLoggedIn

    val isGuest: Boolean get() = authData.isGuest

    val authToken: String? get() = authData.authToken

    /** A user logged in with a temporary or expired password must change it first. */
    val isUserForcedToChangePassword: Boolean
        get() = authData.isLoggedIn && authData.isTempPasswordNeedsChange

    fun setLoggedIn(loggedIn: Boolean) {
        authData = authData.copy(isLoggedIn = loggedIn)
    }

    fun updateLoginState(authToken: String, userId: String, isPasswordExpired: Boolean, isGuest: Boolean) {
        // Another user keeps only the user the login has just cached: none of the former one's cars
        // and payment methods.
        if (userId != authData.loggedInUserId) sessionData = SessionData().copy(user = userPair)
        authData = AuthData(
            isLoggedIn = true,
            isTempPasswordNeedsChange = isPasswordExpired,
            isGuest = isGuest,
            authToken = authToken,
            loggedInUserId = userId,
        )
    }

    private fun setAuthData(value: AuthData, notify: Boolean) {
        mutableAuthData.value = value
        storage.storageV2.storeObjectBlocking(String::class.java, Gson().toJson(value), AUTH_DATA_KEY)
        if (notify) observables.notifyAuthDataChangedObservers()
    }

    private fun loadAuthData(): AuthData = try {
        storage.storageV2.loadBlocking(String::class.java, AUTH_DATA_KEY)
            ?.let { Gson().fromJson(it, AuthData::class.java) } ?: AuthData()
    } catch (e: Exception) {
        AuthData()
    }

    // ---- cached user, cars, payment methods ----

    private val mutableSessionData = MutableStateFlow(SessionData())

    val sessionDataFlow: StateFlow<SessionData> = mutableSessionData.asStateFlow()

    var sessionData: SessionData
        get() = mutableSessionData.value
        set(value) {
            mutableSessionData.value = value
            observables.notifySessionDataChangedObservers()
        }

    /** The current user with the time (ms) it was loaded; first is null while none is loaded. */
    val userPair: RydPair<User?, Long>? get() = sessionData.user

    val cars: List<RydCar> get() = sessionData.rydCars.first

    val paymentMethods: RydPair<List<PaymentMethod>?, Long> get() = sessionData.paymentMethods

    /** The selected car, or the first car while none is selected. */
    val currentCar: RydCar?
        get() = cars.firstOrNull { it.id == sessionData.currentCarId } ?: cars.firstOrNull()

    /** Replaces the given parts of the cached session data; the others stay. */
    fun update(
        user: RydPair<User?, Long>? = userPair,
        cars: RydPair<List<RydCar>, Long> = sessionData.rydCars,
        paymentMethods: RydPair<List<PaymentMethod>?, Long> = this.paymentMethods,
    ) = synchronized(this) {
        sessionData = sessionData.copy(
            user = user,
            rydCars = cars,
            paymentMethods = paymentMethods,
        )
    }

    fun saveCarId(carId: String) = synchronized(this) {
        sessionData = sessionData.copy(currentCarId = carId)
    }

    // ---- account ----

    var account: Account? = null

    var accountFeatures: List<AccountFeatureDto>? = null

    /**
     * The feature of the account whose class is exactly the one of [type], or null while the
     * features are not loaded or the account lacks it.
     */
    fun findFeatureDto(type: AccountFeatureType): AccountFeatureDto? = accountFeatures?.let {
        try {
            // Compares exact runtime classes, so subclasses of type.clazz never match.
            it.firstOrNull { feature -> feature.javaClass == type.clazz }
        } catch (e: ClassCastException) {
            RydLog.logVerbose(e.message ?: "Error finding requested feature")
            null
        }
    }

    // ---- pay flow and app state ----

    var preselectedData: PreselectedData? = null

    var forceTorriLorBadge: Boolean = false

    var showWelcomeScreen: Boolean = false

    var hideHistory: Boolean = false

    var isAutomotiveSession: Boolean = false

    // ---- ending a session ----

    /** Forgets the cached user, cars, payment methods, account and pay-flow preselection. */
    fun reset() = synchronized(this) {
        mutableSessionData.value = SessionData()
        account = null
        accountFeatures = null
        preselectedData = null
    }

    /** Ends the session: logged out, nothing cached. */
    fun clearSession(withNotifyingObservers: Boolean) = synchronized(this) {
        reset()
        setAuthData(AuthData(isLoggedIn = false), withNotifyingObservers)
        if (withNotifyingObservers) observables.notifySessionDataChangedObservers()
    }

    /**
     * The backend refused the token (401): local data is wiped and the session ends, marked so
     * the screens can tell the user why.
     */
    fun logout() {
        rydDatabase.value.clearAllTablesBlocking()
        dataPreloader.value.cancelPreloading("logout interruption", updateState = true)
        synchronized(this) {
            reset()
            authData = AuthData(isLoggedIn = false, logoutByUnauthorized = true)
        }
    }
}
