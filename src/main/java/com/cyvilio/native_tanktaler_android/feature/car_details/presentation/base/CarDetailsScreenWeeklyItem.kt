/*
 * Wraps a weekly entry as a lazy list item. Content draws WeeklyItem for the stored entity and
 * forwards its info-button clicks unchanged to onInfoSelected. The item keeps no state beyond its
 * constructor arguments.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.WeeklyItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.WeeklyEntity

class CarDetailsScreenWeeklyItem(
        private val entity: WeeklyEntity,
        private val onInfoSelected: (InfoEntity) -> Unit
) : BaseItemContent {

    @Composable
    override fun LazyItemScope.Content() {
        WeeklyItem(
            weeklyEntity = entity,
            onInfoButtonClick = onInfoSelected
        )
    }
}
