/*
 * Builds the header shared by the wash screens: a navigation bar whose action icon runs the
 * caller's onClick, then a station block showing the brand name and details. The content is
 * centred inside horizontal padding and has equal gaps above and below the station block.
 */
package com.cyvilio.native_tanktaler_android.feature.wash.base.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.StationInfo
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun washScreenHeader(
    title: String,
    stationName: String,
    stationInfo: String,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier.padding(horizontal = RydTheme.dimensions.spacing * 2),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        RydNavBar(
            title,
            true,
            actionIcon = R.drawable.ic_x,
            onAction = onClick
        )
        Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 3))
        // The station image is fixed to the tank_rechnung drawable, so every station shows the
        // same icon here.
        StationInfo(
            stationIndex = R.drawable.tank_rechnung,
            brandName = stationName,
            stationInfo = stationInfo
        )
        // This trailing gap spaces the header from whatever the caller places below it.
        Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 3))
    }
}
