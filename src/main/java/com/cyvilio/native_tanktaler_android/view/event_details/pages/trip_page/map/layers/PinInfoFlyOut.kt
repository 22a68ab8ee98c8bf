/*
 * Inflates the pin info flyout layout as the only child of this LinearLayout and wraps its title
 * and text views in a PinInfoFlyoutBinding. Construction throws if either view is missing.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.layers

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.PinInfoFlyoutBinding

class PinInfoFlyOut(context: Context) : LinearLayout(context) {
    val binding: PinInfoFlyoutBinding

    init {
        // Inflating with attachToRoot set to false and then calling addView attaches the layout
        // exactly once, under this view.
        val view = LayoutInflater.from(context).inflate(R.layout.pin_info_flyout, this, /*attachToRoot*/false).also {
            addView(it)
        }

        // Binds the required child views; the first one missing is reported by its id
        var missingId = R.id.pinInfoFlyoutText
        val text = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.pinInfoFlyoutText)
        var title: AppCompatTextView? = null
        // The title is looked up only after the text is found, so missingId names the first absent
        // view, which is the text when both are missing.
        if (text != null) {
            missingId = R.id.pinInfoFlyoutTitle
            title = ViewBindings.findChildViewById(view, R.id.pinInfoFlyoutTitle)
        }
        if (text == null || title == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }

        binding = PinInfoFlyoutBinding(view as LinearLayout, text, title)
    }
}
