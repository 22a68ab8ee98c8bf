/*
 * Wraps an incognito entity as a lazy-list block. It pairs the FollowMeIncognitoState that
 * IncognitoItem reports with the car's thingId before calling onStateChange.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.IncognitoItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.CarDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.FollowMeIncognitoState
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.IncognitoEntity

class IncognitoItemBlock(
    val incognito: IncognitoEntity,
    val onStateChange: (FollowMeIncognitoState, String) -> Unit,
    val premium: CarDetailsEntity.Premium
) : BaseItemContent {

    @Composable
    override fun LazyItemScope.Content() {
        IncognitoItem(
            incognitoEntity = incognito,
            onClick = { onStateChange(it, premium.thingId) }
        )
    }

}
