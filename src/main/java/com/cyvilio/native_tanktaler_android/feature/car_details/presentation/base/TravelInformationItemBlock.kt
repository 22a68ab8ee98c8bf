/*
 * Wraps a travel information entity as a lazy-list block that hands the entity and a parameterless
 * click callback to TravelInformationItem.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.TravelInformationItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.TravelInformationEntity

class TravelInformationItemBlock(
    val travelInformation: TravelInformationEntity,
    val onClick: () -> Unit,
) : BaseItemContent {

    @Composable
    override fun LazyItemScope.Content() {
        // The arguments are positional, so their order must follow TravelInformationItem's
        // parameter order if that signature changes.
        TravelInformationItem(travelInformation, onClick)
    }

}
