/*
 * Holds the rating storage and analytics tracker, which the rating fragments read directly to
 * record interactions and events.
 */
package com.cyvilio.native_tanktaler_android.view.rating

import androidx.lifecycle.ViewModel
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.rating.UserRatingStorage

class RatingViewModel(
    val userRatingStorage: UserRatingStorage,
    val analyticsTracker: AnalyticsTracker,
) : ViewModel()
