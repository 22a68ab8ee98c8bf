/*
 * Enables the activity's clear-filter button while the watched text field has focus or still holds
 * text, and disables it otherwise.
 */
package app.callbacks

import android.view.View
import android.widget.EditText

import com.cyvilio.native_tanktaler_android.feature.fileLog.presentation.screen.FileLogActivity

class FileLogFocusListener(val activity: FileLogActivity) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        activity.binding.clearFilterButton.run {
            isEnabled = (view as EditText).text.isNotEmpty() || hasFocus
        }
    }
}
