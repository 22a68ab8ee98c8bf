/*
 * Builds the score card shown on the car details screen from one ScorePeriodicEntity.
 * ScorePeriodicItem passes the logo, title and an info callback to DetailItem, and fills its body
 * with a top-aligned column. The column holds an optional large score, the Discount row, the Road
 * strip and up to two description texts. Every block reads only fields of the entity: empty
 * strings, boolean flags and carThird decide what appears, and no state is kept between
 * recompositions.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base.DetailItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.ScorePeriodicEntity
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun ScorePeriodicItem(
    scorePeriodicEntity: ScorePeriodicEntity,
    onInfoButtonClick: (InfoEntity) -> Unit
) {

    // The onInfoClick lambda captures the entity, so a tap on the info button hands its infoEntity
    // to the caller. The item itself does not handle the click.
    DetailItem(
        imageUrl = scorePeriodicEntity.logoUrl,
        title = scorePeriodicEntity.title,
        onInfoClick = {
            onInfoButtonClick(scorePeriodicEntity.infoEntity)
        }
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // An empty currentScore skips the headline entirely, so no blank 30sp row takes up
            // space.
            if (scorePeriodicEntity.currentScore.isNotEmpty()) {
                Text(
                    text = scorePeriodicEntity.currentScore,
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = RydTheme.colors.primary,
                    fontSize = 30.sp,
                    textAlign = TextAlign.Center,
                    style = RydTheme.typography.headline
                )
            }

            // Discount and Road check their own flags and emit nothing when those flags are off.
            // The column therefore stays compact when they are off.
            Discount(scorePeriodicEntity = scorePeriodicEntity)

            Road(entity = scorePeriodicEntity)

            // The top gap depends on isLineToShow: three spacing units when the dotted line is
            // drawn and one unit otherwise. With a spacing of 8.dp that gives 24.dp or 8.dp.
            if (scorePeriodicEntity.description.isNotEmpty()) {
                Text(
                    text = scorePeriodicEntity.description,
                    modifier = Modifier
                        .padding(
                            top = if (scorePeriodicEntity.isLineToShow) RydTheme.dimensions.spacing * 3
                            else RydTheme.dimensions.spacing
                        ),
                    color = RydTheme.colors.primary,
                    textAlign = TextAlign.Center,
                    style = RydTheme.typography.body1
                )
            }

            // Unlike description, this text fills the full width, so its centred alignment centres
            // it in the card. It uses the secondary colour and always sits two spacing units below
            // the item above.
            if (scorePeriodicEntity.description2.isNotEmpty()) {
                Text(
                    text = scorePeriodicEntity.description2,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = RydTheme.dimensions.spacing * 2
                        ),
                    color = RydTheme.colors.secondary,
                    textAlign = TextAlign.Center,
                    style = RydTheme.typography.body1
                )
            }
        }
    }
}

/**
 * Shows the three discount strings side by side, but only when isDiscountShow is true.
 */
@Composable
private fun Discount(scorePeriodicEntity: ScorePeriodicEntity) {
    // There are no braces, so the if governs the whole Row. When the flag is false, Discount adds
    // neither the row nor its padding.
    if (scorePeriodicEntity.isDiscountShow)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = RydTheme.dimensions.spacing * 3,
                    bottom = RydTheme.dimensions.spacing
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each of the three texts has weight 1f, so each gets an equal third of the row width,
            // whatever the string lengths.
            Text(
                text = scorePeriodicEntity.discountFirst,
                modifier = Modifier.weight(1f),
                color = RydTheme.colors.primary,
                textAlign = TextAlign.Center,
                style = RydTheme.typography.subtitle
            )
            Text(
                text = scorePeriodicEntity.discountSecond,
                modifier = Modifier.weight(1f),
                color = RydTheme.colors.primary,
                textAlign = TextAlign.Center,
                style = RydTheme.typography.subtitle
            )
            Text(
                text = scorePeriodicEntity.discountLast,
                modifier = Modifier.weight(1f),
                color = RydTheme.colors.primary,
                textAlign = TextAlign.Center,
                style = RydTheme.typography.subtitle
            )
        }
}

/**
 * carThird:
 *      1 - first position
 *      2 - second position
 *      3 - third position
 *      else - hide
 * */
@Composable
private fun Road(entity: ScorePeriodicEntity) {
    // The 78.dp strip appears if either the road or the line is shown. The car marker lives inside
    // this strip, so when both flags are false no car is drawn, whatever carThird holds.
    if (entity.isRoadToShow || entity.isLineToShow)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(78.dp),
            contentAlignment = Alignment.Center
        ) {
            // The background image is the first child, so the Box stacks the line and the car on
            // top of it. ContentScale.Crop fills the whole strip.
            if (entity.isRoadToShow) {

                Image(
                    painter = painterResource(id = R.drawable.ic_score_background),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }

            if (entity.isLineToShow) {
                // The strip's centre alignment places this 1.dp-high box across the vertical
                // middle. It is painted in the primary colour using DottedShape.
                Box(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(RydTheme.colors.primary, DottedShape(30.dp, 2.dp))
                )
            }

            // Any value below 4 enters the row, and 4 or more draws nothing. Zero or a negative
            // value also passes this check, but it matches no branch below, so the row stays
            // empty.
            if (entity.carThird < 4) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Each branch fills the row with weights that add up to 3, so every slot is
                    // one third wide. For a 300 px row in case 1, the car box is 100 px with the
                    // car centred at 50 px, followed by 200 px of filler.
                    when (entity.carThird) {
                        1 -> {
                            Box(
                                modifier = Modifier.weight(1f).fillMaxHeight(),
                                contentAlignment = Alignment.Center
                            ) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_score_car),
                                    contentDescription = ""
                                )
                            }

                            Box(
                                modifier = Modifier.weight(2f).fillMaxHeight()
                            )
                        }

                        // Equal thirds with the car in the middle one. For a 300 px row, the car
                        // is centred at 150 px.
                        2 -> {
                            Box(
                                modifier = Modifier.weight(1f).fillMaxHeight()
                            )
                            Box(
                                modifier = Modifier.weight(1f).fillMaxHeight(),
                                contentAlignment = Alignment.Center
                            ) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_score_car),
                                    contentDescription = ""
                                )
                            }

                            Box(
                                modifier = Modifier.weight(1f).fillMaxHeight()
                            )
                        }

                        // A weight-2 filler comes first, so the car sits in the last third. For a
                        // 300 px row, the car is centred at 250 px.
                        3 -> {
                            Box(
                                modifier = Modifier.weight(2f).fillMaxHeight()
                            )

                            Box(
                                modifier = Modifier.weight(1f).fillMaxHeight(),
                                contentAlignment = Alignment.Center
                            ) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_score_car),
                                    contentDescription = ""
                                )
                            }
                        }
                    }
                }

            }

        }
}
