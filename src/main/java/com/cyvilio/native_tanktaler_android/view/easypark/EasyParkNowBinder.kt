/*
 * Builds the EasyPark screen's view binding from an already inflated root view by finding each
 * required child by id and throwing a NullPointerException that names the missing resource. The
 * failure and success sub-bindings are built first. They are then passed, together with the
 * loading indicator and toolbar, into the top-level binding. Several children are looked up only
 * to confirm they exist and are not kept. The casts require the root and failure layout to be
 * ConstraintLayouts and the success layout to be a ScrollView; any other type throws
 * ClassCastException instead.
 */
package com.cyvilio.native_tanktaler_android.view.easypark

import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.EasyParkNowFailureBinding
import com.cyvilio.native_tanktaler_android.databinding.EasyParkNowSuccessBinding
import com.cyvilio.native_tanktaler_android.databinding.FragmentEasyParkNowBinding
import com.cyvilio.ui_library.views.navbar.RydNavBar
import com.cyvilio.ui_library.views.progress.RydProgressIndicator

@Suppress("FunctionNaming")
internal object EasyParkNowBinder {
    /**
     * The view must be the root of fragment_easy_park_now. Each lookup for a failure or success
     * child starts from that sub-layout rather than the root, so those ids must be descendants of
     * their own sub-layout.
     */
    fun bind(view: View): FragmentEasyParkNowBinding {
        val easyParkNowFailureLayout = ViewBindings.findChildViewById<View>(view, R.id.easyParkNowFailureLayout)
            ?: throw missingView(view, R.id.easyParkNowFailureLayout)
        val easyParkNowFailureButton = ViewBindings.findChildViewById<MaterialButton>(easyParkNowFailureLayout, R.id.easyParkNowFailureButton)
            ?: throw missingView(easyParkNowFailureLayout, R.id.easyParkNowFailureButton)
        // The result is discarded because EasyParkNowFailureBinding takes only the root and the
        // button. This check and the next fail binding early if the description or title is
        // absent.
        ViewBindings.findChildViewById<MaterialTextView>(easyParkNowFailureLayout, R.id.easyParkNowFailureDescription)
            ?: throw missingView(easyParkNowFailureLayout, R.id.easyParkNowFailureDescription)
        ViewBindings.findChildViewById<MaterialTextView>(easyParkNowFailureLayout, R.id.easyParkNowFailureTitle)
            ?: throw missingView(easyParkNowFailureLayout, R.id.easyParkNowFailureTitle)
        // The cast to ConstraintLayout comes after the children checks, so a missing child is
        // reported before a wrong root type.
        val easyParkNowFailureBinding = EasyParkNowFailureBinding(easyParkNowFailureLayout as ConstraintLayout, easyParkNowFailureButton)
        val easyParkNowLoadingProgress = ViewBindings.findChildViewById<RydProgressIndicator>(view, R.id.easyParkNowLoadingProgress)
            ?: throw missingView(view, R.id.easyParkNowLoadingProgress)
        val easyParkNowSuccessLayout = ViewBindings.findChildViewById<View>(view, R.id.easyParkNowSuccessLayout)
            ?: throw missingView(view, R.id.easyParkNowSuccessLayout)
        val easyParkNowSuccessAutoStop = ViewBindings.findChildViewById<MaterialTextView>(easyParkNowSuccessLayout, R.id.easyParkNowSuccessAutoStop)
            ?: throw missingView(easyParkNowSuccessLayout, R.id.easyParkNowSuccessAutoStop)
        val easyParkNowSuccessAutoStopLabel = ViewBindings.findChildViewById<MaterialTextView>(easyParkNowSuccessLayout, R.id.easyParkNowSuccessAutoStopLabel)
            ?: throw missingView(easyParkNowSuccessLayout, R.id.easyParkNowSuccessAutoStopLabel)
        val easyParkNowSuccessButton = ViewBindings.findChildViewById<MaterialButton>(easyParkNowSuccessLayout, R.id.easyParkNowSuccessButton)
            ?: throw missingView(easyParkNowSuccessLayout, R.id.easyParkNowSuccessButton)
        // This progress indicator sits inside the success layout, separate from the screen-wide
        // easyParkNowLoadingProgress found from the root.
        val easyParkNowSuccessCTAButtonProgress = ViewBindings.findChildViewById<RydProgressIndicator>(easyParkNowSuccessLayout, R.id.easyParkNowSuccessCTAButtonProgress)
            ?: throw missingView(easyParkNowSuccessLayout, R.id.easyParkNowSuccessCTAButtonProgress)
        // The description, image, and the park zone, street and title views checked below are only
        // verified to exist. Their values are dropped because the success binding does not hold
        // them.
        ViewBindings.findChildViewById<MaterialTextView>(easyParkNowSuccessLayout, R.id.easyParkNowSuccessDescription)
            ?: throw missingView(easyParkNowSuccessLayout, R.id.easyParkNowSuccessDescription)
        ViewBindings.findChildViewById<AppCompatImageView>(easyParkNowSuccessLayout, R.id.easyParkNowSuccessImage)
            ?: throw missingView(easyParkNowSuccessLayout, R.id.easyParkNowSuccessImage)
        val easyParkNowSuccessParkZone = ViewBindings.findChildViewById<MaterialTextView>(easyParkNowSuccessLayout, R.id.easyParkNowSuccessParkZone)
            ?: throw missingView(easyParkNowSuccessLayout, R.id.easyParkNowSuccessParkZone)
        ViewBindings.findChildViewById<MaterialTextView>(easyParkNowSuccessLayout, R.id.easyParkNowSuccessParkZoneLabel)
            ?: throw missingView(easyParkNowSuccessLayout, R.id.easyParkNowSuccessParkZoneLabel)
        val easyParkNowSuccessStreet = ViewBindings.findChildViewById<MaterialTextView>(easyParkNowSuccessLayout, R.id.easyParkNowSuccessStreet)
            ?: throw missingView(easyParkNowSuccessLayout, R.id.easyParkNowSuccessStreet)
        ViewBindings.findChildViewById<MaterialTextView>(easyParkNowSuccessLayout, R.id.easyParkNowSuccessStreetLabel)
            ?: throw missingView(easyParkNowSuccessLayout, R.id.easyParkNowSuccessStreetLabel)
        ViewBindings.findChildViewById<MaterialTextView>(easyParkNowSuccessLayout, R.id.easyParkNowSuccessTitle)
            ?: throw missingView(easyParkNowSuccessLayout, R.id.easyParkNowSuccessTitle)
        // The arguments are positional, so their order must match EasyParkNowSuccessBinding's
        // constructor: root, auto stop, auto stop label, button, button progress, park zone,
        // street.
        val easyParkNowSuccessBinding = EasyParkNowSuccessBinding(easyParkNowSuccessLayout as ScrollView, easyParkNowSuccessAutoStop, easyParkNowSuccessAutoStopLabel, easyParkNowSuccessButton, easyParkNowSuccessCTAButtonProgress, easyParkNowSuccessParkZone, easyParkNowSuccessStreet)
        val easyParkNowToolbar = ViewBindings.findChildViewById<RydNavBar>(view, R.id.easyParkNowToolbar)
            ?: throw missingView(view, R.id.easyParkNowToolbar)
        // The toolbar is looked up last, so the sub-layouts are validated before the root-level
        // toolbar.
        return FragmentEasyParkNowBinding(view as ConstraintLayout, easyParkNowFailureBinding, easyParkNowLoadingProgress, easyParkNowSuccessBinding, easyParkNowToolbar)
    }

    // The id is resolved through the resources of the view that was searched.
    private fun missingView(root: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}
