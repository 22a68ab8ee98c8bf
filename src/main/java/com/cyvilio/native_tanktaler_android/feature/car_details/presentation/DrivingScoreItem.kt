/*
 * Renders a driving-score section inside a DetailItem from one DrivingScoreEntity and two click
 * callbacks, which receive the entity's infoEntity and tripId. The body starts with a circular
 * progress view, inflated through view binding, with the real and ideal score drawn over it,
 * followed by a last-trip line. After that, the blocks shown depend on scoreState: a notice plus
 * total balance for any state other than GOOD, hard-acceleration and hard-braking rows with their
 * own total balance for states other than MISSING and CORRUPTED, and a trip-duration row with a
 * coloured scale bar for every state except MISSING. The bar's segments write their laid-out x
 * positions into remembered state. mapScoreToProgress turns the trip duration into a pixel offset
 * between those positions for the marker, and the same positions place the scale labels. Since the
 * positions start at 0, the first frame draws the marker and labels at the left edge, and the
 * state writes then recompose them into place.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.DrivingScoreCircularProgressBinding
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base.DetailItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.DrivingScoreEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.DrivingScoreStateEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.ryd.utils.MathUtils
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Composes the section for one entity and leaves click handling to the caller. The only internal
 * state is the set of remembered bar positions further down.
 */
@Composable
fun DrivingScoreItem(
    drivingScoreEntity: DrivingScoreEntity,
    onInfoButtonClick: (InfoEntity) -> Unit,
    onTripDetailsButtonClick: (String) -> Unit,
) {
    // Every string below is looked up through this Context each time the function recomposes; none
    // of them is remembered.
    val context = LocalContext.current

    val title = context.getString(R.string.CARINFO_title_car_driving_score)
    val footerButtonText = context.getString(R.string.CARINFO_driving_score_footer_button)

    // lastDriveDate is inserted into the format string exactly as the entity holds it; no date
    // formatting happens here.
    val lastTripStr = context.getString(
        R.string.CARINFO_driving_score_last_trip_lbl,
        drivingScoreEntity.lastDriveDate
    )

    // Both notices are resolved, but at most one is shown, chosen by scoreState in the non-GOOD
    // block.
    val shortTripInfo = context.getString(R.string.CARINFO_driving_score_short_trip_info)
    val missingTripInfo = context.getString(R.string.CARINFO_driving_score_missing_trip_info)

    // Shared by the two total balance rows, of which GOOD and CORRUPTED each show only one.
    val totalBalanceLabel = context.getString(R.string.CARINFO_driving_score_total_balance_lbl)

    // The label uses the preformatted tripDurationMinutesString, while the marker on the scale bar
    // uses the numeric tripDurationMinutes; both come from the same entity.
    val minutes = context.getString(R.string.GENERAL_x_minutes, drivingScoreEntity.tripDurationMinutesString)

    val hardAccelerationLbl = context.getString(R.string.CARINFO_driving_score_hard_acceleration_lbl)
    val hardBrakingLbl = context.getString(R.string.CARINFO_driving_score_hard_braking_lbl)

    // The footer button forwards the entity's tripId and the info button forwards its infoEntity;
    // the trailing lambda is the section body.
    DetailItem(
        title = title,
        buttonText = footerButtonText,
        onButtonClick = { onTripDetailsButtonClick(drivingScoreEntity.tripId) },
        onInfoClick = { onInfoButtonClick(drivingScoreEntity.infoEntity) },

    )
    {

        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The 160dp square stacks the score text on top of the circular view, since a Box
            // draws later children above earlier ones.
            Box(modifier = Modifier.size(160.dp)){
                // The layout is inflated once and this block then sets its progress. The block
                // runs again on recomposition, so a new entity updates the existing view instead
                // of inflating another one.
                AndroidViewBinding(DrivingScoreCircularProgressBinding::inflate) {
                    // An empty tripId is treated as having no trip, so the ring is drawn empty
                    // whatever percentageEarned holds.
                    if(drivingScoreEntity.tripId.isEmpty()){
                        rootView.setProgress(0f)
                    }else{
                        rootView.setProgress(drivingScoreEntity.percentageEarned)
                    }
                }

                Column(
                    Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Both texts align on their first baseline, so the larger 25sp real score and
                    // the smaller ideal score sit on one visual line even though their heights
                    // differ.
                    Row {
                        Text(
                            text = drivingScoreEntity.realScore,
                            modifier = Modifier.alignByBaseline(),
                            color = RydTheme.colors.onSurface,
                            fontSize = 25.sp,
                            textAlign = TextAlign.Center,
                            style = RydTheme.typography.title
                        )
                        Text(
                            text = drivingScoreEntity.idealScore,
                            modifier = Modifier.alignByBaseline(),
                            color = RydTheme.colors.onSurface,
                            textAlign = TextAlign.Center,
                            style = RydTheme.typography.subtitle
                        )
                    }
                    // Points icon under the score; with a null contentDescription, accessibility
                    // services skip it.
                    Image(
                        painter = painterResource(id = R.drawable.ic_ryd_points),
                        contentDescription = null,
                        contentScale = ContentScale.Inside,
                        modifier = Modifier.size(18.dp, 22.dp)
                    )
                }
            }

            // This line is shown in every state, unlike the blocks that follow.
            Text(
                text = lastTripStr,
                color = RydTheme.colors.onSurface,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(top = RydTheme.dimensions.spacing * 2)
                    .fillMaxWidth(),
                style = RydTheme.typography.body1
            )

            // Runs for CORRUPTED, MISSING and any other state except GOOD; GOOD shows its total
            // balance in the detail block further down instead.
            if (drivingScoreEntity.scoreState != DrivingScoreStateEntity.GOOD) {
                // CORRUPTED gets the short-trip text, and every other non-GOOD state, MISSING
                // included, gets the missing-trip text.
                val infoTxt =
                    if (drivingScoreEntity.scoreState == DrivingScoreStateEntity.CORRUPTED) {
                        shortTripInfo
                    } else {
                        missingTripInfo
                    }
                // The missing-trip text sits lower than the short-trip text: three spacing units
                // of top padding against two, e.g. 24dp against 16dp if spacing were 8dp.
                val topPadding =
                    if (drivingScoreEntity.scoreState == DrivingScoreStateEntity.CORRUPTED) {
                        RydTheme.dimensions.spacing * 2
                    } else {
                        RydTheme.dimensions.spacing * 3
                    }

                Text(
                    text = infoTxt,
                    color = RydTheme.colors.onSurface,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = topPadding),
                    style = RydTheme.typography.footNote
                )
                // A 1dp divider. Because padding comes before height in the chain, the top padding
                // adds to the line instead of shrinking it, and background, applied after both,
                // paints only the 1dp strip.
                Spacer(
                    modifier = Modifier
                        .padding(top = RydTheme.dimensions.spacing * 2)
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(RydTheme.colors.divider)
                )

                // The weighted Spacer takes all free width, which pushes the points value and its
                // icon to the end of the row.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = RydTheme.dimensions.spacing)
                ) {
                    Text(
                        text = totalBalanceLabel,
                        color = RydTheme.colors.onSurface,
                        textAlign = TextAlign.Start,
                        modifier = Modifier.padding(end = RydTheme.dimensions.spacing),
                        style = RydTheme.typography.footNote,
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = drivingScoreEntity.totalPoints,
                        color = RydTheme.colors.onSurface,
                        textAlign = TextAlign.End,
                        modifier = Modifier.padding(end = RydTheme.dimensions.spacing),
                        style = RydTheme.typography.footNote,
                    )
                    Image(
                        painter = painterResource(id = R.drawable.ic_ryd_points),
                        contentDescription = null,
                        contentScale = ContentScale.Inside,
                        modifier = Modifier.size(13.dp, 16.dp)
                    )
                }
            }

            // Everything in here is skipped for MISSING. CORRUPTED keeps the trip-duration row and
            // the scale bar but not the hard-event rows.
            if (drivingScoreEntity.scoreState != DrivingScoreStateEntity.MISSING) {
                // GOOD reaches this part, which holds the hard-acceleration and hard-braking rows,
                // each followed by a divider, and then the total balance row.
                if (drivingScoreEntity.scoreState != DrivingScoreStateEntity.CORRUPTED) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = RydTheme.dimensions.spacing * 3)
                    ) {
                        // Row order is icon, label, a weighted Spacer that pushes the rest to the
                        // right, count, emoticon, penalty and points icon.
                        Image(
                            painter = painterResource(id = R.drawable.ic_hard_acceleration_35_35),
                            contentDescription = null,
                            contentScale = ContentScale.Inside,
                            modifier = Modifier.size(30.dp)
                        )

                        Text(
                            text = hardAccelerationLbl,
                            color = RydTheme.colors.onSurface,
                            modifier = Modifier.padding(
                                start = RydTheme.dimensions.spacing,
                                end = RydTheme.dimensions.spacing * 2
                            ),
                            style = RydTheme.typography.body1
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        // The count comes ready-formatted from the entity, and the emoticon beside
                        // it uses a drawable id the entity also supplies; painterResource needs
                        // that id to name a drawable.
                        Text(
                            text = drivingScoreEntity.hardAccelerationTimes,
                            color = RydTheme.colors.onSurface,
                            modifier = Modifier.padding(end = RydTheme.dimensions.spacing),
                            style = RydTheme.typography.body1,
                        )
                        Image(
                            painter = painterResource(id = drivingScoreEntity.hardAccelerationEmoticonResId),
                            contentDescription = null,
                            contentScale = ContentScale.Inside,
                            modifier = Modifier
                                .padding(end = RydTheme.dimensions.spacing * 3)
                                .size(16.dp)
                        )

                        // The fixed 35dp width with end alignment keeps this penalty's right edge
                        // level with the hard-braking penalty below, whatever the string's length.
                        Text(
                            text = drivingScoreEntity.hardAccelerationPenalty,
                            color = RydTheme.colors.onSurface,
                            textAlign = TextAlign.End,
                            modifier = Modifier
                                .width(35.dp)
                                .padding(end = RydTheme.dimensions.spacing),
                            style = RydTheme.typography.body1,
                        )

                        Image(
                            painter = painterResource(id = R.drawable.ic_ryd_points),
                            contentDescription = null,
                            contentScale = ContentScale.Inside,
                            modifier = Modifier.size(13.dp, 16.dp)
                        )
                    }

                    // Divider with one spacing unit above and below; since padding comes before
                    // height, the line itself stays 1dp.
                    Spacer(
                        modifier = Modifier
                            .padding(
                                top = RydTheme.dimensions.spacing,
                                bottom = RydTheme.dimensions.spacing
                            )
                            .height(1.dp)
                            .fillMaxWidth()
                            .background(RydTheme.colors.divider)
                    )

                    // Same layout as the acceleration row but without top padding, because the
                    // divider above already supplies the gap.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_hard_braking_35_35),
                            contentDescription = null,
                            contentScale = ContentScale.Inside,
                            modifier = Modifier.size(30.dp)
                        )

                        Text(
                            text = hardBrakingLbl,
                            color = RydTheme.colors.onSurface,
                            modifier = Modifier.padding(
                                start = RydTheme.dimensions.spacing,
                                end = RydTheme.dimensions.spacing * 2
                            ),
                            style = RydTheme.typography.body1
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        Text(
                            text = drivingScoreEntity.hardBrakingTimes,
                            color = RydTheme.colors.onSurface,
                            modifier = Modifier.padding(end = RydTheme.dimensions.spacing),
                            style = RydTheme.typography.body1
                        )
                        Image(
                            painter = painterResource(id = drivingScoreEntity.hardBrakingEmoticonResId),
                            contentDescription = null,
                            contentScale = ContentScale.Inside,
                            modifier = Modifier
                                .padding(end = RydTheme.dimensions.spacing * 3)
                                .size(16.dp)
                        )
                        // Uses the same 35dp end-aligned column as the acceleration penalty, so
                        // the two values line up.
                        Text(
                            text = drivingScoreEntity.hardBrakingPenalty,
                            color = RydTheme.colors.onSurface,
                            textAlign = TextAlign.End,
                            modifier = Modifier
                                .width(35.dp)
                                .padding(end = RydTheme.dimensions.spacing),
                            style = RydTheme.typography.body1
                        )

                        Image(
                            painter = painterResource(id = R.drawable.ic_ryd_points),
                            contentDescription = null,
                            contentScale = ContentScale.Inside,
                            modifier = Modifier.size(13.dp, 16.dp)
                        )
                    }

                    // Only top padding here, because the total balance row below pads its own top.
                    Spacer(
                        modifier = Modifier
                            .padding(top = RydTheme.dimensions.spacing)
                            .height(1.dp)
                            .fillMaxWidth()
                            .background(RydTheme.colors.divider)
                    )

                    // Same row as in the non-GOOD block; GOOD shows only this one and CORRUPTED
                    // only the earlier one.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = RydTheme.dimensions.spacing)
                    ) {
                        Text(
                            text = totalBalanceLabel,
                            color = RydTheme.colors.onSurface,
                            textAlign = TextAlign.Start,
                            modifier = Modifier.padding(end = RydTheme.dimensions.spacing),
                            style = RydTheme.typography.footNote,
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        Text(
                            text = drivingScoreEntity.totalPoints,
                            color = RydTheme.colors.onSurface,
                            textAlign = TextAlign.End,
                            modifier = Modifier.padding(end = RydTheme.dimensions.spacing),
                            style = RydTheme.typography.footNote,
                        )
                        Image(
                            painter = painterResource(id = R.drawable.ic_ryd_points),
                            contentDescription = null,
                            contentScale = ContentScale.Inside,
                            modifier = Modifier.size(13.dp, 16.dp)
                        )
                    }
                }

                // Trip duration row, shown for every state except MISSING. Its label string is
                // resolved inline rather than with the others at the top.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = RydTheme.dimensions.spacing * 3,
                            bottom = RydTheme.dimensions.spacing * 2
                        )
                ) {
                    Text(
                        text = context.getString(R.string.CARINFO_lbl_driving_score_trip_duration),
                        color = RydTheme.colors.onSurface,
                        modifier = Modifier.padding(end = RydTheme.dimensions.spacing),
                        style = RydTheme.typography.body1
                    )
                    Text(
                        text = minutes,
                        color = RydTheme.colors.onSurface,
                        textAlign = TextAlign.End,
                        style = RydTheme.typography.subtitle
                    )
                }

                // X positions of the bar segments within their row, reported once they are laid out
                var firstSpaceX by remember { mutableStateOf(0f) }
                // These values start at 0 and survive recomposition. They are written from the
                // layout callbacks below, and each write recomposes the marker and labels that
                // read them.
                var secondSpaceX by remember { mutableStateOf(0f) }
                var thirdSpaceX by remember { mutableStateOf(0f) }
                var fourthSpaceX by remember { mutableStateOf(0f) }
                var fourthSpaceEndX by remember { mutableStateOf(0f) }

                // 2dp in pixels at the current density, e.g. 4px at a density of 2. Passed as
                // minWidth, it keeps the marker at least that far from both ends of the bar.
                val min = with(LocalDensity.current) { 2.dp.toPx() }

                /** Score Curve _________________________________________________________________________ */
                Box(
                    modifier = Modifier
                        .fillMaxWidth(),
                ) {
                    // The weights 1, 3, 15, 7 and 5 sum to 31, so a 310px row gives the segments
                    // 10, 30, 150, 70 and 50px, each including its 1dp end gap. With 1dp = 2px,
                    // that yields firstSpaceX 10, secondSpaceX 40, thirdSpaceX 190, fourthSpaceX
                    // 260 and fourthSpaceEndX 308.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Center)
                    ) {
                        // Grey segment for 0..3. It records no position because its start is the
                        // row's x 0, which is also the lower end of the first progress span.
                        Spacer(
                            modifier = Modifier
                                .padding(end = 1.dp) // Space before the second part
                                .height(RydTheme.dimensions.spacing)
                                .weight(1f)
                                .background(
                                    Color(0xFF9B9B9B),
                                    shape = RoundedCornerShape(
                                        topStart = 4.dp,
                                        bottomStart = 4.dp
                                    )
                                )
                        )
                        // The recorded x is the start of this segment in the row's coordinates. It is
                        // the border between the ranges 0..3 and 3..10 and the anchor of the "3"
                        // label.
                        Spacer(
                            modifier = Modifier
                                .padding(end = 1.dp)
                                .height(RydTheme.dimensions.spacing)
                                .weight(3f)
                                .background(Color(context.getColor(R.color.squash)))
                                .onGloballyPositioned { coordinates ->
                                    firstSpaceX = coordinates.positionInParent().x
                                }
                        )
                        // Green segment for 10..60; its start is the border under the "10" label.
                        Spacer(
                            modifier = Modifier
                                .padding(end = 1.dp)
                                .height(RydTheme.dimensions.spacing)
                                .weight(15f)
                                .background(Color(0xFF28DE7A))
                                .onGloballyPositioned { coordinates ->
                                    secondSpaceX = coordinates.positionInParent().x
                                }
                        )
                        // Second squash segment for 60..180; its start anchors the "60" label.
                        Spacer(
                            modifier = Modifier
                                .padding(end = 1.dp)
                                .height(RydTheme.dimensions.spacing)
                                .weight(7f)
                                .background(Color(context.getColor(R.color.squash)))
                                .onGloballyPositioned { coordinates ->
                                    thirdSpaceX = coordinates.positionInParent().x
                                }
                        )
                        // Red segment for 180..300, with rounded end corners; its start anchors
                        // the "180" label.
                        Spacer(
                            modifier = Modifier
                                .padding(end = 1.dp)
                                .height(RydTheme.dimensions.spacing)
                                .weight(5f)
                                .background(
                                    Color(0xFFFF4E55),
                                    shape = RoundedCornerShape(topEnd = 4.dp, bottomEnd = 4.dp)
                                )
                                .onGloballyPositioned { coordinates ->
                                    fourthSpaceX = coordinates.positionInParent().x
                                    // size.width is an Int in pixels, added to a Float x. It
                                    // gives the right edge of the red segment, without its 1dp end
                                    // gap, and serves as maxWidth, the top border of the 180..300
                                    // range.
                                    fourthSpaceEndX = coordinates.positionInParent().x + coordinates.size.width// Size in pixels
                                }
                        )
                    }

                    // Marker for the trip's position on the bar
                    Spacer(
                        modifier = Modifier
                            .padding(
                                start = with(LocalDensity.current) {
                                    // The start padding is the mapped x in pixels converted to dp.
                                    // With the numbers above, a 35-minute trip maps to 115px,
                                    // which is 57.5dp at density 2. The 4dp-wide marker begins at
                                    // that x, so it extends to the right of the mapped point.
                                    mapScoreToProgress(
                                        drivingScoreEntity.tripDurationMinutes,
                                        min,
                                        firstSpaceX,
                                        secondSpaceX,
                                        thirdSpaceX,
                                        fourthSpaceX,
                                        fourthSpaceEndX
                                    ).toDp()
                                }
                            )
                            .size(4.dp, 16.dp)
                            .background(RydTheme.colors.onSurface, RoundedCornerShape(2.dp))
                    )
                }

                // Scale labels, centred on the segment borders and kept from going past the start
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 4.dp)
                ) {
                    // Start padding is the border x minus half of the 20dp width, so the centred
                    // text sits over the border. Example: firstSpaceX 10px at density 2 is 5dp,
                    // and 5dp - 10dp = -5dp, which becomes 0dp, so the label is centred 5dp to the
                    // right of the border.
                    Text(
                        text = "3",
                        modifier = Modifier
                            .padding(
                                start = (with(LocalDensity.current) { firstSpaceX.toDp() } - 10.dp)
                                    .takeIf { it >= 0.dp } ?: 0.dp
                            )
                            .width(20.dp),
                        color = RydTheme.colors.onSurface,
                        textAlign = TextAlign.Center,
                        style = RydTheme.typography.subtitle
                    )
                    // Same centring over secondSpaceX; for example, 40px at density 2 gives 20dp -
                    // 10dp = 10dp of start padding.
                    Text(
                        text = "10",
                        modifier = Modifier
                            .padding(
                                start = (with(LocalDensity.current) { secondSpaceX.toDp() } - 10.dp)
                                    .takeIf { it >= 0.dp } ?: 0.dp
                            )
                            .width(20.dp),
                        color = RydTheme.colors.onSurface,
                        textAlign = TextAlign.Center,
                        style = RydTheme.typography.subtitle
                    )
                    // Centred over thirdSpaceX, the border between the green and the second squash
                    // segment.
                    Text(
                        text = "60",
                        modifier = Modifier
                            .padding(
                                start = (with(LocalDensity.current) { thirdSpaceX.toDp() } - 10.dp)
                                    .takeIf { it >= 0.dp } ?: 0.dp
                            )
                            .width(20.dp),
                        color = RydTheme.colors.onSurface,
                        textAlign = TextAlign.Center,
                        style = RydTheme.typography.subtitle
                    )
                    // Until layout reports positions, every x is 0, so all four labels start at
                    // 0dp and overlap at the left edge for that first frame.
                    Text(
                        text = "180",
                        modifier = Modifier
                            .padding(
                                start = (with(LocalDensity.current) { fourthSpaceX.toDp() } - 10.dp)
                                    .takeIf { it >= 0.dp } ?: 0.dp
                            )
                            .width(20.dp),
                        color = RydTheme.colors.onSurface,
                        textAlign = TextAlign.Center,
                        style = RydTheme.typography.subtitle
                    )
                }
            }
        }

    }
}


/**
 * Piecewise-linear map from a score in 0..300 to a pixel x. It finds the score's range, takes the
 * score's fraction within that range, and places the fraction on the matching pixel span.
 * space1Width, space1StartX, space2StartX and space3StartX are used, in that order, as the points
 * for scores 3, 10, 60 and 180, and maxWidth as the point for 300; they are expected in ascending
 * order, as the bar's layout produces them.
 */
fun mapScoreToProgress(
    score: Int,
    minWidth: Float,
    space1Width: Float,
    space1StartX: Float,
    space2StartX: Float,
    space3StartX: Float,
    maxWidth: Float,
): Float {
    // Define the score ranges and their corresponding progress mapping
    val scoreRanges = listOf(0..3, 3..10, 10..60, 60..180, 180..300)
    // Pixel spans that match scoreRanges by index, starting at 0f. Before layout all bounds are 0,
    // so every span is 0..0.
    val progressRanges = listOf(
        0f..space1Width,
        space1Width..space1StartX,
        space1StartX..space2StartX,
        space2StartX..space3StartX,
        space3StartX..maxWidth
    )

    // Every score reaches an assignment below: under 0, over 300, or one of the ranges, which
    // cover 0..300 without gaps.
    var progressWidth = 0f // Initialize the progress width

    // Handle scores below 0 (i.e., return just the padded minWidth)
    if (score < 0) {
        // Negative scores skip the ranges and the guard and return minWidth, e.g. 4px for 2dp at
        // density 2.
        progressWidth = minWidth
    } else if (score > 300) {
        // Scores above 300 sit minWidth short of maxWidth, e.g. 308 - 4 = 304px; coerceAtLeast
        // keeps this at 0 while maxWidth is still 0 before layout.
        progressWidth =
            (maxWidth - minWidth).coerceAtLeast(0f) // If score exceeds 300, use the max progress minus padding
    } else {
        // Loop through score ranges and progress ranges to find the correct match
        for (i in scoreRanges.indices) {
            // A score range holds its start but not its end; the last one also holds 300
            if (score >= scoreRanges[i].first &&
                (score < scoreRanges[i].last || i == scoreRanges.lastIndex)
            ) {
                // Calculate the normalized score (0.0 to 1.0) within the current range
                val normalizedScore =
                    (score - scoreRanges[i].first).toFloat() / (scoreRanges[i].last - scoreRanges[i].first)
                // Map this normalized score to the corresponding progress range
                progressWidth = progressRanges[i].start +
                        normalizedScore * (progressRanges[i].endInclusive - progressRanges[i].start)

                // Add an internal guard to ensure the progress width is clamped within the padded range
                progressWidth = MathUtils.clampFloat(progressWidth, minWidth, maxWidth - minWidth)
                // Negative results are raised to 0
                progressWidth = progressWidth.coerceAtLeast(0f)
                // Stops at the first match. With the spans 0..10, 10..40, 40..190, 190..260,
                // 260..308 and minWidth 4, score 35 falls in 10..60, normalizes to (35-10)/50 =
                // 0.5 and maps to 40 + 0.5 * 150 = 115. Score 3 fails 0..3 and maps to 10, the
                // start of 3..10. Score 300 maps to 308 and is guarded down to 304. The
                // denominators 3, 7, 50, 120 and 120 are never zero.
                break
            }
        }
    }

    // The result is in pixels, relative to the bar's row; the caller converts it to dp for the
    // marker's start padding.
    return progressWidth
}
