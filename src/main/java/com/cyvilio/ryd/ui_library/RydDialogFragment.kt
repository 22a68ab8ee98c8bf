/*
 * Shows a full-screen dialog with an optional title, text, image and up to two buttons, all
 * configured through its arguments Bundle. Callers fill a Builder, whose show passes every field
 * to newInstance, which stores only the non-null values under string keys. onCreate and
 * onViewCreated later read those same keys back, so the key names must match on both sides. A
 * button tap goes through ButtonClickListener, which dismisses the dialog and then runs a
 * ButtonCallback. The callback forwards the stored tag, plus that button's extra Bundle, to the
 * activity and the parent fragment if they implement the matching listener interface.
 */
package com.cyvilio.ryd.ui_library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.squareup.picasso.Picasso

class RydDialogFragment : DialogFragment() {

    /**
     * Implemented by the hosting activity or parent fragment; tag is the one given to show or
     * newInstance, and args is the Bundle set through setPrimaryButtonArguments, or null if none
     * was set.
     */
    interface OnPrimaryButtonClickListener {

        fun onPrimaryButtonClick(tag: String, args: Bundle?)
    }

    /**
     * Same contract as the primary listener, but args comes from setSecondaryButtonArguments.
     */
    interface OnSecondaryButtonClickListener {

        fun onSecondaryButtonClick(tag: String, args: Bundle?)
    }

    /**
     * One listener class serves both buttons and the background; index decides which branch runs
     * on a tap.
     */
    private class ButtonClickListener(
        private val index: Int,
        private val fragment: RydDialogFragment
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            when (index) {
                INDEX_PRIMARY_BUTTON -> {
                    // The dialog is dismissed before the callback runs, so a listener never sees
                    // the dialog waiting for a second tap.
                    fragment.dismiss()
                    fragment.onPrimaryClick()
                }
                INDEX_SECONDARY_BUTTON -> {
                    fragment.dismiss()
                    fragment.onSecondaryClick()
                }
                else -> {
                    // Background taps (INDEX_DISMISS_ONLY) close the dialog only when it is
                    // cancelable and fire no callback.
                    if (fragment.isCancelable) {
                        fragment.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Delivers a button tap to listeners at tap time; any index other than INDEX_PRIMARY_BUTTON is
     * handled as the secondary button.
     */
    private class ButtonCallback(
        private val index: Int,
        private val fragment: RydDialogFragment
    ) : () -> Unit {
        override fun invoke() {
            when (index) {
                INDEX_PRIMARY_BUTTON -> {
                    // Nothing is delivered without a stored tag, and newInstance always stores
                    // one. If both the activity and the parent fragment implement the interface,
                    // both are called, so one tap can reach two listeners.
                    fragment.arguments?.getString("tag")?.let { tag ->
                        (fragment.activity as? OnPrimaryButtonClickListener)
                            ?.onPrimaryButtonClick(tag, fragment.arguments?.getBundle("primaryButtonArgs"))
                        (fragment.parentFragment as? OnPrimaryButtonClickListener)
                            ?.onPrimaryButtonClick(tag, fragment.arguments?.getBundle("primaryButtonArgs"))
                    }
                }
                else -> {
                    fragment.arguments?.getString("tag")?.let { tag ->
                        (fragment.activity as? OnSecondaryButtonClickListener)
                            ?.onSecondaryButtonClick(tag, fragment.arguments?.getBundle("secondaryButtonArgs"))
                        (fragment.parentFragment as? OnSecondaryButtonClickListener)
                            ?.onSecondaryButtonClick(tag, fragment.arguments?.getBundle("secondaryButtonArgs"))
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so that it takes effect.
        setStyle(STYLE_NO_TITLE, R.style.RydDialog)
        // Missing arguments or a missing key both fall back to a cancelable dialog.
        isCancelable = arguments?.getBoolean("cancellable", true) ?: true
    }

    /**
     * Binds the given [text] to this [TextView]. If [text] is blank, an optional [optionalTextResId] will
     * be bound. If this [optionalTextResId] is also `null`, the [TextView] is set to [View.GONE].
     *
     * @return If [getVisibility] is [View.VISIBLE].
     */
    private fun TextView.bindText(text: String?, optionalTextResId: Int?): Boolean {
        // A non-blank string wins over a resource ID. If both are absent, the view is hidden.
        // Example: text "  " and no ID leads to GONE, so the method returns false. Nothing here
        // sets VISIBLE, so a shown result also depends on the layout's initial visibility.
        when {
            !text.isNullOrBlank() -> this.text = text
            optionalTextResId != null -> this.text = requireContext().getText(optionalTextResId)
            else -> visibility = View.GONE
        }
        return visibility == View.VISIBLE
    }

    /** Returns a resource ID if [key] was set on the [Bundle], else: `null`. */
    private fun Bundle.getOptionalResId(key: String): Int? = if (containsKey(key)) getInt(key) else null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the DialogFragment attaches the view itself.
        return inflater.inflate(R.layout.dialog_ryd, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to fill the screen. If the dialog or its window is null,
        // nothing is resized.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Every element is filled from arguments, and any element without a value is hidden.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Text
        requireView().findViewById<MaterialTextView>(R.id.rydDialogTitle)!!
            .bindText(arguments?.getString("title"), arguments?.getOptionalResId("titleResId"))
        requireView().findViewById<MaterialTextView>(R.id.rydDialogText)!!
            .bindText(arguments?.getString("text"), arguments?.getOptionalResId("textResId"))

        // Image
        val imageView = requireView().findViewById<ImageView>(R.id.rydDialogImage)!!
        // A URL takes precedence over a resource ID, and Picasso loads it into the view
        // asynchronously.
        val imageUrl = arguments?.getString("imageUrl")
        val imageResId = arguments?.getOptionalResId("imageResId")
        when {
            imageUrl != null -> imageView.context.let { Picasso.get().load(imageUrl).into(imageView) }
            imageResId != null -> imageView.setImageResource(imageResId)
            else -> imageView.visibility = View.GONE
        }
        imageView.visibility

        // Buttons
        val primaryButtonShown = requireView().findViewById<MaterialButton>(R.id.rydDialogButton)!!
            .bindText(arguments?.getString("buttonText"), arguments?.getOptionalResId("buttonTextResId"))

        val secondaryButtonShown = requireView().findViewById<MaterialButton>(R.id.rydDialogButtonSecondary)!!
            .bindText(arguments?.getString("secondaryButtonText"), arguments?.getOptionalResId("secondaryButtonTextResId"))

        // The spacer above the buttons is shown only when at least one button is shown. Example:
        // both texts are null with no resource IDs, so both buttons are GONE and the spacer is
        // GONE.
        if (primaryButtonShown || secondaryButtonShown) {
            requireView().findViewById<Space>(R.id.rydDialogButtonsExtraTopMargin)!!.visibility = View.VISIBLE
        } else {
            requireView().findViewById<Space>(R.id.rydDialogButtonsExtraTopMargin)!!.visibility = View.GONE
        }
        // Listeners are attached even when a button is GONE, and a GONE view receives no taps.
        requireView().findViewById<MaterialButton>(R.id.rydDialogButton)!!
            .setOnClickListener(ButtonClickListener(INDEX_PRIMARY_BUTTON, this))
        requireView().findViewById<MaterialButton>(R.id.rydDialogButtonSecondary)!!
            .setOnClickListener(ButtonClickListener(INDEX_SECONDARY_BUTTON, this))

        // dismiss on background touch
        requireView().findViewById<View>(R.id.rydDialogBackground)!!
            .setOnClickListener(ButtonClickListener(INDEX_DISMISS_ONLY, this))
    }

    /**
     * Built with the fragment itself. ButtonCallback reads the arguments and the hosts only when
     * invoked, so the values used are those present at tap time.
     */
    private val onPrimaryClick: () -> Unit = ButtonCallback(INDEX_PRIMARY_BUTTON, this)
    private val onSecondaryClick: () -> Unit = ButtonCallback(INDEX_SECONDARY_BUTTON, this)

    /**
     * Collects optional settings; all of them default to null except cancellable. When both a
     * string and a resource ID are set, the string is shown unless it is blank.
     */
    class Builder {

        var cancellable = true

        var title: String? = null
        var titleResId: Int? = null

        var text: String? = null
        var textResId: Int? = null

        var imageResId: Int? = null

        var buttonText: String? = null
        var buttonTextResId: Int? = null
        var primaryButtonArgs: Bundle? = null

        var secondaryButtonText: String? = null
        var secondaryButtonTextResId: Int? = null
        var secondaryButtonArgs: Bundle? = null

        fun setTitle(title: String): Builder = apply { this.title = title }

        fun setTitleResId(@StringRes titleResId: Int): Builder = apply { this.titleResId = titleResId }

        fun setText(text: String): Builder = apply { this.text = text }

        fun setTextResId(@StringRes textResId: Int): Builder =
            apply { this.textResId = textResId }

        fun setImageResId(@DrawableRes imageResId: Int): Builder = apply { this.imageResId = imageResId }

        fun setButtonTextResId(@StringRes buttonTextResId: Int): Builder =
            apply { this.buttonTextResId = buttonTextResId }

        fun setSecondaryButtonTextResId(@StringRes buttonTextResId: Int): Builder =
            apply { this.secondaryButtonTextResId = buttonTextResId }

        fun setPrimaryButtonArguments(args: Bundle): Builder = apply { this.primaryButtonArgs = args }

        fun setSecondaryButtonArguments(args: Bundle): Builder = apply { this.secondaryButtonArgs = args }

        fun setCancelable(cancellable: Boolean): Builder = apply { this.cancellable = cancellable }

        // The same tag names the fragment transaction and is stored in the arguments for the
        // button callbacks.
        fun show(fragmentManager: FragmentManager, tag: String) {
            newInstance(
                cancellable, title, titleResId, text, textResId, imageResId,
                buttonText, buttonTextResId, primaryButtonArgs,
                secondaryButtonText, secondaryButtonTextResId, secondaryButtonArgs, tag
            )
                .show(fragmentManager, tag)
        }
    }

    companion object {
        /**
         * Values select the ButtonClickListener and ButtonCallback branches; INDEX_DISMISS_ONLY is
         * used only for the background.
         */
        private const val INDEX_PRIMARY_BUTTON = 0
        private const val INDEX_SECONDARY_BUTTON = 1
        private const val INDEX_DISMISS_ONLY = 2

        /**
         * Only non-null values are written, so getOptionalResId can tell an unset ID from any int
         * value, including 0. actionButtonArgs is stored under the "primaryButtonArgs" key.
         */
        fun newInstance(
            cancellable: Boolean,
            title: String?,
            @StringRes titleResId: Int?,
            text: String?,
            @StringRes textResId: Int?,
            @DrawableRes imageResId: Int?,
            buttonText: String?,
            @StringRes buttonTextResId: Int?,
            actionButtonArgs: Bundle?,
            secondaryButtonText: String?,
            @StringRes secondaryButtonTextResId: Int?,
            secondaryButtonArgs: Bundle?,
            tag: String
        ): RydDialogFragment {
            val args = Bundle()

            // Always written, so the cancelable flag is explicit even when it is true.
            args.putBoolean("cancellable", cancellable)

            title?.let { args.putString("title", title) }
            titleResId?.let { args.putInt("titleResId", titleResId) }

            text?.let { args.putString("text", text) }
            textResId?.let { args.putInt("textResId", textResId) }

            imageResId?.let { args.putInt("imageResId", imageResId) }

            buttonText?.let { args.putString("buttonText", buttonText) }
            buttonTextResId?.let { args.putInt("buttonTextResId", buttonTextResId) }
            actionButtonArgs?.let { args.putBundle("primaryButtonArgs", actionButtonArgs) }

            secondaryButtonText?.let { args.putString("secondaryButtonText", secondaryButtonText) }
            secondaryButtonTextResId?.let { args.putInt("secondaryButtonTextResId", secondaryButtonTextResId) }
            secondaryButtonArgs?.let { args.putBundle("secondaryButtonArgs", secondaryButtonArgs) }

            // Written last and unconditionally, because ButtonCallback delivers nothing without
            // it.
            args.putString("tag", tag)
            return RydDialogFragment().apply { arguments = args }
        }
    }
}
