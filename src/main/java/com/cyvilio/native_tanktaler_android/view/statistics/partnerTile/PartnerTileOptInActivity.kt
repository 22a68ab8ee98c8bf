/*
 * Runs the opt-in screen for one partner tile of the current car and drives it from
 * PartnerTileOptInViewModel. The view model factory is built from the "feature_tag" intent extra
 * and the current car id. State updates decide the screen: NotAvailable closes it, NotOptedIn
 * renders the opt-in content, and OptedIn opens the tile URL in a custom tab and closes the
 * activity. A separate event stream shows an error dialog when opting in fails.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.partnerTile

import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.cyvilio.common.api.RestClientFactory
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.util.ImageLoader
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.native_tanktaler_android.view.util.functions.ColorUtils
import com.cyvilio.ryd.ui_library.RydDialogFragment
import com.cyvilio.ui_library.views.navbar.RydNavBar
import com.cyvilio.ryd.utils.RydLog
import org.koin.android.ext.android.get

class PartnerTileOptInActivity : AppCompatActivity(R.layout.activity_partner_tile_opt_in) {

    /**
     * This factory lambda runs on first access to viewModel, which is the uiState observe call in
     * onCreate. A missing car or feature tag therefore throws as soon as the screen is created.
     */
    private val viewModel by viewModels<PartnerTileOptInViewModel> {
        val thingsModuleInternal = Core.instance.things
        val currentThingId = thingsModuleInternal.currentCar?.id
        val featureTag = intent.getStringExtra("feature_tag")

        if (currentThingId == null) {
            // error() throws IllegalStateException, while a missing tag throws
            // IllegalArgumentException.
            error("Cannot start PartnerTileOptInActivity without a current car.")
        }
        if (featureTag == null) {
            throw IllegalArgumentException("Cannot start PartnerTileOptInActivity without correct feature tag.")
        }
        PartnerTileOptInViewModelFactory(
            featureTag = featureTag,
            carThingId = currentThingId,
            coreModuleThings = Core.instance.things,
            coroutinesDispatcherProvider = get<CoroutinesDispatcherProvider>(),
            restClientFactory = get<RestClientFactory>()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each NotOptedIn emission rebinds the whole screen, so a change in isOptingInProgress
        // alone updates the button and spinner.
        viewModel.uiState.observe(this) {
            when (it) {
                PartnerTileOptInUIState.NotAvailable -> finish()
                is PartnerTileOptInUIState.NotOptedIn -> showNotOptedIn(it)
                is PartnerTileOptInUIState.OptedIn -> {
                    // fall back to a clear color if the default color cannot be loaded
                    val fallbackColor = try {
                        ResourcesCompat.getColor(resources, R.color.darkTurquoise, null)
                    } catch (e: Resources.NotFoundException) {
                        RydLog.logWarning("Could not load fallback color: NotFoundException. Fallback to clear color")
                        0
                    }
                    // Same fallback as the tile card: the resource color, or 0 (fully transparent)
                    // if it cannot be loaded. finish follows so this screen does not stay behind
                    // the tab.
                    WebUtils.openCustomTab(this, it.tileButtonUrl, ColorUtils.parseColor(it.customColor, fallbackColor))
                    finish()
                }
            }
        }

        // Each event's content is read through getContentIfNotHandled. Only FailedToOptIn triggers
        // a dialog; any other content, including null, is ignored.
        viewModel.uiEvents.observe(this) { event ->
            when (event?.getContentIfNotHandled()) {
                PartnerTileOptInUIEvent.FailedToOptIn -> showOptInError()
                else -> Unit
            }
        }
    }

    private fun showNotOptedIn(uiState: PartnerTileOptInUIState.NotOptedIn) {
        findViewById<RydNavBar>(R.id.partnerTileOptinToolbar)!!.run {
            setTitleText(uiState.featureName)
            // The right navbar button goes through the view model instead of closing the activity
            // directly.
            setRightButtonOnClickListener { viewModel.onCancel() }
        }

        val optIn = uiState.optIn
        // title
        findViewById<MaterialTextView>(R.id.partnerTileOptinTitle)!!.text = optIn.title

        // text (optional)
        optIn.text?.also {
            // Visibility is set explicitly because an earlier render may have hidden this view.
            findViewById<MaterialTextView>(R.id.partnerTileOptinText)!!.apply {
                text = it
                visibility = View.VISIBLE
            }
        } ?: run {
            findViewById<MaterialTextView>(R.id.partnerTileOptinText)!!.visibility = View.GONE
        }

        // image url (optional)
        optIn.imageUrl?.let {
            findViewById<AppCompatImageView>(R.id.partnerTileOptinImage)!!.visibility = View.VISIBLE
            // The image is loaded again on every NotOptedIn render that has an image URL.
            ImageLoader.load(it, findViewById<AppCompatImageView>(R.id.partnerTileOptinImage)!!)
        } ?: run {
            findViewById<AppCompatImageView>(R.id.partnerTileOptinImage)!!.visibility = View.GONE
        }

        // privacy button 1 (optional)
        findViewById<MaterialButton>(R.id.partnerTileOptinPrivacy1)!!.also { btn ->
            val enabled = !uiState.isOptingInProgress
            // Hidden first on every render. It is shown only when the first privacy entry has both
            // non-blank text and a non-blank URL.
            btn.visibility = View.GONE
            optIn.privacyButtons?.let {
                if (it.size > 0 && it[0].text?.isNotBlank() == true && it[0].url?.isNotBlank() == true) {
                    btn.apply {
                        visibility = View.VISIBLE
                        text = it[0].text
                        setOnClickListener { _ ->
                            WebUtils.openUrlInBrowser(context, it[0].url, true)
                        }
                        // Privacy links are disabled while an opt-in request is running.
                        isEnabled = enabled
                    }
                }
            }
        }

        // privacy button 2 (optional)
        findViewById<MaterialButton>(R.id.partnerTileOptinPrivacy2)!!.also { btn ->
            val enabled = !uiState.isOptingInProgress
            btn.visibility = View.GONE
            optIn.privacyButtons?.let {
                // Needs at least two entries. A list with one entry leaves this button hidden even
                // if that entry is valid.
                if (it.size > 1 && it[1].text?.isNotBlank() == true && it[1].url?.isNotBlank() == true) {
                    btn.apply {
                        visibility = View.VISIBLE
                        text = it[1].text
                        setOnClickListener { _ ->
                            WebUtils.openUrlInBrowser(context, it[1].url, true)
                        }
                        isEnabled = enabled
                    }
                }
            }
        }

        // send button
        findViewById<MaterialButton>(R.id.partnerTileOptinSubmit)!!.apply {
            // The listener is set again on each render. The button's enabled state below keeps
            // taps out while a request is pending.
            setOnClickListener { viewModel.onOptIn() }
        }
            .also {
                if (uiState.isOptingInProgress) {
                    it.isEnabled = false
                    // The label is cleared so the progress bar takes its place; the accept text is
                    // restored when the request ends.
                    it.text = ""
                    findViewById<ProgressBar>(R.id.partnerTileOptinProgress)!!.visibility = View.VISIBLE
                } else {
                    it.isEnabled = true
                    it.setText(R.string.PARTNER_TILE_OPTIN_accept)
                    findViewById<ProgressBar>(R.id.partnerTileOptinProgress)!!.visibility = View.GONE
                }
            }

        // Warms up the tile URL that OptedIn will later open.
        WebUtils.warmUpCustomTab(this, uiState.tileButtonUrl)
    }

    private fun showOptInError() {
        RydDialogFragment.Builder().apply {
            setTitleResId(R.string.PARTNER_TILE_OPTIN_error_title)
            setTextResId(R.string.GENERAL_error_message_2)
            setImageResId(R.drawable.ic_error_large)
            setButtonTextResId(R.string.GENERAL_btn_ok)
            // The dialog is shown under this fixed fragment tag in the support fragment manager.
            show(supportFragmentManager, "EASY_PARK_OPTIN_ERROR_DIALOG_TAG")
        }
    }
}
