/*
 * Defines what the help presenter may call on its view: loading and message dialogs, clearing the
 * input, and the feedback and imprint text views.
 */
package com.cyvilio.native_tanktaler_android.view.help

import android.widget.TextView

interface HelpFragmentContract {
    interface HelpView {
        fun getImprintText() : TextView
        fun showFeedbackSuccess()
        fun clearFeedbackInput()
        fun setLoading(loading: Boolean)
        fun showError(message: String)
        fun getFeedbackInput() : TextView
    }
}
