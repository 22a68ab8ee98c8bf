package com.cyvilio.native_tanktaler_android.feature.rating.presentation

import com.google.android.play.core.review.zzd

class DefaultInAppReviewManager
/**
 * Internal constructor, so only code in the same module can create an instance.
 */
internal constructor(
    private val reviewManager: zzd,
)
