/*
 * Drives the profile overview: it turns the account's features into a ProfileOverviewScreenState,
 * loads the signed-in user and tracks guest status. It keeps all three in a SavedStateHandle that
 * is exposed as StateFlows. Two sources write the screen state: account updates read the features
 * held in Session, and the features use case delivers them as results. Whichever of the two writes
 * last wins. Resume reloads the user and the guest flag, while the remaining methods forward to
 * the navigator, the location mocker, the account reload or the cars use case.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilio.location.RydLocationMocker
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.findFeatureInList
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureCarManagement
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureDto
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureLoyalty
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureReferAFriend
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureVoucher
import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetUserByIdUseCase
import com.cyvilio.native_tanktaler_android.core.domain.usecase.ObserveAccountFeaturesUseCase
import com.cyvilio.native_tanktaler_android.core.presentation.base.AccountObserver
import com.cyvilio.native_tanktaler_android.feature.user.domain.usecase.GetUserCarsUseCase
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterActivity
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.network.common.model.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class ProfileOverviewViewModel(
    private val session: Session,
    val accountObserver: AccountObserver,
    val navigator: AppNavigator,
    private val getUserByIdUseCase: GetUserByIdUseCase,
    val savedStateHandle: SavedStateHandle,
    private val observeAccountFeaturesUseCase: ObserveAccountFeaturesUseCase,
    private val storage: RydStorage,
    val locationMocker: RydLocationMocker,
    private val getUserCarsUseCase: GetUserCarsUseCase,
) : ViewModel() {

    /**
     * Each handle reads one SavedStateHandle key as a StateFlow, so a write through
     * savedStateHandle[key] updates the flow. The user starts as null and the guest flag as false
     * until they are loaded or synced.
     */
    val userHandle = savedStateHandle.getStateFlow<User?>(USER_HANDLE_KEY, null)
    val isGuestHandle = savedStateHandle.getStateFlow(IS_GUEST_HANDLE_KEY, false)
    /**
     * Starts with every flag false, so until features arrive the screen state shows only help.
     */
    val screenState = savedStateHandle.getStateFlow(
        SCREEN_STATE_KEY,
        ProfileOverviewScreenState(
            hasVouchers = false,
            hasLoyalty = false,
            hasEncounteredError = false,
            hasReferAFriend = false,
            canManageCars = false,
        ),
    )

    /**
     * Reset to false on every account update. It is a plain var, so it is not kept in the saved
     * handle.
     */
    var isLoadingFeatures = false

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this collector
     * starts after screenState exists and before the init block's collector.
     */
    private val collectionJob = viewModelScope.launch {
        accountObserver.accountUpdates.collect {
            isLoadingFeatures = false
            // Only a true update rebuilds the state; a false one leaves the current flags
            // untouched. Each true update also reloads the user.
            if (it) {
                loadUser()

                val vouchersFeature = Session.accountFeatures
                    ?.findFeatureInList(AccountFeatureType.VOUCHER) as? AccountFeatureVoucher
                val hasVouchers = (vouchersFeature != null)

                val loyaltyFeature = Session.accountFeatures
                    ?.findFeatureInList(AccountFeatureType.LOYALTY) as? AccountFeatureLoyalty
                val hasLoyalty = (loyaltyFeature != null)

                val referAFriendFeature = Session.accountFeatures
                    ?.findFeatureInList(AccountFeatureType.REFER_A_FRIEND) as? AccountFeatureReferAFriend
                // Vouchers and loyalty count as on when the feature merely exists, while
                // refer-a-friend and car management also need isEnabled. A missing feature, a
                // feature of another class, or a null Session.accountFeatures gives false.
                val hasReferAFriend = (referAFriendFeature?.isEnabled ?: false)

                val manageCarsFeature = Session.accountFeatures
                    ?.findFeatureInList(AccountFeatureType.MANAGE_CARS) as? AccountFeatureCarManagement
                val canManageCars = (manageCarsFeature?.isEnabled ?: false)

                // The error flag is cleared on every rebuild, so a successful account update also
                // hides an earlier error.
                savedStateHandle[SCREEN_STATE_KEY] = ProfileOverviewScreenState(
                    hasVouchers = hasVouchers,
                    hasLoyalty = hasLoyalty,
                    hasEncounteredError = false,
                    hasReferAFriend = hasReferAFriend,
                    canManageCars = canManageCars,
                )
            }
        }
    }

    init {
        // Runs on the IO dispatcher. collectLatest cancels any unfinished handling of an older
        // result when a newer one arrives.
        viewModelScope.launch(Dispatchers.IO) {
            observeAccountFeaturesUseCase().collectLatest {
                when (it) {
                    is RydResult.Success<*> -> {
                        // Applies the same presence and isEnabled rules as the account-update
                        // path, but to the list carried by the result.
                        val vouchersFeature =
                            (it.data as List<AccountFeatureDto>).findFeatureInList(AccountFeatureType.VOUCHER) as? AccountFeatureVoucher
                        val hasVouchers = (vouchersFeature != null)

                        val loyaltyFeature =
                            (it.data as List<AccountFeatureDto>).findFeatureInList(AccountFeatureType.LOYALTY) as? AccountFeatureLoyalty
                        val hasLoyalty = (loyaltyFeature != null)

                        val referAFriendFeature =
                            (it.data as List<AccountFeatureDto>).findFeatureInList(AccountFeatureType.REFER_A_FRIEND) as? AccountFeatureReferAFriend
                        val hasReferAFriend = (referAFriendFeature?.isEnabled ?: false)

                        val manageCarsFeature =
                            (it.data as List<AccountFeatureDto>).findFeatureInList(AccountFeatureType.MANAGE_CARS) as? AccountFeatureCarManagement
                        val canManageCars = (manageCarsFeature?.isEnabled ?: false)

                        savedStateHandle[SCREEN_STATE_KEY] = ProfileOverviewScreenState(
                            hasVouchers = hasVouchers,
                            hasLoyalty = hasLoyalty,
                            hasEncounteredError = false,
                            hasReferAFriend = hasReferAFriend,
                            canManageCars = canManageCars,
                        )
                    }

                    is RydResult.Error<*> -> {
                        // An error keeps the four current feature flags and only sets the error
                        // flag, so showError turns on without hiding sections already enabled.
                        savedStateHandle[SCREEN_STATE_KEY] = ProfileOverviewScreenState.copyWithEncounteredError(
                            state = screenState.value,
                            hasEncounteredError = true,
                        )
                    }
                }
            }
        }
    }

    override fun onCleared() {
        // Stops the account-update collector when the view model is cleared.
        collectionJob.cancel()
    }

    fun syncGuestHandle() {
        // Copies the session's current guest flag into the handle so isGuestHandle follows it.
        // This must run again whenever the session may have changed, as the resume path does.
        val isGuest = session.isGuest
        savedStateHandle[IS_GUEST_HANDLE_KEY] = isGuest
    }

    fun loadUser() {
        // Without a user id in the session there is nothing to load, and the handle keeps its last
        // user.
        if (session.userPair?.first == null) return

        viewModelScope.launch {
            val userId = session.userPair!!.first!!.id
            val result = getUserByIdUseCase.loadUser(userId)
            // Only a success writes the user, so a failed load leaves the previous user in the
            // handle.
            if (result is ApiResult.Success<*>) {
                savedStateHandle[USER_HANDLE_KEY] = result.data
            }
        }
    }

    fun navigateBack() {
        // Each call sends one "back" route to the navigator, and dismissDialog relies on that by
        // calling it twice.
        navigator.navigateTo("back")
    }

    /** A result dialog was confirmed: it and the loading dialog below it are closed. */
    fun dismissDialog() {
        navigateBack()
        navigateBack()
    }

    /** On resume the user is reloaded before the guest handle syncs. */
    fun onLifecycleEvent(event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            loadUser()
            syncGuestHandle()
        }
    }

    fun createLoginIntent(context: Context): Intent = Intent(context, LoginRegisterActivity::class.java)

    /** Clears the error flag and reloads the account, whose update rebuilds the flags. */
    fun dismissError() {
        // Builds on the current flags, so the sections stay as they are until the account reload
        // brings a rebuild.
        savedStateHandle[SCREEN_STATE_KEY] =
            ProfileOverviewScreenState.copyWithEncounteredError(screenState.value, hasEncounteredError = false)
        accountObserver.reloadAccount()
    }

    /** Mocks the location from the typed texts; text that does not parse gives 0.0. */
    fun setCustomLocation(latitude: String, longitude: String) {
        // Each text is parsed on its own, so "48.1" and "abc" mock the point 48.1, 0.0.
        RydLocationMocker.setLocationMock(
            locationMocker,
            latitude.toDoubleOrNull() ?: 0.0,
            longitude.toDoubleOrNull() ?: 0.0,
        )
    }

    /** Stops the running mock and turns mock mode off. */
    fun resetCustomLocation() {
        RydLocationMocker.resetLocationMock(locationMocker)
    }

    /**
     * Each navigation method passes a fixed route string to the navigator. Language selection uses
     * the "profile/user" route, not a language-specific one.
     */
    fun navigateToLanguageSelection() = navigator.navigateTo("profile/user")

    fun navigateToProfilePaymentscreen() = navigator.navigateTo("profile/payment_methods")

    fun navigateToProfileConnectedPayApps() = navigator.navigateTo("profile/loyalty_programs")

    fun navigateToProfileAlerts() = navigator.navigateTo("profile/vouchers")

    fun navigateToSettingsScreen() = navigator.navigateTo("profile/settings")

    fun navigateToHelpScreen() = navigator.navigateTo("profile/settings/help")

    fun navigateToVehicles() = navigator.navigateTo("profile/cars")

    fun navigateToReferAFriend() = navigator.navigateTo("profile/refer_friend")

    fun navigateToWashTickets() = navigator.navigateTo("profile/wash_tickets")

    /** The cars web page created a car: the user's cars are loaded again. */
    fun openAddCar() = updateCars()

    /** The cars web page created or changed a car: the user's cars are loaded again. */
    fun refreshCars() = updateCars()

    /** A voucher was added in the web page: the account and its features are loaded again. */
    fun refreshVouchers() = accountObserver.reloadAccount()

    /**
     * The use case's result is discarded here, so this launch changes none of this view model's
     * state.
     */
    fun updateCars() {
        viewModelScope.launch {
            getUserCarsUseCase()
        }
    }

    /**
     * Keys into the SavedStateHandle. Renaming one means values already saved under the old key
     * are no longer read.
     */
    companion object {
        private const val USER_HANDLE_KEY = "user_handle_key"
        private const val IS_GUEST_HANDLE_KEY = "is_guest_handle_key"
        private const val SCREEN_STATE_KEY = "profile_screen_state_key"
    }
}
