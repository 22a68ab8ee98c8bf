/*
 * Holds composable lambdas stored as top-level values: a driving row of icon and label, a
 * connection-lost label, and three private lambdas that each call CarStatusItem with one fixed
 * status and do-nothing callbacks. Labels come from LocalContext, so every lambda must run inside
 * a composition.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.CarStatusEntity
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * The row fills the width, starts at the left and centres its children vertically, so the 16 dp
 * icon sits level with the caption text.
 */
val drivingStatusRow: @Composable() () -> Unit = {
    // Driving Status
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_car_status_driving),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        // weight(1f) gives the text all the width left after the icon, and the 4 dp start padding
        // keeps it off the icon.
        Text(
            text = LocalContext.current.getString(R.string.CARINFO_lbl_car_state_driving),
            modifier = Modifier
                .weight(1f)
                .padding(start = 4.dp),
            color = RydTheme.colors.textSecondary,
            style = RydTheme.typography.caption
        )
    }
}

/**
 * Uses the same secondary colour and caption style as the driving row, but has no icon.
 */
val connectionLostStatusText: @Composable() () -> Unit = {
    // No Connection
    Text(
        text = LocalContext.current.getString(R.string.CARINFO_lbl_car_state_connection_lost),
        modifier = Modifier.fillMaxWidth(),
        color = RydTheme.colors.textSecondary,
        style = RydTheme.typography.caption,
    )
}

/**
 * Both callbacks ignore their arguments and return nothing, so nothing happens on any interaction.
 */
private val noConnectionCarStatusItem: @Composable() () -> Unit = {
    CarStatusItem(
        CarStatusEntity.NoConnection,
        { _, _ -> },
        {}
    )
}

private val drivingCarStatusItem: @Composable() () -> Unit = {
    CarStatusItem(
        CarStatusEntity.Driving,
        { _, _ -> },
        {}
    )
}

/**
 * Parked takes two strings and two doubles, and both doubles are 0.0 here.
 */
private val parkedCarStatusItem: @Composable() () -> Unit = {
    CarStatusItem(
        CarStatusEntity.Parked(
            "02.03.2021, 12:26",
            "Musterweg 1, 12345 Beispielstadt",
            0.0,
            0.0,
        ),
        { _, _ -> },
        {}
    )
}
