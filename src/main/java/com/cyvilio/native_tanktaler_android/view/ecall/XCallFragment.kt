/*
 * Shows the current car's eCall, mCall and bCall features as cards and lets the user opt in to
 * their terms, switch eCall on or off, and dial the mCall or bCall number. updateUi rebuilds every
 * card from the car returned by CoreModuleThings; it runs on resume, on each car-change
 * notification while resumed, after a successful opt-in and when the deactivate confirmation is
 * cancelled. Opt-in requests go through OptInRepository, and a successful request triggers a car
 * refresh that leads back into updateUi. eCall activation goes through CoreModuleXCall, and a
 * touch-swallowing overlay stays up until onSuccess or onFailure hides it. Dialog button clicks
 * come back through the listener methods and are matched by their string tag.
 */
package com.cyvilio.native_tanktaler_android.view.ecall

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.ecall.CoreModuleXCall
import com.cyvilio.native_tanktaler_android.core.ecall.IECallActivateDeactivateListener
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener
import com.cyvilio.native_tanktaler_android.core.model.OptInRequestBody
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureBCall
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureMCall
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureXCall
import com.cyvilio.native_tanktaler_android.core.model.thing.features.FeatureXCallActionButton
import com.cyvilio.native_tanktaler_android.core.model.thing.features.PatchECallActiveRequestBody
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.core.things.base.LoadCarThingListener
import com.cyvilio.native_tanktaler_android.databinding.FragmentXcallBinding
import com.cyvilio.native_tanktaler_android.networking.OptInRepository
import com.cyvilio.native_tanktaler_android.util.ImageLoader
import com.cyvilio.native_tanktaler_android.util.TTHandler
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils
import com.cyvilio.native_tanktaler_android.util.functions.FileUtils
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils
import com.cyvilio.native_tanktaler_android.view.util.functions.ColorUtils
import com.cyvilio.native_tanktaler_android.view.util.functions.DateFormatUtils
import com.cyvilio.native_tanktaler_android.view.util.functions.ExternalAppsLauncher
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.ryd.ui_library.RydDialogFragment
import com.cyvilio.ui_library.dialogs.RydLoadingDialogFragment
import com.cyvilio.ui_library.viewBinding
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import java.io.File

/**
 * One object serves as the car-change listener, the eCall activation callback and the dialog
 * button handler, so every callback reaches this fragment and must check that its view still
 * exists before using the binding.
 */
class XCallFragment :
    Fragment(R.layout.fragment_xcall),
    ICarThingListener,
    IECallActivateDeactivateListener,
    RydDialogFragment.OnPrimaryButtonClickListener,
    RydDialogFragment.OnSecondaryButtonClickListener {
    /**
     * The binding is built from the fragment's view with FragmentXcallBinding::bind, so callbacks
     * that can arrive after the view is gone check view or isAdded before touching it.
     */
    private val binding: FragmentXcallBinding by viewBinding(FragmentXcallBinding::bind)

    /**
     * These Koin dependencies are resolved lazily, on first access, rather than when the fragment
     * is constructed.
     */
    private val optInRepository: OptInRepository by inject()
    private val coreModuleXCall: CoreModuleXCall by inject()
    private val coreModuleThings: CoreModuleThings by inject()
    private val coreRegistry: CoreRegistry by inject()

    /**
     * Each tag is tested on its own, and the tags are different strings, so at most one branch
     * runs. Both opt-in tags resolve their feature from the car that is current at click time. The
     * deactivate tag sends the Deactivate patch without changing the switch itself.
     */
    @Suppress("NestedBlockDepth")
    override fun onPrimaryButtonClick(tag: String, args: Bundle?) {
        if (tag == "DIALOG_TAG_OPTIN_BCALL") {
            val currentCar = coreModuleThings.currentCar
            val bCallFeature = if (currentCar == null) {
                // A missing car only logs an error here; the null feature that results means no
                // opt-in request is sent.
                RydLog.logError("No current car. Cannot fetch bCallFeature for it.")
                null
            } else {
                currentCar.xCallAspect().bCallFeature
            }
            if (bCallFeature != null) {
                makeOptInRequest(bCallFeature)
            }
        }
        if (tag == "DIALOG_TAG_OPTIN_MCALL") {
            val currentCar = coreModuleThings.currentCar
            val mCallFeature = if (currentCar == null) {
                RydLog.logError("No current car. Cannot fetch mCallFeature for it.")
                null
            } else {
                currentCar.xCallAspect().mCallFeature
            }
            if (mCallFeature != null) {
                makeOptInRequest(mCallFeature)
            }
        }
        if (tag == "DIALOG_TAG_CONFIRM_DEACTIVATE_ECALL") {
            // Without a car id the method returns before sending anything, so the overlay is never
            // shown and nothing needs to hide it.
            val currentCarId = coreModuleThings.currentCarId ?: return
            RydLog.logInfo(coreModuleXCall, "Deactivating ECall...")
            coreModuleXCall.activateDeactivateECall(
                currentCarId,
                PatchECallActiveRequestBody.Deactivate,
                this
            )
            // The overlay text is set before the overlay is shown. The touch listener from
            // onViewCreated then blocks all input until onSuccess or onFailure hides the overlay.
            binding.ecallActivateDeactivateOverlay.messageText.setText(R.string.ECALL_dialog_deactivating)
            binding.ecallActivateDeactivateOverlay.root.isVisible = true
        }
    }

    /**
     * This pairs with the registration in onResume, so onCarThingChanged only fires, and only
     * touches the views, while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        coreRegistry.removeCarThingListener(this)
    }

    /**
     * updateUi runs before the listener is registered, so the cards are current even if no change
     * notification comes. updateUi checks the car by id and finishes the activity on its own, and
     * this method repeats the check with coreModuleThings.currentCar.
     */
    override fun onResume() {
        super.onResume()
        updateUi()
        coreRegistry.addCarThingListener(this)

        val carThing = coreModuleThings.currentCar
        if (carThing == null) {
            RydLog.logError("No current car when resuming XCallFragment." +
                " This is an invalid state. Closing the parent Activity"
            )
            // Returning right after finish() leaves the logos untouched, because there is no car
            // to read them from.
            activity?.finish()
            return
        }
        with(binding) {
            // Logo visibility depends only on whether the feature exists, not on its xCallState. A
            // NOT_AVAILABLE feature can therefore still load a logo while updateUi hides its card.
            val eCallFeature = carThing.xCallAspect().eCallFeature
            if (eCallFeature != null) {
                eCallSponsorLogo.isVisible = true
                ImageLoader.loadWithPlaceholder(eCallFeature.urlLogo, eCallSponsorLogo)
            } else {
                eCallSponsorLogo.isVisible = false
            }
            val mCallFeature = carThing.xCallAspect().mCallFeature
            if (mCallFeature != null) {
                mCallSponsorLogo.isVisible = true
                ImageLoader.loadWithPlaceholder(mCallFeature.urlLogo, mCallSponsorLogo)
            } else {
                mCallSponsorLogo.isVisible = false
            }
            val bCallFeature = carThing.xCallAspect().bCallFeature
            if (bCallFeature != null) {
                bCallSponsorLogo.isVisible = true
                ImageLoader.loadWithPlaceholder(bCallFeature.urlLogo, bCallSponsorLogo)
            } else {
                bCallSponsorLogo.isVisible = false
            }
        }
    }

    /**
     * Each click handler reads the current car when it is tapped, not when it is created, so the
     * handlers keep working after a car change. updateUi only makes these buttons visible for a
     * car that has the feature.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // bCall
            bCallTermsButton.setOnClickListener { makeOptInRequest(coreModuleThings.currentCar!!.xCallAspect().bCallFeature!!) }

            // mCall
            mCallTermsButton.setOnClickListener { makeOptInRequest(coreModuleThings.currentCar!!.xCallAspect().mCallFeature!!) }
            mCallActionButton.root.setOnClickListener {
                // Passing true shows the triggering overlay and waits before dialing; bCall
                // buttons pass false and dial at once.
                triggerCall(
                    coreModuleThings.currentCar!!.xCallAspect().mCallFeature!!,
                    true,
                )
            }

            // The overlay swallows all touches while it is shown
            binding.ecallActivateDeactivateOverlay.root.setOnTouchListener { _: View, _: MotionEvent -> true }
        }
    }

    /**
     * Inflates one bCall action button into bCallActionButtonsContainer. It passes attachToRoot
     * false so it can add the button itself with its own LinearLayout params. All buttons get 10
     * dp side margins, and every button except the first also gets a 10 dp top margin. For
     * example, with three buttons the top margins are 0, marginPx and marginPx.
     */
    @Suppress("LongParameterList")
    private fun addActionButton(
        context: Context,
        layoutInflater: LayoutInflater,
        xCallActionButton: FeatureXCallActionButton,
        tintColor: Int,
        textColor: Int,
        defaultButtonText: String,
    ) {
        val button =
            layoutInflater.inflate(R.layout.view_x_call_action_button, binding.bCallActionButtonsContainer, false) as AppCompatButton

        // The 10 dp value is converted to pixels for the current display, and the fraction is
        // truncated by toInt().
        val marginPx = ViewUtils.dpToPx(context.resources, 10).toInt()
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            leftMargin = marginPx
            rightMargin = marginPx
            // childCount is read before addView, so it counts only the buttons added earlier. An
            // empty container means this button is the first one and gets no top margin.
            if (binding.bCallActionButtonsContainer.childCount > 0) topMargin = marginPx
        }

        binding.bCallActionButtonsContainer.addView(button, layoutParams)
        // ColorUtils.parseColor takes the caller's fallback color first and the button's own color
        // string second. The caller passes the card's base color as tintColor.
        setupXCallActionButton(
            button = button,
            backgroundColor = ColorUtils.parseColor(tintColor, xCallActionButton.buttonColor),
            textColor = ColorUtils.parseColor(textColor, xCallActionButton.buttonTextColor),
            buttonText = StringUtils.replaceIfEmpty(xCallActionButton.buttonText, defaultButtonText),
            buttonIconUrl = xCallActionButton.buttonIconUrl,
        )

        // Comparing with true treats a null flag the same as false, so such a button uses the
        // direct dialNumber path.
        if (xCallActionButton.sendAdditionalData == true) {
            button.setOnClickListener {
                triggerCall(
                    (coreModuleThings.currentCar!!.xCallAspect().bCallFeature!!),
                    false,
                )
            }
        } else {
            button.setOnClickListener {
                // dialNumber accepts a null feature; in that case it only logs a warning and opens
                // no dialer.
                dialNumber(coreModuleThings.currentCar!!.xCallAspect().bCallFeature)
            }
        }
    }

    /**
     * Applies the tint, text, text color and start icon to an action button. The icon comes from
     * Picasso when an icon URL or path is given, and from the bundled phone drawable otherwise.
     * willLoadImage records whether an asynchronous load was actually started. If no load started,
     * the fallback icon is set right away; if a load did start, the Target callbacks set the icon
     * later.
     */
    @Suppress("LongMethod", "LongParameterList")
    private fun setupXCallActionButton(
        button: AppCompatButton,
        @ColorInt backgroundColor: Int,
        @ColorInt textColor: Int,
        buttonText: String,
        buttonIconUrl: String?,
    ) {
        button.backgroundTintList = ColorStateList.valueOf(backgroundColor)

        var willLoadImage = true
        // A null or empty URL skips Picasso entirely, and the phone icon is applied further down.
        if (buttonIconUrl.isNullOrEmpty()) {
            RydLog.logDebug("ImageLoader", "Will not load empty url.")
            willLoadImage = false
        } else {
            try {
                val requestCreator =
                    if (buttonIconUrl.contains("/") && FileUtils.isExistingPath(buttonIconUrl)) {
                        ImageLoader.picasso.load(File(buttonIconUrl))
                    } else {
                        ImageLoader.picasso.load(buttonIconUrl)
                    }
                // noPlaceholder() means onPrepareLoad receives nothing to show, so the button
                // keeps its current drawable until one of the callbacks runs.
                requestCreator.noPlaceholder().into(
                    object : Target {
                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                            // nothing
                        }

                        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                            // The icon goes in the relative start slot, so it sits before the text
                            // in both left-to-right and right-to-left layouts. It is wrapped with
                            // the fragment's resources so it gets the screen density.
                            button.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                BitmapDrawable(resources, bitmap),
                                null,
                                null,
                                null,
                            )
                        }

                        // An asynchronous load failure falls back to the same phone icon as the
                        // synchronous paths.
                        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                            button.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                R.drawable.ic_phone_white_21_25,
                                0,
                                0,
                                0,
                            )
                        }
                    },
                )
            } catch (e: Exception) {
                // Only exceptions thrown while building or starting the request land here; a
                // failure during the load itself goes to onBitmapFailed.
                RydLog.logDebug("ImageLoader", "Failed to load image from url: " + buttonIconUrl + " caused by:" + e.message)
                willLoadImage = false
            }
        }
        // This covers both the empty-URL case and the synchronous-exception case, so the button
        // always ends up with some start icon.
        if (!willLoadImage) {
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_phone_white_21_25,
                0,
                0,
                0,
            )
        }
        button.text = buttonText
        button.setTextColor(textColor)
    }

    /**
     * The overlay is hidden only if the view still exists, because the binding cannot be used
     * without it. The switch keeps the position the user gave it.
     */
    override fun onSuccess() {
        if (view == null) return
        binding.ecallActivateDeactivateOverlay.root.isVisible = false
    }

    /**
     * Hides the blocking overlay and shows an error dialog under its own tag. The switch is not
     * moved back here; it shows the stored state again at the next updateUi.
     */
    override fun onFailure() {
        if (activity == null) return
        binding.ecallActivateDeactivateOverlay.root.isVisible = false
        val builder = RydDialogFragment.Builder()
        builder.setTextResId(R.string.ECALL_dialog_activating_deactivating_failed)
        builder.setButtonTextResId(R.string.GENERAL_btn_ok)
        builder.show(childFragmentManager, "DIALOG_TAG_ACTIVATE_DEACTIVATE_FAILED")
    }

    /**
     * Dials the number of the given feature.
     *
     * @param enabledInInfoText when true the triggering panel is shown first and the number is dialed after a short delay
     */
    private fun triggerCall(xCallFeature: CarThingFeatureXCall, enabledInInfoText: Boolean) {
        if (enabledInInfoText) {
            val bind = binding
            bind.ecallManualSendingOverlay.messageText.setText(R.string.ECALL_dialog_text_triggering)
            bind.ecallManualSendingOverlay.rootView.slideUp()
            // The callback checks isAdded because the fragment may have been removed during the
            // 2600 ms wait, and dialNumber calls requireContext().
            TTHandler().postDelayed(
                {
                    if (isAdded) dialNumber(xCallFeature)
                },
                2600L,
            )
        } else {
            dialNumber(xCallFeature)
        }
    }

    /**
     * Chooses the number by the feature's concrete subtype: an mCall feature dials its
     * emergencyNumber and a bCall feature dials its breakdownNumber. Any other subtype, or null,
     * only logs a warning with the feature type.
     */
    private fun dialNumber(xCallFeature: CarThingFeatureXCall?) {
        when (xCallFeature) {
            is CarThingFeatureMCall -> ExternalAppsLauncher.dialNumber(requireContext(), xCallFeature.emergencyNumber)
            is CarThingFeatureBCall -> ExternalAppsLauncher.dialNumber(requireContext(), xCallFeature.breakdownNumber)
            else -> {
                RydLog.logWarning(this, "NOT showing dialer due to wrong xCall feature: " + xCallFeature?.featureType)
            }
        }
    }

    /**
     * Rebuilds all three cards. A card is hidden when its feature is missing or NOT_AVAILABLE. In
     * the NOT_OPTED_IN state a card shows its terms or configure controls, and in any other state
     * it shows its active controls. Because it calls requireContext() and uses the binding, it
     * must only run while the view exists.
     */
    private fun updateUi() {
        val carThing: CarThing? = coreModuleThings.getCarThing(coreModuleThings.currentCarId)
        if (carThing == null) {
            RydLog.logError("No current car when updating XCallFragment from core." +
                " Fallback: Close parent activity.",
            )
            // Finishing and returning keeps the code below from reading features of a null car.
            activity?.finish()
            return
        }
        with(binding) {
            // eCall
            val eCallFeature = carThing.xCallAspect().eCallFeature
            if (eCallFeature == null) {
                eCallCard.isVisible = false
            } else if (eCallFeature.xCallState === CarThingFeatureXCall.XCallState.NOT_AVAILABLE) {
                eCallCard.isVisible = false
            } else {
                eCallCard.isVisible = true
                eCallTitle.text = eCallFeature.title
                // White is the fallback background for the eCall title. The final color, after the
                // feature's value is applied, decides whether the card gets the dark info button:
                // a light title background asks for it.
                var color: Int = ContextCompat.getColor(requireContext(), R.color.white)
                color = ColorUtils.parseColor(color, eCallFeature.titleBackgroundColor)
                eCallTitle.setBackgroundColor(color)
                var titleColor: Int = ContextCompat.getColor(requireContext(), R.color.darkTurquoise)
                titleColor = ColorUtils.parseColor(titleColor, eCallFeature.titleTextColor)
                eCallTitle.setTextColor(titleColor)
                eCallCard.setDarkInfoButton(ColorUtils.isLightColor(color))
                // The fallback title is used for the info title and for the status texts.
                // eCallTitle, by contrast, shows the feature's raw title.
                val defaultTitle = getString(R.string.ECALL_SETUP_title_default)
                val title = StringUtils.replaceIfEmpty(eCallFeature.title, defaultTitle)
                StringUtils.setHtml(eCallInfoText, eCallFeature.infoText)
                eCallInfoTitle.text = title
                // Both branches wire the same opt-in action to the button; only the label changes
                // between configure and change data.
                if (eCallFeature.xCallState === CarThingFeatureXCall.XCallState.NOT_OPTED_IN) {
                    eCallCardActionButton.setText(R.string.GENERAL_btn_configure)
                    eCallCardActionButton.setOnClickListener { makeOptInRequest(coreModuleThings.currentCar!!.xCallAspect().eCallFeature!!) }
                    eCallActivateSwitchLabel.isVisible = false
                    eCallActivateSwitch.isVisible = false
                    eCallStatusLabel.isVisible = false
                } else {
                    eCallCardActionButton.setText(R.string.GENERAL_btn_change_data)
                    eCallCardActionButton.setOnClickListener { makeOptInRequest(coreModuleThings.currentCar!!.xCallAspect().eCallFeature!!) }
                    eCallActivateSwitchLabel.isVisible = true
                    eCallActivateSwitch.isVisible = true
                    eCallStatusLabel.isVisible = true
                    // The feature timestamp is parsed and formatted once and then used by both the
                    // active-since and the inactive-since labels.
                    val formattedDate = DateFormatUtils.formatDateTime(CalendarUtils.parseDate(eCallFeature.timestamp))
                    val nickName = carThing.nickName
                    // The default enabled text takes both the title and the car nickname, while
                    // the default disabled text below takes only the title.
                    val enabledText =
                        StringUtils.replaceIfEmpty(eCallFeature.enabledText, getString(R.string.ECALL_active, title, nickName))
                    val disabledText = StringUtils.replaceIfEmpty(eCallFeature.disabledText, getString(R.string.ECALL_inactive, title))
                    // The listener is removed before isChecked is set, so the programmatic change
                    // does not send an activation request. A new listener is attached after the
                    // state is set.
                    eCallActivateSwitch.setOnCheckedChangeListener(null)
                    if (eCallFeature.xCallState === CarThingFeatureXCall.XCallState.ACTIVE) {
                        eCallActivateSwitchLabel.text = enabledText
                        eCallActivateSwitch.isChecked = true
                        eCallStatusLabel.text = getString(R.string.ECALL_active_since, formattedDate)
                        eCallStatusLabel.setTextColor(ResourcesCompat.getColor(resources, R.color.waterBlue, null))
                    } else {
                        eCallActivateSwitchLabel.text = disabledText
                        eCallActivateSwitch.isChecked = false
                        eCallStatusLabel.text = getString(R.string.ECALL_inactive_since, formattedDate)
                        eCallStatusLabel.setTextColor(ResourcesCompat.getColor(resources, R.color.textColorOrange, null))
                    }
                    eCallActivateSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                        val carId = coreModuleThings.currentCarId ?: return@setOnCheckedChangeListener
                        // Only a state change that comes from the user pressing the switch sends a
                        // request; any other change to isChecked is ignored.
                        if (!buttonView.isPressed) return@setOnCheckedChangeListener
                        val activationRequestBody: PatchECallActiveRequestBody =
                            if (isChecked) PatchECallActiveRequestBody.Activate else PatchECallActiveRequestBody.Deactivate
                        RydLog.logInfo(this@XCallFragment, "Activating or Deactivating ECall...")
                        // The overlay is shown before the request starts, and the onSuccess or
                        // onFailure callback on this fragment hides it again.
                        binding.ecallActivateDeactivateOverlay.root.isVisible = true
                        coreModuleXCall.activateDeactivateECall(
                            carId,
                            activationRequestBody,
                            this@XCallFragment,
                        )
                    }
                }
            }

            // mCall
            val mCallFeature = carThing.xCallAspect().mCallFeature
            // The mCall card follows the same hide rules as eCall, but its fallback title is the
            // emergency-call string, and its fallback colors are fixed literals instead of
            // resources.
            if (mCallFeature == null) {
                mCallCard.isVisible = false
            } else if (mCallFeature.xCallState === CarThingFeatureXCall.XCallState.NOT_AVAILABLE) {
                mCallCard.isVisible = false
            } else {
                mCallCard.isVisible = true
                mCallTitle.text = StringUtils.replaceIfEmpty(
                    mCallFeature.title,
                    getString(R.string.ECALL_title_emergency_call),
                )
                var color: Int = Color.parseColor("#FFE92100")
                color = ColorUtils.parseColor(color, mCallFeature.titleBackgroundColor)
                mCallTitle.setBackgroundColor(color)
                @Suppress("MagicNumber")
                var titleColor: Int = Color.parseColor("#FFFFFFFF")
                titleColor = ColorUtils.parseColor(titleColor, mCallFeature.titleTextColor)
                mCallTitle.setTextColor(titleColor)
                mCallCard.setDarkInfoButton(ColorUtils.isLightColor(color))
                mCallInfoTitle.text = StringUtils.replaceIfEmpty(
                    mCallFeature.title,
                    getString(R.string.ECALL_title_emergency_call),
                )
                StringUtils.setHtml(mCallInfoText, mCallFeature.infoText)
                if (mCallFeature.xCallState === CarThingFeatureXCall.XCallState.NOT_OPTED_IN) {
                    // The opt-in terms are the privacy agreement's text rendered as HTML, or the
                    // generic terms string when there is no agreement or no text.
                    val legalText = if (mCallFeature.privacyAgreement != null) mCallFeature.privacyAgreement!!.text else null
                    if (legalText == null) {
                        mCallOptinTerms.setText(R.string.ECALL_terms_text)
                    } else {
                        StringUtils.setHtml(mCallOptinTerms, legalText)
                    }
                    mCallOptinTerms.isVisible = true
                    mCallTermsButton.isVisible = true
                    mCallActionButton.root.isVisible = false
                } else {
                    mCallOptinTerms.isVisible = false
                    mCallTermsButton.isVisible = false
                    mCallActionButton.root.isVisible = true
                    // The mCall action button comes from the layout and is configured in place.
                    // Its fallback colors are the same literals used for the title.
                    @Suppress("MagicNumber")
                    setupXCallActionButton(
                        button = mCallActionButton.button,
                        backgroundColor = ColorUtils.parseColor(Color.parseColor("#FFE92100"), mCallFeature.buttonColor),
                        textColor = ColorUtils.parseColor(Color.parseColor("#FFFFFFFF"), mCallFeature.buttonTextColor),
                        buttonText = StringUtils.replaceIfEmpty(mCallFeature.buttonText, getString(R.string.ECALL_btn_breakdown)),
                        buttonIconUrl = mCallFeature.buttonIconUrl,
                    )
                }
            }

            // bCall
            val bCallFeature = carThing.xCallAspect().bCallFeature
            // The bCall card uses baseColor twice: as the fallback title background and as the
            // fallback tint for every action button.
            if (bCallFeature == null) {
                bCallCard.isVisible = false
            } else if (bCallFeature.xCallState === CarThingFeatureXCall.XCallState.NOT_AVAILABLE) {
                bCallCard.isVisible = false
            } else {
                bCallCard.isVisible = true
                bCallTitle.text = StringUtils.replaceIfEmpty(
                    bCallFeature.title,
                    getString(R.string.ECALL_title_emergency_call),
                )
                val baseColor = ContextCompat.getColor(requireContext(), R.color.waterBlue)
                val color = ColorUtils.parseColor(baseColor, bCallFeature.titleBackgroundColor)
                bCallTitle.setBackgroundColor(color)
                @Suppress("MagicNumber")
                var titleColor: Int = Color.parseColor("#FFFFFFFF")
                titleColor = ColorUtils.parseColor(titleColor, bCallFeature.titleTextColor)
                bCallTitle.setTextColor(titleColor)
                bCallCard.setDarkInfoButton(ColorUtils.isLightColor(color))
                bCallInfoTitle.text = StringUtils.replaceIfEmpty(
                    bCallFeature.title,
                    getString(R.string.ECALL_title_breakdown_call),
                )
                StringUtils.setHtml(bCallInfoText, bCallFeature.infoText)
                // While not opted in, the card shows the terms and the terms button and hides both
                // the buttons info text and the button container.
                if (bCallFeature.xCallState === CarThingFeatureXCall.XCallState.NOT_OPTED_IN) {
                    val text = if (bCallFeature.privacyAgreement != null) {
                        bCallFeature.privacyAgreement!!.text
                    } else {
                        null
                    }
                    if (text == null) {
                        bCallOptinTerms.setText(R.string.ECALL_terms_text)
                    } else {
                        StringUtils.setHtml(bCallOptinTerms, text)
                    }
                    bCallOptinTerms.isVisible = true
                    bCallTermsButton.isVisible = true
                    bCallActionButtonsInfoText.isVisible = false
                    bCallActionButtonsContainer.isVisible = false
                } else {
                    bCallOptinTerms.isVisible = false
                    bCallTermsButton.isVisible = false

                    val xCallActionButtons = bCallFeature.buttons
                    val layoutInflater = requireContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    // Only null hides the info text; an empty string still shows the view, with no
                    // text in it.
                    if (bCallFeature.buttonsInfoText != null) {
                        bCallActionButtonsInfoText.text = bCallFeature.buttonsInfoText
                        bCallActionButtonsInfoText.isVisible = true
                    } else {
                        bCallActionButtonsInfoText.isVisible = false
                    }
                    // The container is cleared before buttons are added, because updateUi runs on
                    // every car change and would otherwise add the same buttons again.
                    binding.bCallActionButtonsContainer.removeAllViews()
                    binding.bCallActionButtonsContainer.isVisible = true
                    // When the feature lists no buttons, one button is built from the feature's
                    // own color and text fields. Its flag is true, so tapping it dials the bCall
                    // number through triggerCall without the overlay. It has no icon URL, so it
                    // gets the phone icon.
                    if (xCallActionButtons == null || xCallActionButtons.isEmpty()) {
                        val xCallActionButton = FeatureXCallActionButton()
                        xCallActionButton.sendAdditionalData = true
                        xCallActionButton.buttonColor = bCallFeature.buttonColor
                        xCallActionButton.buttonText = bCallFeature.buttonText
                        xCallActionButton.buttonTextColor = bCallFeature.buttonTextColor
                        xCallActionButton.sendAdditionalData = true
                        @Suppress("MagicNumber")
                        addActionButton(
                            context = requireContext(),
                            layoutInflater = layoutInflater,
                            xCallActionButton = xCallActionButton,
                            tintColor = baseColor,
                            textColor = Color.parseColor("#FFFFFFFF"),
                            defaultButtonText = getString(R.string.ECALL_btn_breakdown),
                        )
                    } else {
                        // Buttons are added in list order, so the first entry is the one without a
                        // top margin.
                        for (xCallActionButton in xCallActionButtons) {
                            @Suppress("MagicNumber")
                            addActionButton(
                                context = requireContext(),
                                layoutInflater = layoutInflater,
                                xCallActionButton = xCallActionButton,
                                tintColor = baseColor,
                                textColor = Color.parseColor("#FFFFFFFF"),
                                defaultButtonText = getString(R.string.ECALL_btn_breakdown),
                            )
                        }
                    }
                }
            }
        }
    }
    /**
     * Each change notification rebuilds all three cards. Notifications only arrive between
     * onResume and onPause.
     */
    override fun onCarThingChanged() {
        updateUi()
    }

    /**
     * Cancelling the deactivate confirmation re-renders the cards from the stored car data, so the
     * eCall controls show the stored state again.
     */
    override fun onSecondaryButtonClick(tag: String, args: Bundle?) {
        if (tag == "DIALOG_TAG_CONFIRM_DEACTIVATE_ECALL") {
            updateUi()
        }
    }

    /**
     * Returns silently, without showing any dialog, when the feature has no privacy agreement or
     * the agreement has no name. Otherwise it sends an opt-in with the agreement name and the
     * action "set" for the current car. On success it refreshes that car and reruns updateUi. It
     * uses viewLifecycleOwner, so it must be called while the view exists, and the coroutine is
     * cancelled when the view is destroyed.
     */
    @Suppress("NestedBlockDepth")
    private fun makeOptInRequest(xCallFeature: CarThingFeatureXCall) {
        val privacyAgreement = xCallFeature.privacyAgreement ?: return
        val policyType = privacyAgreement.name
        if (policyType != null) {
            val currentCar = coreModuleThings.currentCar
            if (currentCar == null) {
                RydLog.logError("No current car. Cannot fetch XCallFeature for it.")
                return
            }
            val carId = currentCar.id
            val optInRequestBody = OptInRequestBody(policyType, "set", carId)
            // This tag must match the one dismissLoadingDialog looks up; each exit path of the
            // request dismisses the dialog through that lookup.
            RydLoadingDialogFragment().show(childFragmentManager, "DIALOG_TAG_LOADING")
            viewLifecycleOwner.lifecycleScope.launch {
                val isSuccess = optInRepository.setOptIn(optInRequestBody)

                if (!isSuccess) {
                    RydLog.logWarning(this@XCallFragment, "Failed to accept xCall terms for:" + xCallFeature)
                    dismissLoadingDialog()
                    return@launch
                }
                RydLog.logInfo(this@XCallFragment, "Successfully accepted xCall terms for:" + xCallFeature)
                // The refresh callbacks can arrive after the fragment has been detached. The
                // isAdded checks keep childFragmentManager from being used without a host.
                coreModuleThings.refreshCarThing(
                    object : LoadCarThingListener {
                        override fun onLoadFailed() {
                            if (isAdded) dismissLoadingDialog()
                        }

                        override fun onCarThingLoaded(thing: CarThing, thingId: String) {
                            if (!isAdded) return
                            dismissLoadingDialog()
                            // The fragment can still be added while its view is gone, so updateUi
                            // runs only while the view exists.
                            if (view != null) updateUi()
                        }
                    },
                    currentCar.id,
                )
            }
        }
    }
    companion object {
        /**
         * Looks up the loading dialog by its tag; if none is found, for example because it was
         * already dismissed, nothing happens.
         */
        private fun XCallFragment.dismissLoadingDialog() {
            val dialog = childFragmentManager.findFragmentByTag("DIALOG_TAG_LOADING") as DialogFragment?
            dialog?.dismiss()
        }
    }
}
