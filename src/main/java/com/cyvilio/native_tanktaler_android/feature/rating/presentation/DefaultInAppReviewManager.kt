package com.cyvilio.native_tanktaler_android.feature.rating.presentation

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.cyvilio.native_tanktaler_android.feature.rating.presentation.intent.InAppReviewIntent

class DefaultInAppReviewManager
/**
 * Internal constructor, so only code in the same module can create an instance.
 */
internal constructor(
    val reviewManager: ReviewManager,
) {
    /**
     * With the review info at hand, Google's review flow is launched; its end is reported as
     * OnLaunchGoogleInAppReviewLaunchComplete. The launch event is consumed either way.
     */
    fun handleResult(
        activity: Activity,
        task: Task<ReviewInfo>,
        onFlowInitiated: (InAppReviewIntent) -> Unit,
        onLaunch: () -> Unit,
    ) {
        if (task.isSuccessful) {
            reviewManager.launchReviewFlow(activity, task.result).addOnCompleteListener {
                onFlowInitiated(InAppReviewIntent.OnLaunchGoogleInAppReviewLaunchComplete)
            }
        }
        onLaunch()
    }
}
