/*
 * Base activity that watches the session's auth data while the screen is started and shows an
 * error dialog after an unauthorized logout. Its button closes the activity and starts
 * SplashRestartActivity. The shared state is showErrorDialog: the collector in onCreate sets it to
 * true, ErrorDialogContent reads it during composition, and the dialog button sets it back to
 * false. A subclass must call ErrorDialogContent in its own UI, or the flag changes but no dialog
 * appears.
 */
package com.cyvilio.native_tanktaler_android.core.presentation

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.phrase.android.sdk.Phrase
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.splash.presentation.SplashRestartActivity
import com.cyvilio.ui_library.compose.RydDialog
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject


abstract class TankTalerActivity: AppCompatActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Lazy, so the session is fetched from Koin on first use inside the collector, not when the
     * activity is constructed.
     */
    val sessionLazy: Lazy<Session> = inject()

    val showErrorDialog = mutableStateOf(false)
    final override fun getDelegate(): AppCompatDelegate = Phrase.getOrCreateDelegate(this, super.getDelegate())

    @Composable
    fun ErrorDialogContent(){
        if(showErrorDialog.value) {
            val message = stringResource(R.string.error_session_title)
            val okButtonText = stringResource(R.string.btn_ok)
            val title = stringResource(R.string.common_error)
            RydDialog(
                title = title,
                message = message,
                onPrimaryButtonClick = {
                                  showErrorDialog.value = false
                                  // the app starts again from the splash, which registers a guest
                                  finish()
                                  startActivity(Intent(this, SplashRestartActivity::class.java))
                },
                buttonText = okButtonText)
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                // Null auth data is skipped. Only a state that is logged out and marked as an
                // unauthorized logout raises the flag, and only the dialog button lowers it again.
                sessionLazy.value.authDataFlow
                    .filterNotNull()
                    .collect { currentCoreState ->
                        if (!currentCoreState.isLoggedIn && currentCoreState.logoutByUnauthorized) {
                            showErrorDialog.value = true
                        }
                    }
            }
        }
    }
}
