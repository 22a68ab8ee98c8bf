/*
 * Hosts the tutorial screen in an activity with edge-to-edge layout, Phrase rendering and the app
 * theme. createIntent builds the launch intent, carrying the payment-setup trigger extras.
 * getDelegate hands AppCompat a Phrase delegate wrapped around the default one. onCreate reads
 * Session.showWelcomeScreen once and uses it to decide whether the tutorial shows a close button.
 * Closing the screen finishes the activity.
 */
package com.cyvilio.native_tanktaler_android.feature.tutorial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import com.phrase.android.sdk.Phrase
import com.phrase.android.sdk.renderPhrase
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PaymentSetupTrigger
import com.cyvilio.native_tanktaler_android.main.presentation.utils.enableEdgeToEdge
import com.cyvilio.ui_library.compose.theme.ProvideThemeOverlay
import com.cyvilio.ui_library.compose.theme.RydTheme

class TutorialActivity : AppCompatActivity() {

    companion object {
        /** Request code the tutorial is started with. */
        const val DEFAULT_CODE = 0

        /**
         * A new bundle is filled and then swapped in with replaceExtras, so the intent ends up
         * with exactly these two extras and nothing else.
         */
        fun createIntent(context: Context, trigger: PaymentSetupTrigger.AppStartOnboarding): Intent {
            val intent = Intent(context, TutorialActivity::class.java)
            val bundle = Bundle()
            // ordinal of the onboarding trigger type
            bundle.putInt("PaymentSetupTriggerTRIGGER_TYPE", 0)
            // The extras key is present but holds null, so getBundle on the receiving side returns
            // null for it.
            bundle.putBundle("PaymentSetupTriggerEXTRAS", null)
            intent.replaceExtras(bundle)
            return intent
        }
    }

    override fun getDelegate(): AppCompatDelegate {
        // Phrase.getOrCreateDelegate wraps the delegate that super.getDelegate returns, so
        // AppCompat keeps working underneath it.
        return Phrase.getOrCreateDelegate(this, super.getDelegate())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The value is read once into a val that the composition captures. A later change to
        // Session during this activity instance does not change the close button.
        val showWelcomeScreen = Session.showWelcomeScreen

        enableEdgeToEdge(this)

        setContent {
            renderPhrase(false) {
                ProvideThemeOverlay {
                    // The Scaffold's padding is applied to the tutorial and then marked as
                    // consumed, so nested content does not apply the same window insets again.
                    Scaffold(
                        modifier = Modifier.fillMaxSize(),
                        containerColor = RydTheme.colors.background,
                    ) { paddingValues ->
                        TutorialScreen(
                            modifier = Modifier.padding(paddingValues).consumeWindowInsets(paddingValues),
                            showCloseButton = showWelcomeScreen,
                            // The tank-card screen that followed the tutorial exists in no
                            // generation of the app, so closing returns to the caller.
                            onClose = this@TutorialActivity::finish,
                        )
                    }
                }
            }
        }
    }
}
