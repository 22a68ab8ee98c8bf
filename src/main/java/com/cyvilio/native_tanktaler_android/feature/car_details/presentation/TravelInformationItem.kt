/*
 * Builds the travel-information card by filling the shared DetailItem with localized title and
 * button text, the entity's logo URL and the caller's click callback, and passes an empty content
 * slot, so it adds no body of its own.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base.DetailItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.TravelInformationEntity

@Composable
fun TravelInformationItem(
    travelInformationEntity: TravelInformationEntity,
    onTravelInformationClick: () -> Unit
) {
    // The composition's context resolves both string resources used for the title and button
    // label.
    val context = LocalContext.current
    DetailItem(
        title = context.getString(R.string.TRAVEL_INFO_CARD_title),
        imageUrl = travelInformationEntity.urlLogo,
        buttonText = context.getString(R.string.TRAVEL_INFO_CARD_button_text),
        onButtonClick = onTravelInformationClick,
        content = { }
    )
}
