/*
 * Holds the login flow's shared state: a LoginState stream that starts at Initial, and the last
 * valid email. After login, startOnBoarding fetches the PSP account feature and posts the first
 * matching destination as UserLoggedIn.
 */
package com.cyvilio.native_tanktaler_android.view.login_register.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSP
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.model.thing.ThingDevice
import com.cyvilio.native_tanktaler_android.core.psp.TorriLorSubscriptionProxy

class LoginViewModel : ViewModel() {

    enum class LoginDestination {
        FEATURE_SETUP_RYD_PAY,
        FEATURE_SETUP_DONGLE_PAIRING,
        VEHICLE_REVIEW,
        MAIN
    }

    // region state

    val mutableState = MutableLiveData<LoginState>().also {
        it.value = LoginState.Initial
    }

    val state: LiveData<LoginState> = mutableState

    private val mutableEmail = MutableLiveData<String>()
    val email: LiveData<String> = mutableEmail

    // region : navigation

    fun navigateToMain() {
        mutableState.postValue(LoginState.UserLoggedIn(LoginDestination.MAIN))
    }

    // endregion

    // endregion

    // region logic

    fun startOnBoarding() {
        // Runs in the feature callback; for a null feature it falls back to the cached PSP
        // feature. The checks run in order, pay setup, then dongle pairing, then vehicle review,
        // then main. Example: country "DE", PSP active and no default payment method gives
        // FEATURE_SETUP_RYD_PAY even if the car waits for a dongle.
        Core.instance.account.getAccountFeature(AccountFeatureType.PSP) { feature ->
            val core = Core.instance
            val torriLor: TorriLorSubscriptionProxy
            if(feature != null) {
                torriLor = TorriLorSubscriptionProxy(core.storage(), feature)
            } else {
                val tempFeature = core.accountComm.getCachedAccountFeature(AccountFeatureType.PSP) as AccountFeaturePSP
                torriLor = TorriLorSubscriptionProxy(core.storage(), tempFeature)
            }

            val country = Core.instance.userModule.user?.localisation?.country
            // A null user, localisation or country compares unequal to "DE", so the result is
            // false.
            val pspActivatedInGermany = country == "DE" && torriLor.isPspActivated
            val defaultPaymentMethodSet = torriLor.isDefaultPaymentMethodSet
            val currentThing = Core.instance.things.currentCar
            if (pspActivatedInGermany && !defaultPaymentMethodSet) {
                mutableState.postValue(LoginState.UserLoggedIn(LoginDestination.FEATURE_SETUP_RYD_PAY))
            } else if (currentThing?.device?.deviceState == ThingDevice.DeviceState.WaitingForDongle) {
                mutableState.postValue(LoginState.UserLoggedIn(LoginDestination.FEATURE_SETUP_DONGLE_PAIRING))
            } else if (currentThing?.ymmeAspect()?.needsReview == true) {
                mutableState.postValue(LoginState.UserLoggedIn(LoginDestination.VEHICLE_REVIEW))
            } else {
                navigateToMain()
            }
        }
    }

    // endregion

    fun setEmail(email: String) {
        // postValue can be called from any thread; observers receive the value later on the main
        // thread.
        mutableEmail.postValue(email)
    }

}
