/*
 * Callback that passes three values to sendFeedback: the user's feedback text, the platform string
 * captured at construction and a fixed version literal.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

internal class FeedbackSendAction(
    private val fragment: ProfileFragment,
    private val platform: String,
) : (String) -> Unit {

    override fun invoke(s: String) {
        fragment.settingsViewModel.sendFeedback(s, platform, "4.7.4(210520535)")
    }
}
