/*
 * Builds the main screen's bottom-navigation state and rebuilds it whenever car state changes. On
 * creation it starts the campaigns module, loads payment methods into the badge provider, and
 * registers with the core registry for car, incognito and follow-me changes, which onCleared
 * removes again. Each of those three callbacks runs updateNavigation, which reads the Core
 * singleton to pick a mode and then rebuilds the item list. The result goes into a Compose
 * MutableState, so composables reading navigation see each new value.
 */
package com.cyvilio.native_tanktaler_android.view.main.bottomNavigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.CoreModuleCampaigns
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener
import com.cyvilio.native_tanktaler_android.core.listeners.IFollowMeListener
import com.cyvilio.native_tanktaler_android.core.listeners.IIncognitoListener
import com.cyvilio.native_tanktaler_android.core.listeners.IPaymentMethodsListener
import com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription.PremiumSubscriptionDongleState
import com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase.GetPaymentMethodsUseCase
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.mapper.PaymentMethodEntityMapper
import com.cyvilio.native_tanktaler_android.notifications.NotificationBadgeProvider
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.flow.MutableStateFlow

class MainViewModel(
    private val coreRegistry: CoreRegistry,
    private val notificationBadgeProvider: NotificationBadgeProvider,
    getPaymentMethodsUseCase: GetPaymentMethodsUseCase,
    coreModuleCampaigns: CoreModuleCampaigns,
) : ViewModel(), ICarThingListener, IIncognitoListener, IFollowMeListener, IPaymentMethodsListener {

    /**
     * Starts empty; updateNavigation only reads its current value and does not collect it.
     */
    val destinations = MutableStateFlow<List<MainNavigationDestination>>(emptyList())
    /**
     * Holds INIT with no items until updateNavigation runs, and only the listener callbacks below
     * call it.
     */
    private val navigationState: MutableState<MainNavigation> = mutableStateOf(
        MainNavigation(
            mainBottomNavigationMode = MainBottomNavigationMode.INIT,
            navigationItems = emptyList()
        )
    )

    /**
     * This is the same MutableState object as navigationState, so any holder of this property can
     * read and replace the value.
     */
    val navigation: MutableState<MainNavigation> = navigationState

    init {
        coreModuleCampaigns.start()

        // A null list clears the provider's methods. In either case updateBadges runs after the
        // assignment, so the badges match it. On error, only a log line is written and the
        // provider keeps its previous list.
        getPaymentMethodsUseCase.execute(
            onSuccess = { paymentMethods ->
                if (paymentMethods != null) {
                    notificationBadgeProvider.paymentMethods = paymentMethods.map { PaymentMethodEntityMapper.map(it) }
                    notificationBadgeProvider.updateBadges()
                } else {
                    notificationBadgeProvider.paymentMethods = null
                    notificationBadgeProvider.updateBadges()
                }
            },
            onError = {
                RydLog.logError("There was an error getting the payment methods")
            }
        )

        coreRegistry.addCarThingListener(this)
        coreRegistry.incognitoListeners.add(this)
        coreRegistry.followMeListeners.add(this)
    }

    /**
     * Removes the three registrations made in init, so the registry stops holding and calling this
     * view model once it is cleared.
     */
    override fun onCleared() {
        coreRegistry.removeCarThingListener(this)
        coreRegistry.followMeListeners.remove(this)
        coreRegistry.incognitoListeners.remove(this)
    }

    private fun updateNavigation() {
        // A null or blank current car id yields APP_ONLY. Incognito is checked before follow-me,
        // so a car in both states gets INCOGNITO.
        val mainBottomNavigationMode = Core.instance.things.currentCarId?.takeIf(String::isNotBlank)?.let { carId    ->
            when {
                Core.instance.incognito.isIncognito(carId) -> MainBottomNavigationMode.INCOGNITO
                Core.instance.followMe.followMeState(carId, withOptimization = true).isActive -> MainBottomNavigationMode.FOLLOW_ME
                else -> {
                    // This is true when no car reports hasVirtualOrNoDevice() == false, and a car
                    // whose lookup returns null counts as virtual or no device. It is written to
                    // the cache only while the cache is still null.
                    val things = Core.instance.things
                    // Evaluated once and then cached in the things module
                    val hasOnlyVirtualOrNoDevice = things.onlyVirtualOrNoDevice
                        ?: things.core.carIds().none { id -> things.getCarThing(id)?.hasVirtualOrNoDevice() == false }
                    if (things.onlyVirtualOrNoDevice == null) {
                        things.onlyVirtualOrNoDevice = hasOnlyVirtualOrNoDevice
                    }
                    // APP_ONLY also needs no car waiting for a dongle or payment. Example: with
                    // two virtual cars, one in WAITING_FOR_DONGLE_OR_PAYMENT gives DEFAULT; with
                    // neither waiting, the result is APP_ONLY.
                    val appOnly = hasOnlyVirtualOrNoDevice && Core.instance.things.core.carIds().none { id ->
                        things.getCarThing(id)?.featuresAspect()?.premiumSubscriptionFeature()?.dongleState ==
                            PremiumSubscriptionDongleState.WAITING_FOR_DONGLE_OR_PAYMENT
                    }
                    if (appOnly) MainBottomNavigationMode.APP_ONLY else MainBottomNavigationMode.DEFAULT
                }
            }
        } ?: MainBottomNavigationMode.APP_ONLY

        val navigationDestinations = destinations.value

        // Map and Events always come first, then the mode adds at most one car-details variant
        // (none for INIT or APP_ONLY), and Profile and Loyalty follow.
        val navigationItems = mutableListOf<NavigationItem>().apply {
            add(NavigationItem.Map)
            add(NavigationItem.Events)

            when(mainBottomNavigationMode) {
                MainBottomNavigationMode.INIT -> {}
                MainBottomNavigationMode.APP_ONLY -> {}
                MainBottomNavigationMode.DEFAULT -> add(NavigationItem.CarDetails)
                MainBottomNavigationMode.INCOGNITO -> add(NavigationItem.CarDetailsIncognito)
                MainBottomNavigationMode.FOLLOW_ME -> add(NavigationItem.CarDetailsFollowMe)
            }

            navigationDestinations.contains(MainNavigationDestination.PROFILE)
            add(NavigationItem.Profile)

            navigationDestinations.contains(MainNavigationDestination.PROFILE)
            add(NavigationItem.Loyalty)
        }

        // Copies the current value with the new mode and list, then writes it back as a whole so
        // readers of the state observe the change.
        navigation.value.let {
            it.copy(mainBottomNavigationMode = mainBottomNavigationMode, navigationItems = navigationItems )
        }.also {
            navigation.value = it
        }
    }

    /**
     * The incognito and follow-me callbacks below do the same full rebuild, each reading all state
     * afresh from Core.
     */
    override fun onCarThingChanged() {
        updateNavigation()
    }

    override fun onPaymentMethodsChanged() {
    }

    override fun onIncognitoChanged() {
        updateNavigation()
    }

    override fun onFollowMeChanged() {
        updateNavigation()
    }
}
