/*
 * Adapts a periodic score entry to the item-content contract with no navigation of its own. It
 * takes no scope or context, and its only interaction is the info button, which is forwarded
 * unchanged to ScorePeriodicItem.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.ScorePeriodicItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.ScorePeriodicEntity

class ScorePeriodicItemContent(
    val entity: ScorePeriodicEntity,
    val onInfoClick: (InfoEntity) -> Unit
) : BaseItemContent {
    @Composable
    override fun LazyItemScope.Content() {
        ScorePeriodicItem(
            scorePeriodicEntity = entity,
            onInfoButtonClick = onInfoClick,
        )
    }
}
