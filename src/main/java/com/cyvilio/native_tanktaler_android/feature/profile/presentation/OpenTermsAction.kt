/*
 * Callback that opens the terms-of-service link from the FeedBackEntity captured at construction.
 * It calls WebUtils.openUrlInBrowser with the fragment's context and false as the third argument.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.settings.model.FeedBackEntity
import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils

internal class OpenTermsAction(
    private val fragment: ProfileFragment,
    private val feedBack: FeedBackEntity,
) : () -> Unit {

    override fun invoke() {
        // requireContext throws if the fragment is detached at the moment the callback fires.
        WebUtils.openUrlInBrowser(fragment.requireContext(), feedBack.termsOfService, false)
    }
}
