/*
 * Base activity that tracks whether it is resumed and listens for core state changes while
 * resumed, showing a "no longer logged in" dialog when the session ends. It also runs onHook after
 * the first layout pass and handles primary-button clicks for the login dialog and the
 * premium-required dialog. The listener is added in onResume and removed in onPause, so it fires
 * only for a visible activity. The dialog tags are shared between onCoreStateChanged, the premium
 * dialog's creator and onPrimaryButtonClick, so they must match exactly.
 */
package com.cyvilio.native_tanktaler_android.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.currentCoreState.CurrentCoreStateProvider
import com.cyvilio.native_tanktaler_android.core.listeners.ICoreStateListener
import com.cyvilio.native_tanktaler_android.core.model.thing.features.premiumSubscription.PremiumSubscriptionDongleState
import com.cyvilio.native_tanktaler_android.feature.login_register.presentation.LoginRegisterActivity
import com.cyvilio.native_tanktaler_android.util.TTHandler
import com.cyvilio.native_tanktaler_android.util.UrlBuilder
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.native_tanktaler_android.view.dongle_pairing.DonglePairingActivity
import com.cyvilio.native_tanktaler_android.view.dongle_pairing.DonglePairingTrigger
import com.cyvilio.native_tanktaler_android.view.util.UIStorage
import com.cyvilio.native_tanktaler_android.feature.fileLog.presentation.screen.FileLogActivity
import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.ryd.ui_library.RydDialogFragment
import java.lang.ref.WeakReference
import kotlin.Lazy
import org.koin.java.KoinJavaComponent

abstract class TankTalerActivity : AppCompatActivity(), RydDialogFragment.OnPrimaryButtonClickListener {

    /**
     * Created on first use by getUiStorage.
     */
    private var uiStorage: UIStorage? = null

    /**
     * Subclasses set this to true to keep the logout dialog from appearing.
     */
    protected var suppressLoginDialog = false

    /** Whether the activity is between onResume and onPause (the car dashboard checks it). */
    @JvmField
    var resumed = false


    companion object {
        const val NO_FLAGS = 0
    }

    /**
     * Runs once after the content view's first global layout following onResume, or after a 50 ms
     * delay if there is no content view. Subclasses override it for work that needs measured
     * views.
     */
    protected open fun onHook() {

    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // CORES TATES
    // //////////////////////////////////////////////////////////////////////////////////////////////

    private var coreStateProvider: Lazy<CurrentCoreStateProvider> =
            KoinJavaComponent.inject(CurrentCoreStateProvider::class.java)

    /**
     * Runs on every core state change while resumed and once directly in onResume. It shows the
     * dialog only when the session is logged out, the activity is not a FileLogActivity and
     * suppressLoginDialog is false.
     */
    private val coreStateListener: ICoreStateListener = object : ICoreStateListener {
        override fun onCoreStateChanged() {
            if (!Session.isLoggedIn) {

                // Despite its name, this flag is true when the dialog is allowed to show, not when
                // the user is logged out.
                val notLoggedIn = (this@TankTalerActivity !is FileLogActivity && !suppressLoginDialog)

                if (notLoggedIn) {
                    RydLog.logDebug(this, "Seems like our credentials are no longer valid. Make the user log-in again!")

                    RydDialogFragment.Builder().apply {
                        setTitleResId(R.string.GENERAL_text_hint)
                        setTextResId(R.string.HOME_dialog_text_no_longer_logged_in)
                        setButtonTextResId(R.string.GENERAL_btn_ok)
                    }.show(supportFragmentManager, "DIALOG_TAG_NO_LONGER_LOGGED_IN")

                }
            }
        }
    }

    /**
     * Does not call super, so the back press is ignored unless a subclass overrides this.
     */
    override fun onBackPressed() {

    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // LIFECYCLE
    // //////////////////////////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val analyticsTracker: AnalyticsTracker = KoinJavaComponent.get(
            AnalyticsTracker::class.java
        )

        // Firebase Inapp messaging
        val service: FirebaseInAppMessaging = FirebaseInAppMessaging.getInstance()
        // Keeps in-app messages from being displayed on any screen built on this base class.
        service.setMessagesSuppressed(true)
    }

    override fun onPause() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

        if (imm == null) {
            RydLog.logWarning("Can not force-hide keyboard: No input method manager found.")

        } else {
            // Hides the soft keyboard so it does not stay open over the next screen.
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }

        // Matches the add in onResume. Without this, a paused activity could still show the logout
        // dialog.
        Core.instance.registry.coreStateListeners.remove(coreStateListener);
        resumed = false

        super.onPause()

    }

    override fun onResume() {
        super.onResume()
        resumed = true

        val contentView = findViewById<View>(android.R.id.content)
        if (contentView == null) {
            RydLog.logWarning(this, "Can not add global layout listener: No root found.")
            // Falls back to a fixed delay so onHook still runs when there is no root to observe.
            TTHandler().postDelayed({ onHook() }, 50)
        } else {
            // A new listener is added on each resume and removes itself after its first call.
            contentView.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this))
        }

        Core.instance.registry.coreStateListeners.add(coreStateListener)
        // Checks the login state at once, catching a logout that happened while the activity was
        // paused.
        coreStateListener.onCoreStateChanged()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Builds the storage lazily from the application context, so it does not hold on to the
     * activity.
     */
    fun getUiStorage(): UIStorage {
        if (uiStorage == null) {
            uiStorage = UIStorage(
                applicationContext,
                Util.objectMapper()
            )
        }
        return uiStorage!!
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////////////////////////

    class GlobalLayoutListener(activity: TankTalerActivity) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Held weakly so a pending layout callback does not keep a destroyed activity alive.
         */
        private val activityRef: WeakReference<TankTalerActivity> = WeakReference(activity)

        override fun onGlobalLayout() {

            val activity = activityRef.get()
            if (activity != null) {

                // Remove self from listeners
                activity.findViewById<View>(android.R.id.content)?.viewTreeObserver?.removeOnGlobalLayoutListener(
                    this
                )
                    ?: RydLog.logWarning(this, "Can not remove layout listener :/")

                // Run the hook once the layout is done.
                TTHandler().post { activityRef.get()?.onHook() }

            } else {
                RydLog.logInfo("Activity already cleaned up. Aborting.")
            }
        }
    }

    override fun onPrimaryButtonClick(tag: String, dialogArgs: Bundle?) {

        // Sends the user to login and closes this activity so they cannot go back to a logged-out
        // screen.
        if (tag == "DIALOG_TAG_NO_LONGER_LOGGED_IN") {
            startActivity(Intent(this, LoginRegisterActivity::class.java))
            finish()
        }

        if (tag == "DIALOG_TAG_PREMIUM_REQUIRED") {

            if (dialogArgs != null) {

                // A missing argument gives null, which matches neither branch below, so nothing
                // happens.
                val premiumSubscriptionDongleState: PremiumSubscriptionDongleState? =
                        dialogArgs.getSerializable("DIALOG_PREMIUM_REQUIRED_ARG_DONGLE_STATUS") as PremiumSubscriptionDongleState?

                if (PremiumSubscriptionDongleState.APP_ONLY == premiumSubscriptionDongleState) {
                    // For an app-only subscription, opens the upgrade page in the browser with the
                    // auth token added as a parameter.
                    val builder = UrlBuilder("https://links.example/upgrade?referrer=ttapp&referrerPlatform=android")
                    builder.appendParam("referrer", "ttapp")
                    builder.appendParam("token", Core.instance.authToken)
                    val url: String = builder.url.toString()
                    WebUtils.openUrlInBrowser(this, url, false)
                }

                // Open dongle pairing screen
                if (PremiumSubscriptionDongleState.WAITING_FOR_DONGLE_OR_PAYMENT == premiumSubscriptionDongleState) {

                    // Note: This is a HomeForcePremium
                    val thingId = dialogArgs.getString("DIALOG_PREMIUM_REQUIRED_ARG_THING_ID")

                    // Without a thing id the pairing screen is not opened.
                    if (thingId != null) {
                        startActivity(DonglePairingActivity.createIntent(this, DonglePairingTrigger.HomeForcePremium(thingId)))
                    }
                }
            }
        }
    }

}
