/*
 * Holds what the help screen needs and passes the result of a feedback send back to the help view.
 * SendFeedbackRequest calls one of the two handlers. Both handlers first end the loading state,
 * then either clear the input and show success or show a localized failure message.
 */
package com.cyvilio.native_tanktaler_android.view.help

import android.content.Context
import android.content.res.Resources
import android.view.View

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureHelp
import com.cyvilio.native_tanktaler_android.core.requests.SendFeedbackRequest

class HelpPresenter(
    val context: Context,
    val helpView: HelpFragmentContract.HelpView,
    val fragmentContainer: View,
    val helpFeature: AccountFeatureHelp?,
    val resources: Resources
): SendFeedbackRequest.ISendFeedbackListener
{
    val supportPhoneNumber: String
        get()
        {
            // Falls back to the generic number in string resources when there is no help feature
            // or it has no hotline.
            return helpFeature?.supportHotline ?: context.getString(R.string.HELP_data_actual_generic_help_phone_number)
        }

    override fun handleSendFeedbackSuccess()
    {
        helpView.setLoading(false)
        // The input is cleared only on success, so a failed send keeps the user's text for another
        // try.
        helpView.clearFeedbackInput()
        helpView.showFeedbackSuccess()
    }

    override fun handleSendFeedbackError()
    {
        helpView.setLoading(false)

        val text = context.getString(R.string.HELP_dialog_send_feedback_failed)

        helpView.showError(text)
    }
}
