/*
 * Builds the app's main Compose screen on a fresh start, but when Android recreates the activity
 * from saved state it opens SplashRestartActivity and finishes instead. On a fresh start it
 * renders MainScreen from MainViewModel's appState and the intent's "deepLink" extra. It then
 * handles any push message in the launch intent and starts device data collection through
 * BrainTreeDataCollectorHelper. EdgeToEdge redoes the window setup whenever the theme flag
 * changes. Each resume turns Firebase in-app messages back on.
 */
package com.cyvilio.native_tanktaler_android.main.presentation

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.phrase.android.sdk.renderPhrase
import com.cyvilio.location.RydLocationMocker
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.AuthData
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.SessionData
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.RydNotificationPresenter
import com.cyvilio.native_tanktaler_android.core.common.permissions.LocationPermissionManager
import com.cyvilio.native_tanktaler_android.core.common.permissions.RequestMultiplePermissions
import com.cyvilio.native_tanktaler_android.core.data.model.PushMessage
import com.cyvilio.native_tanktaler_android.core.presentation.TankTalerActivity
import com.cyvilio.native_tanktaler_android.feature.torrilor.BrainTreeDataCollectorHelper
import com.cyvilio.native_tanktaler_android.main.presentation.screen.MainScreen
import com.cyvilio.native_tanktaler_android.main.presentation.screen.MainViewModel
import com.cyvilio.native_tanktaler_android.main.presentation.state.MainAppState
import com.cyvilio.native_tanktaler_android.main.presentation.utils.enableEdgeToEdge
import com.cyvilio.native_tanktaler_android.splash.presentation.SplashRestartActivity
import com.cyvilio.ui_library.compose.theme.MobileAppTheme
import com.cyvilio.ui_library.compose.theme.RydTheme
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : TankTalerActivity() {
    private val notificationPresenter: RydNotificationPresenter by inject()
    private val locationMocker: RydLocationMocker by inject()

    private val brainTreeCollector: BrainTreeDataCollectorHelper by inject()

    private val sessionViewModel: SessionViewModel by viewModel()

    private val mainViewModel: MainViewModel by viewModel()

    @Composable
    fun EdgeToEdge(screenState: MainAppState) {
        // Keyed on useModernTheme, so the window setup runs at first composition and again only
        // when the flag flips, not on every recomposition.
        LaunchedEffect(screenState.useModernTheme) {
            if (screenState.useModernTheme) {
                // The no-argument form is the androidx.activity extension. The older theme uses
                // the project utility, which receives this activity.
                enableEdgeToEdge()
            } else {
                enableEdgeToEdge(this@MainActivity)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Assigned on every onCreate, including the restart branch, so the shared manager always
        // refers to the current activity instance.
        LocationPermissionManager.requestMultiplePermissions = RequestMultiplePermissions(this)

        sessionViewModel.savedState.get<SessionData>("sessionDataKey")

        sessionViewModel.savedState.get<AuthData>("authDataKey")

        // A non-null bundle means the system recreated this activity. finish() removes it, so no
        // content is set and nothing below runs for that instance.
        if (savedInstanceState != null) {
            // Recreated from saved state: restart from the splash screen
            startActivity(Intent(this, SplashRestartActivity::class.java))
            finish()
        } else {
            setContent {
                // Collection pauses while the activity is below STARTED. Each new MainAppState
                // recomposes this content and re-keys EdgeToEdge.
                val state by mainViewModel.appState.collectAsStateWithLifecycle()
                EdgeToEdge(state)

                renderPhrase(false) {
                    MobileAppTheme {
                        Box {
                            // A missing extras bundle or key gives "", so MainScreen always gets a
                            // non-null String.
                            val deepLinkRep = intent.extras?.getString("deepLink").orEmpty()
                            MainScreen(mainViewModel = mainViewModel, state = deepLinkRep, mainAppState = state)
                            ErrorDialogContent()
                        }
                    }
                }
            }

            // A non-null result means the launch intent carried a push message, and it is handed
            // to the presenter.
            val pushMessage = PushMessage.readAndClearFromNotificationIntent(this.intent)

            if (pushMessage != null) {
                notificationPresenter.sendPushApproval(pushMessage)
            }

            notificationPresenter.notificationManager.cancel(Int.MIN_VALUE)

            brainTreeCollector.collectDeviceData(null)
        }

    }

    /**
     * The toolbar Up button goes through the back dispatcher, so registered back callbacks handle
     * it like system back. Returning true marks the item consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem) = if (item.itemId == android.R.id.home) {
        onBackPressedDispatcher.onBackPressed()
        true
    } else {
        super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so any suppression set elsewhere lasts only until this activity
        // returns to the foreground.
        FirebaseInAppMessaging.getInstance().setMessagesSuppressed(false)
    }
}
