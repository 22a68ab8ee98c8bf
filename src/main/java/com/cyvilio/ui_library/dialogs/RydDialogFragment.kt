/*
 * Shows a full-screen dialog with no title, built entirely from its arguments Bundle. onCreate
 * sets the style and whether the dialog can be cancelled. onCreateView inflates the layout, and
 * onViewCreated fills in the title, helper text, progress, icon and buttons from either string
 * keys or resource-id keys. setTextOrHide decides each text view's visibility, and the button row
 * is hidden when neither button shows. Both buttons and the close icon only dismiss the dialog.
 */
package com.cyvilio.ui_library.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.cyvilio.ui_library.R
import com.cyvilio.ui_library.databinding.RydDialogBinding
import com.cyvilio.ui_library.viewBinding

/**
 * DialogFragment that supports an optional icon, a title, an optional description and up to two
 * action buttons.
 */
class RydDialogFragment : DialogFragment() {

    /**
     * Holds button values for the dialog.
     */
    class DefaultBuilder {
        // Action button
        var buttonTextResId: Int? = null
        var buttonTag: String? = null

        // Secondary button
        var secondaryButtonTextResId: Int? = null
    }

    /**
     * Used only from onViewCreated onward, after onCreateView has inflated the ryd_dialog layout
     * that this binding targets.
     */
    private val viewBinding: RydDialogBinding by viewBinding(RydDialogBinding::bind)

    /**
     * Both actions only call dismiss(), so the two buttons end up doing the same thing as the
     * close icon.
     */
    private val positiveButtonAction: () -> Unit = { dismiss() }
    private val negativeButtonAction: () -> Unit = { dismiss() }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ryd_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.apply {
            val args = this@RydDialogFragment.arguments
            // Title & text
            setTextOrHide(title, args?.getString("title"), args?.getOptionalIntArgument("titleResId"))
            // The helper view reads the keys "text" and "textResId", not "helper".
            setTextOrHide(helper, args?.getString("text"), args?.getOptionalIntArgument("textResId"))
            // With no arguments the comparison gives null, which is not true, so the progress
            // indicator stays GONE, the same as the default of false.
            progress.visibility = if (args?.getBoolean("showProgress", false) == true)
                View.VISIBLE else View.GONE
            val imageResId: Int? = args?.getOptionalIntArgument("imageResId")
            if (imageResId != null) {
                icon.visibility = View.VISIBLE
                icon.setImageResource(imageResId)
            } else {
                icon.visibility = View.GONE
            }

            // Buttons
            val buttonSet = setTextOrHide(
                button,
                args?.getString("buttonText"),
                args?.getOptionalIntArgument("buttonTextResId")
            )
            val secondaryButtonSet = setTextOrHide(
                secondaryButton,
                args?.getString("secondaryButtonText"),
                args?.getOptionalIntArgument("secondaryButtonTextResId")
            )
            // For example, if only "buttonText" = "OK" is passed, buttonSet is true when the
            // layout shows the button, so the row stays visible; if no button keys are passed,
            // both results are false and the whole row is hidden.
            containerButtons.visibility = if (buttonSet || secondaryButtonSet)
                View.VISIBLE else View.GONE
            button.setOnClickListener { positiveButtonAction() }
            secondaryButton.setOnClickListener { negativeButtonAction() }
            closeIcon.setOnClickListener { dismiss() }
        }
    }

    /**
     * Shows [text] if it isn't blank, else the text of [textResId]; hides the view if neither is set.
     * Returns whether the view is visible.
     */
    fun setTextOrHide(view: TextView, text: String?, textResId: Int?): Boolean {
        // A blank string such as " " is ignored, so the resource id, if present, is used instead.
        if (!text.isNullOrBlank()) {
            view.text = text
        } else if (textResId != null) {
            view.text = requireContext().resources.getText(textResId)
        } else {
            // The view is only ever hidden here and never made visible, so when text is set the
            // returned value depends on the visibility the layout gave it.
            view.visibility = View.GONE
        }
        return view.visibility == View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_AppDisplay)
        // If there are no arguments, or the "cancellable" key is absent, the dialog stays
        // cancelable.
        isCancelable = arguments?.getBoolean("cancellable", true) ?: true
    }

    override fun onStart() {
        super.onStart()
        // Run in onStart because the dialog's window exists by then; it stretches the window to
        // fill the screen in both directions.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    companion object {

        /**
         * containsKey is needed because getInt returns 0 for a missing key, which would otherwise
         * look like a real resource id.
         */
        private fun Bundle.getOptionalIntArgument(key: String) = if (containsKey(key)) getInt(key) else null
    }
}
