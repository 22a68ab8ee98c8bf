package com.cyvilio.native_tanktaler_android.core.presentation

import android.annotation.SuppressLint
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.phrase.android.sdk.Phrase
import com.cyvilio.native_tanktaler_android.core.common.deepLink.DeepLinkHost
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.native_tanktaler_android.core.data.model.PushMessage

@SuppressLint("CustomSplashScreen")
abstract class BaseSplashActivity : AppCompatActivity() {

    /**
     * Final so subclasses cannot replace the Phrase-wrapped delegate.
     */
    final override fun getDelegate(): AppCompatDelegate = Phrase.getOrCreateDelegate(this, super.getDelegate())

    /**
     * Retrieves the deep link URI associated with the current intent.
     *
     * If the intent extras contain a "deepLink" key, that value is used.
     * Otherwise the string form of the intent's data URI is returned.
     *
     * @return A string containing the deep link URI.
     */
    fun getDeepLinkUri(): String {
        // With no data URI this is the string "null", never a null reference, so the result is
        // always non-null.
        val dataUri = intent.data.toString()
        // A "deepLink" extra takes precedence over the intent's data URI whenever the key is
        // present.
        return intent.extras?.takeIf { it.containsKey("deepLink") }?.let {
            Uri.parse(it.getString("deepLink")).toString()
        } ?: dataUri
    }


    /**
     * Returns the push message data passed with the intent.
     *
     * If the "pushMessageData" extra is missing or empty, the string extras of the intent
     * are converted into a `PushMessage` (when they contain a `messageId`) and serialized to JSON.
     * The "pushMessageData" extra is returned whenever it is present.
     *
     * @see PushMessage
     * @see Util
     */
    fun getPushMessageJson(): String? {
        val pushMessageData = intent.getStringExtra("pushMessageData")
        val pushMessageJson = if (pushMessageData.isNullOrEmpty()) {
            (intent.extras?.keySet()
                ?.associateWith { intent.extras?.get(it) }
                ?: mutableMapOf())
                .filterValues { it is String }
                .takeIf { it.containsKey("messageId") }
                ?.let {
                    // The filter above leaves only String values, which is what this unchecked
                    // cast relies on.
                    @Suppress("UNCHECKED_CAST")
                    val pushMessage = PushMessage.fromFCMData(it as Map<String, String>)
                    Util.objectMapper().writeValueAsString(pushMessage)
                }
        } else {
            null
        }
        return pushMessageData ?: pushMessageJson
    }



    /** Starts the main screen with [deepLink] and the push data, and leaves the splash. */
    protected abstract fun openMainActivity(deepLink: String?)

    /** Onboarding is done: the main screen opens with the link the app was started with. */
    fun onFinishOnboardingStep() = openMainActivity(getDeepLinkUri())

    /** Login chosen in onboarding: the main screen opens on its login route. */
    fun onClickSkipOnboardingStep() = openMainActivity("rydapp://${DeepLinkHost.LOGIN.host}")

    /** Register chosen in onboarding: the main screen opens on its register route. */
    fun onClickRegisterOnboardingStep() = openMainActivity("rydapp://${DeepLinkHost.REGISTER.host}")

    /**
     * Final so every splash subclass suppresses Firebase in-app messages each time it resumes.
     */
    final override fun onResume() {
        super.onResume()
        FirebaseInAppMessaging.getInstance().apply {
            setMessagesSuppressed(true)
        }
    }
}
