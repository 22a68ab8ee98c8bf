/*
 * Holds the user on a blocking screen until the app is updated through the Play in-app update API.
 * On creation it asks for update info, and if an update is available or already started it
 * launches the immediate update flow; if the query fails it opens the store listing and closes the
 * task. checkForUpdate resets and fills appUpdateInfo and updateInProgress, and the screen's
 * button reads them to decide whether to relaunch the flow or go to the store. A non-OK result for
 * request code 1337 runs the check again, and onResume reopens an update that has already been
 * started.
 */
package com.cyvilio.native_tanktaler_android.feature.force_update

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.phrase.android.sdk.Phrase
import com.phrase.android.sdk.renderPhrase
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.util.functions.ExternalAppsLauncher
import com.cyvilio.native_tanktaler_android.core.common.util.functions.WebUtils
import com.cyvilio.native_tanktaler_android.main.presentation.utils.enableEdgeToEdge
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.ProvideThemeOverlay
import com.cyvilio.ui_library.compose.theme.RydTheme

internal class ForceUpdateActivity : AppCompatActivity() {

    /**
     * The manager is lazy, so it is created on first use from onCreate or onResume, once the
     * activity exists.
     */
    private val appUpdateManager by lazy { AppUpdateManagerFactory.create(this) }
    /**
     * This is true only after checkForUpdate has launched the update flow for the latest info. The
     * button is the only reader.
     */
    private val updateInProgress = mutableStateOf(false)
    /**
     * This is null until a check succeeds and is cleared at the start of every check.
     */
    private var appUpdateInfo: AppUpdateInfo? = null

    /**
     * Wraps the default AppCompat delegate in the delegate returned by the Phrase SDK for this
     * activity.
     */
    override fun getDelegate(): AppCompatDelegate = Phrase.getOrCreateDelegate(this, super.getDelegate())

    @Composable
    private fun ForceUpdateApp() {
        renderPhrase(false) {
            ProvideThemeOverlay {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    containerColor = RydTheme.colors.background,
                    content = { contentPadding -> ForceUpdateContent(Modifier.padding(contentPadding).consumeWindowInsets(contentPadding)) }
                )
            }
        }
    }

    @Composable
    private fun ForceUpdateContent(modifier: Modifier) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            RydNavBar()

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        start = RydTheme.dimensions.grid.extraSmall,
                        top = (RydTheme.dimensions.spacing * 1.5f),
                        end = RydTheme.dimensions.grid.medium,
                        bottom = RydTheme.dimensions.grid.large,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Together with the second weighted spacer, this splits the leftover height
                // equally, so the image and texts sit centred between the nav bar and the button.
                Spacer(modifier = Modifier.weight(1f))

                Image(
                    modifier = Modifier.size(160.dp),
                    painter = painterResource(id = R.drawable.force_update_ryd_phone),
                    contentDescription = null,
                )

                Text(
                    modifier = Modifier.padding(top = RydTheme.dimensions.spacing * 3),
                    text = stringResource(R.string.screen_force_update_headline_text),
                    color = RydTheme.colors.textPrimary,
                    style = RydTheme.typography.title,
                    textAlign = TextAlign.Center,
                )
                Text(
                    modifier = Modifier.padding(top = RydTheme.dimensions.spacing * 2),
                    text = stringResource(R.string.screen_force_update_subhead_text),
                    color = RydTheme.colors.textPrimary,
                    style = RydTheme.typography.body1,
                    textAlign = TextAlign.Center,
                )

                Spacer(modifier = Modifier.weight(1f))

                PrimaryButton(
                    onClick = {
                        if (updateInProgress.value && appUpdateInfo != null) {
                            appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo!!,
                                AppUpdateType.IMMEDIATE,
                                this@ForceUpdateActivity,
                                1337
                            )
                        } else {
                            openPlayStore()
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.screen_force_update_play_store_button_text),
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge(this)

        // The check is asynchronous, so the UI is shown first and the flow opens later from the
        // success listener.
        setContent { ForceUpdateApp() }

        checkForUpdate()
    }

    override fun onResume() {
        super.onResume()

        // Check if there's an in-progress update.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                appUpdateManager.startUpdateFlowForResult(
                    info,
                    AppUpdateType.IMMEDIATE,
                    this,
                    1337
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed update runs the check again, which reopens the flow while an
        // update is still offered. RESULT_OK triggers nothing here.
        if (requestCode == 1337 && resultCode != Activity.RESULT_OK) {
            checkForUpdate()
        }
    }

    private fun checkForUpdate() {
        // Resetting first means the button falls back to the store while the query is pending or
        // if it finds nothing to install.
        appUpdateInfo = null
        updateInProgress.value = false
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                appUpdateInfo = info
                // Any other availability, such as no update available, leaves the flag false, so
                // the button opens the store instead.
                if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS || info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    appUpdateManager.startUpdateFlowForResult(
                        info,
                        AppUpdateType.IMMEDIATE,
                        this,
                        1337
                    )
                    updateInProgress.value = true
                }
            }
            .addOnFailureListener {
                // If the update info cannot be fetched, the user goes straight to the store and
                // this task closes.
                openPlayStore()
            }
    }

    private fun openPlayStore() {
        // The market scheme is handled by the store app. NEW_TASK opens it outside this activity's
        // task, which is removed just after.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // If no app handles the market link, the same listing is opened as a web page.
            WebUtils.openInBrowser(this, "https://play.google.com/store/apps/details?id=$packageName", true)
            RydLog.logVerbose(ExternalAppsLauncher.TAG, "Could not open Google play native app. Falling back to web.")
        }
        // This runs on both the store path and the browser path, so the app closes once the user
        // has been handed off.
        finishAndRemoveTask()
    }
}
