/*
 * Asks the Play review API for a review session and, once granted, launches the in-app review over
 * the given activity. It reports through the callback whether the flow was launched.
 * requestReviewFlow must succeed first, because its ReviewInfo is what launchReviewFlow needs.
 */
package com.cyvilio.native_tanktaler_android.view.review

import androidx.fragment.app.FragmentActivity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.gms.tasks.Task
import com.cyvilio.ryd.utils.RydLog
import java.lang.ref.WeakReference

object InAppGooglePlayReview {
    @JvmStatic
    fun startInAppReviewFlow(activity: FragmentActivity, func: (didCallFlow: Boolean) -> Unit) {
        // The manager is built from the application context when there is one, else from the
        // activity; launching still needs the activity itself.
        val context = activity.applicationContext ?: activity

        val manager: ReviewManager = ReviewManagerFactory.create(context)

        // Held through a WeakReference, so func runs only if it has not been collected by the time
        // a listener fires.
        val resultCallback = WeakReference(func)

        val request: Task<ReviewInfo> = manager.requestReviewFlow()

        request.addOnSuccessListener {
            RydLog.logInfo(InAppGooglePlayReview, "In-App requestReviewFlow succeeded.")

            val flow = manager.launchReviewFlow(activity, it)

            // Reports true once the launch task completes, whether it succeeded or not.
            flow.addOnCompleteListener { resultCallback.get()?.invoke(true) }
        }

        // A failed request reports false and no review flow is launched.
        request.addOnFailureListener { resultCallback.get()?.invoke(false) }
    }
}
