/*
 * Closed set of actions the in-app review flow handles: request, launch finished, postpone.
 */
package com.cyvilio.native_tanktaler_android.feature.rating.presentation.intent

sealed class InAppReviewIntent {
    data object OnRequestReviewClick : InAppReviewIntent()
    data object OnLaunchGoogleInAppReviewLaunchComplete : InAppReviewIntent()
    data object OnPostPoneClick : InAppReviewIntent()
}
