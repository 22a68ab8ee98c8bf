/*
 * Defines one composable lambda that shows a fixed illustration at the top of a full-width column.
 * The full width together with CenterHorizontally keeps the image centred whatever width the
 * parent gives.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R

val travelInformationImage: @Composable() () -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The size is fixed at 159 by 82 dp, so the image does not scale with the column. A null
        // contentDescription leaves it unannounced by accessibility services.
        Image(
            painter = painterResource(id = R.drawable.ic_travel_information),
            contentDescription = null,
            modifier = Modifier.size(width = 159.dp, height = 82.dp)
        )
    }
}
