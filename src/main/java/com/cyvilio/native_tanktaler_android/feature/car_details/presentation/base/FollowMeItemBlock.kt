/*
 * Wraps a follow-me entity as a block drawn inside a lazy list. FollowMeItem reports a
 * FollowMeIncognitoState on click, and the block adds the car's thingId before calling
 * onStateChange.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.FollowMeItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.CarDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.FollowMeEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.FollowMeIncognitoState

class FollowMeItemBlock(
    val followMe: FollowMeEntity,
    val onStateChange: (FollowMeIncognitoState, String) -> Unit,
    val premium: CarDetailsEntity.Premium
) : BaseItemContent {

    @Composable
    override fun LazyItemScope.Content() {
        FollowMeItem(
            followMeEntity = followMe,
            onClick = { onStateChange(it, premium.thingId) }
        )
    }

}
