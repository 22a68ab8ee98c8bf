/*
 * Wraps a driving score entry as a lazy list item. Content draws DrivingScoreItem and forwards
 * info clicks to onInfoSelected. It pairs each trip-details click with the premium thingId before
 * calling onPairSelected.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.DrivingScoreItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.CarDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.DrivingScoreEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity

class CarDetailsScreenDrivingScoreItem(
        private val entity: DrivingScoreEntity,
        private val onInfoSelected: (InfoEntity) -> Unit,
        private val onPairSelected: (Pair<String, String>) -> Unit,
        private val premium: CarDetailsEntity.Premium
) : BaseItemContent {

    @Composable
    override fun LazyItemScope.Content() {
        // The pair puts thingId first and the clicked value second: a click carrying "t1" gives
        // (premium.thingId, "t1"), and readers of the pair depend on that order.
        DrivingScoreItem(
            drivingScoreEntity = entity,
            onInfoButtonClick = onInfoSelected,
            onTripDetailsButtonClick = { onPairSelected(premium.thingId to it) }
        )
    }
}
