/*
 * Shows a gas station's details as one row, with fuel icon, brand and address on the left and a
 * small clickable navigate card on the right that shows the distance. ConstraintLayout links the
 * text column's end to the card's start, so the card keeps its own size and the text gets whatever
 * width remains. The composable holds no state: it reads only the given PoiDetailsEntity, and a
 * tap on the card just calls onNavigateClick.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.formattedDistanceString
import com.cyvilio.ui_library.compose.RydCard
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun GasStationDetails(poiDetailsUIEntity: PoiDetailsEntity, onNavigateClick: () -> Unit) {
    // Base unit for all gaps: the outer horizontal padding is twice this value, and the icon and
    // text gaps are half of it.
    val spacing = RydTheme.dimensions.grid.small

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = spacing * 2),
    ) {
        // Both references are created together because each constraint block names the other:
        // content's end links to card's start.
        val (content, card) = createRefs()
        Column(
            modifier = Modifier
                .constrainAs(content) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    // Ending the text column at the card's start keeps long text from running
                    // under the navigate card.
                    end.linkTo(card.start)
                    // With fillToConstraints the column's width is the gap between the parent's
                    // start and the card, not the width its text would like to have.
                    width = Dimension.fillToConstraints
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_fuel_station),
                    contentDescription = "",
                    modifier = Modifier
                        .size(20.dp)
                        .align(Alignment.CenterVertically)
                        .padding(end = spacing / 2)
                )

                // weight(1f, fill = false) lets a long brand shrink inside the row and end in an
                // ellipsis on one line, while a short brand keeps its natural width and stays next
                // to the icon.
                Text(
                    text = poiDetailsUIEntity.brand,
                    modifier = Modifier
                        .padding(end = RydTheme.dimensions.grid.small)
                        .align(Alignment.CenterVertically)
                        .weight(1f, fill = false),
                    color = RydTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = RydTheme.typography.subtitle
                )
            }
            Row(
                verticalAlignment = Alignment.Top
            ) {
                // The address uses the same shrink-but-not-stretch weight, but it may wrap to two
                // lines before it is cut with an ellipsis.
                Text(
                    text = poiDetailsUIEntity.poiAddress,
                    modifier = Modifier
                        .padding(end = spacing / 2)
                        .weight(1f, fill = false),
                    color = RydTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = RydTheme.typography.caption
                )
            }
        }
        // Linking the card's top and bottom to the parent with equal pull centres it vertically,
        // and its end link pins it to the right edge.
        Column(
            modifier = Modifier
                .constrainAs(card) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
                .padding(start = spacing / 2)
                .wrapContentSize(),
            horizontalAlignment = Alignment.End,
        ) {
            // The card is fixed at 44 by 44 dp, so the icon and the distance text must fit inside
            // it, which is why the text below uses a 9 sp font and a single line.
            RydCard(
                modifier = Modifier
                    .size(width = 44.dp, height = 44.dp)
                    .wrapContentHeight(),
                onClick = { onNavigateClick.invoke() },
                enabled = true,
                cornerRadius = spacing
            ) {
                Column(
                    horizontalAlignment = Alignment.Start,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_navigate_icon_required),
                        contentDescription = "",
                        modifier = Modifier
                            .size(spacing * 2)
                            .align(Alignment.CenterHorizontally)
                    )
                    // The context is read here because the distance formatter needs Android
                    // resources to build its text.
                    val context = LocalContext.current
                    // The distance string is built again on each recomposition from the entity's
                    // current poiDistance.
                    val distanceText = poiDetailsUIEntity.poiDistance.formattedDistanceString(context.resources)

                    // The start and end padding of half the spacing keeps the centred distance
                    // text clear of the card's rounded corners.
                    Text(
                        text = distanceText,
                        modifier = Modifier
                            .padding(start = spacing / 2, top = spacing / 2, end = spacing / 2)
                            .align(Alignment.CenterHorizontally),
                        color = RydTheme.colors.textPrimary,
                        style = RydTheme.typography.body1,
                        textAlign = TextAlign.Center,
                        fontSize = 9.sp,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
