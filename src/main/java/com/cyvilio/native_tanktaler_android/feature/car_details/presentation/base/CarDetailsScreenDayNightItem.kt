/*
 * Wraps a day/night entry as a lazy list item. Content draws DayNightItem for the stored entity
 * and forwards its info-button clicks unchanged to onInfoSelected. The item keeps no state beyond
 * its constructor arguments.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.DayNightItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.DayNightEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity

class CarDetailsScreenDayNightItem(
        private val entity: DayNightEntity,
        private val onInfoSelected: (InfoEntity) -> Unit
) : BaseItemContent {

    @Composable
    override fun LazyItemScope.Content() {
        DayNightItem(
            dayNightEntity = entity,
            onInfoButtonClick = onInfoSelected
        )
    }
}
