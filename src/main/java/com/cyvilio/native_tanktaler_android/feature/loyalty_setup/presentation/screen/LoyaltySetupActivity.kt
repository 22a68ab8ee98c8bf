/*
 * Shows the loyalty web page in a full-screen Compose scaffold and reports back to the caller. The
 * page address comes from the view model, built from two optional intent extras: "valid_program"
 * and "instant_add". Pressing back only finishes the activity. An add or delete on the page first
 * sets RESULT_OK with the incoming intent and then finishes, so the caller can tell a change
 * happened. The AppCompat delegate is wrapped by Phrase, and the content runs inside renderPhrase,
 * so translated strings come from that SDK.
 */
package com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.screen

import com.phrase.android.sdk.renderPhrase
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import com.phrase.android.sdk.Phrase
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.loyalty.LoyaltyScreen
import com.cyvilio.native_tanktaler_android.main.presentation.utils.enableEdgeToEdge
import com.cyvilio.ui_library.compose.theme.ProvideThemeOverlay
import com.cyvilio.ui_library.compose.theme.RydTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoyaltySetupActivity : AppCompatActivity() {
    private val viewModel: LoyaltySetupViewModel by viewModel()

    override fun getDelegate(): AppCompatDelegate {
        // Phrase wraps the default delegate rather than replacing it, so normal AppCompat
        // behaviour stays underneath.
        return Phrase.getOrCreateDelegate(this, super.getDelegate())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val validProgram = intent.extras?.getString("valid_program")
        // Comparing with true turns missing extras or a missing key into false, so the default is
        // the plain loyalty page.
        val instantAdd = intent.extras?.getBoolean("instant_add") == true

        enableEdgeToEdge(this)

        setContent {
            renderPhrase(false) {
                ProvideThemeOverlay {
                    Scaffold(
                        modifier = Modifier.fillMaxSize().systemBarsPadding(),
                        containerColor = RydTheme.colors.background,
                    ) { paddingValues: PaddingValues ->
                        val modifier = Modifier
                            .padding(paddingValues)
                            .consumeWindowInsets(paddingValues)

                        // The URL is built during composition, so it reads the current session
                        // again whenever this content recomposes.
                        LoyaltyScreen(
                            url = viewModel.buildLoyaltyUrl(validProgram, instantAdd),
                            onBackPressed = this::finish,
                            onLoyaltyAddOrDelete = {
                                setResult(RESULT_OK, intent)

                                this@LoyaltySetupActivity.finish()
                            },
                            modifier = modifier,
                        )
                    }
                }
            }
        }
    }
}
