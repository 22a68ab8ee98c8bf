/*
 * UserRatingStorage saves these by ordinal, so reordering them changes what stored values mean.
 */
package com.cyvilio.native_tanktaler_android.core.rating

enum class RatingState {
    OPEN,
    DISABLED,
    SKIPPED,
    PAUSED
}
