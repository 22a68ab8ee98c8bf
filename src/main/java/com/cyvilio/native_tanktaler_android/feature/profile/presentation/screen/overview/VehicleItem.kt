/*
 * Draws one clickable vehicle card for a CarThing. The card shows the nickname, a maker and model
 * line, and up to two status indicators in a weighted text column. A spaced avatar box follows the
 * column. Clicking anywhere on the card hands the same CarThing back through onClick. Each
 * indicator is drawn only when its extension on CarThing returns data.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.extensions.easyParkIndicator
import com.cyvilio.native_tanktaler_android.extensions.rydBoxIndicator
import com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components.CarAvatarImage
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.services.RydIndicator
import com.cyvilio.ui_library.compose.RydCard
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun VehicleItem(
    carThing: CarThing,
    onClick: (CarThing) -> (Unit)
) {
    // The card passes the captured carThing to the callback rather than any click details, so the
    // caller decides what a tap on this vehicle does.
    RydCard(
        modifier = Modifier.fillMaxWidth(),
        onClick = { onClick(carThing) },
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With weight(1f) the column takes all row width left over after unweighted children;
            // it is the row's only child here, so it spans the full row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // A null nickname becomes an empty string, so the title Text and its spacing are
                // still laid out.
                Text(
                    text = carThing.nickName.orEmpty(),
                    color = RydTheme.colors.textPrimary,
                    style = RydTheme.typography.title
                )
                Spacer(Modifier.size(2.dp))
                // Maker and model are joined by one space; for example, maker "VW" and model
                // "Golf" show as "VW Golf".
                Text(
                    text = "${carThing.ymmeAspect().maker} ${carThing.ymmeAspect().model}",
                    color = RydTheme.colors.textPrimary,
                    style = RydTheme.typography.body1
                )
                Spacer(modifier = Modifier.size(RydTheme.dimensions.spacing * 2))

                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.Top
                ) {
                    // The context is read from the composition because both indicator extensions
                    // need its resources to build their titles.
                    val context = LocalContext.current

                    // A null result skips both the indicator and the spacer that follows it, so no
                    // gap is left for a missing indicator; each indicator that is shown is
                    // followed by twice the theme spacing.
                    val rydIndicatorData = carThing.rydBoxIndicator(context.resources)
                    rydIndicatorData?.let {
                        RydIndicator(rydIndicatorData.title, rydIndicatorData.state, RydTheme.typography.body1)
                        Spacer(modifier = Modifier.size(RydTheme.dimensions.spacing * 2))
                    }
                    val easyParkIndicatorData = carThing.easyParkIndicator(context.resources)
                    easyParkIndicatorData?.let {
                        RydIndicator(
                            easyParkIndicatorData.title,
                            easyParkIndicatorData.state,
                            RydTheme.typography.body1
                        )
                        Spacer(modifier = Modifier.size(RydTheme.dimensions.spacing * 2))
                    }
                }
            }
        }
        // This spacer is full height and twice the theme spacing wide, and it follows the whole
        // text row inside the card content.
        Spacer(
            Modifier
                .fillMaxHeight()
                .width(RydTheme.dimensions.spacing * 2)
        )
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The avatar is a fixed 60dp square pinned to the top end of a full-width box. The
            // offset then moves it four theme spacings further toward the end edge without
            // changing the box's measured size.
            CarAvatarImage(
                modifier = Modifier
                    .offset(RydTheme.dimensions.spacing * 4, 0.dp)
                    .size(60.dp)
                    .align(Alignment.TopEnd),
                carAvatar = carThing.avatar
            )
        }
    }
}
