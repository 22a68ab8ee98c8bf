package com.cyvilio.native_tanktaler_android.view.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cyvilio.native_tanktaler_android.core.rating.RatingState
import com.cyvilio.native_tanktaler_android.core.rating.UserRatingStorage
import com.cyvilio.ryd.utils.LiveDataEvent

/**
 * skippedEvent is read from storage once, at construction; it is true only for SKIPPED, and later
 * storage changes are not reflected.
 */
class UserRatingViewModel(userRatingStorage: UserRatingStorage) : ViewModel() {
    val skippedEvent =
        MutableLiveData(LiveDataEvent(userRatingStorage.getRatingState() == RatingState.SKIPPED))
}
