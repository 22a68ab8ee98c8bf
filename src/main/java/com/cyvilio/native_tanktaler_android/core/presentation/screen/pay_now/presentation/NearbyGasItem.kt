/*
 * Renders one nearby station as a clickable card: a non-interactive map snapshot on top, then
 * brand and address on the left and, when the station has an offering, its price on the right. The
 * card and the snapshot both pass the same station to the caller's onClick. Every station in the
 * list becomes a map annotation through toAnnotation, so the snapshot shows the surrounding
 * stations as well as the selected one. The price is drawn by a platform TextView hosted in
 * AndroidView and fed a spannable string built from the offering's price.
 */
package com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.presentation

import android.view.ContextThemeWrapper
import android.view.View.TEXT_ALIGNMENT_TEXT_END
import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.google.android.gms.maps.model.LatLng
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringSpanUtils
import com.cyvilio.native_tanktaler_android.core.common.util.functions.toSpannableString
import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.domain.models.NearbyPoiItem
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components.GoogleMapSnapShot
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiLocationAnnotationEntity
import com.cyvilio.ui_library.compose.RydCard
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun NearbyGasItem(
    latLng: LatLng?,
    gasStation: NearbyPoiItem,
    allGasStations: List<NearbyPoiItem>,
    onClick: (NearbyPoiItem) -> Unit
) {
    // The fuel offering wins; the wash offering is used only when the fuel one is null. If both
    // are null, no price column is composed and the left column stretches to the card's end.
    val offering = gasStation.fuelPoiProductOffering ?: gasStation.washOffering

    // All card paddings are zero so the snapshot reaches the card edges; spacing is added per
    // column instead.
    RydCard(
        modifier = Modifier.fillMaxWidth(1F),
        onClick = { onClick(gasStation) },
        paddingStart = 0.dp,
        paddingTop = 0.dp,
        paddingEnd = 0.dp,
        paddingBottom = 0.dp
    ) {

        Column {
            // The selected station goes in as annotation and every station, including this one, as
            // items. latLng may be null and is passed through unchanged.
            GoogleMapSnapShot(
                enabled = false,
                annotation = gasStation.toAnnotation(),
                items = allGasStations.map { it.toAnnotation() },
                position = latLng,
                onClick = { onClick(gasStation) }
            )

            ConstraintLayout(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Both references are always created, but rightConstraint is only placed and
                // linked to when an offering exists.
                val (leftConstraint, rightConstraint) = createRefs()
                Column(modifier = Modifier.constrainAs(leftConstraint) {
                    top.linkTo(parent.top, 8.dp)
                    bottom.linkTo(parent.bottom, 16.dp)
                    start.linkTo(parent.start)
                    // Leave room for the price column when an offering is shown
                    if (offering != null) {
                        end.linkTo(rightConstraint.start)
                    } else {
                        end.linkTo(parent.end)
                    }
                    // fillToConstraints sizes the column to exactly the span between its start and
                    // end links. Long brand and address text then ellipsizes instead of running
                    // under the price.
                    width = Dimension.fillToConstraints
                }.padding(start = RydTheme.dimensions.grid.extraLarge * 2)
                    .fillMaxHeight()
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Image(
                            modifier = Modifier
                                .size(20.dp)
                                .align(Alignment.CenterVertically)
                                .padding(end = RydTheme.dimensions.grid.extraLarge),
                            painter = painterResource(id = R.drawable.ic_local_gas_station_black_24dp),
                            contentDescription = ""
                        )

                        // A blank brand skips the Text and leaves only the icon. weight(1f, false)
                        // lets the brand shrink to the row's remaining width without forcing it to
                        // fill that width.
                        if (gasStation.brand.isNotBlank()) {
                            Text(
                                modifier = Modifier
                                    .padding(end = RydTheme.dimensions.grid.extraLarge)
                                    .align(Alignment.CenterVertically)
                                    .weight(1f, false),
                                text = gasStation.brand,
                                softWrap = false,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                style = RydTheme.typography.body1,
                                color = RydTheme.colors.textPrimary
                            )
                        }
                    }
                    // A null or blank address shows nothing; otherwise it wraps to at most two
                    // lines before ellipsizing.
                    gasStation.location.address?.let { address ->
                        if (address.isNotBlank()) {
                            Text(
                                modifier = Modifier.padding(end = RydTheme.dimensions.grid.extraLarge),
                                text = address,
                                softWrap = false,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                                style = RydTheme.typography.caption,
                                color = RydTheme.colors.textPrimary
                            )
                        }
                    }
                }
                offering?.let {
                    Column(modifier = Modifier
                        .constrainAs(rightConstraint) {
                            top.linkTo(parent.top, 8.dp)
                            bottom.linkTo(parent.bottom, 16.dp)
                            end.linkTo(parent.end)
                        }
                        .wrapContentWidth()
                        .padding(end = RydTheme.dimensions.grid.extraLarge * 2),
                        horizontalAlignment = Alignment.End
                    ) {
                        // A null price gives null text, so the TextView shows nothing while the
                        // column is still laid out.
                        val spantext = offering.price?.toSpannableString()
                        val context = LocalContext.current
                        // remember keeps one TextView across recompositions, and the factory hands
                        // back that same instance. The update block reapplies text, appearance,
                        // alignment and color on each update. setTextColor comes after
                        // setTextAppearance so that priceColor replaces any color the appearance
                        // sets.
                        val priceView = remember {
                            val themedContext = ContextThemeWrapper(context, R.style.TextAppearance_Ryd_TextView)
                            TextView(themedContext)
                        }
                        AndroidView(
                            factory = { priceView },
                            update = {
                                StringSpanUtils.enableLinkMovement(it)
                                it.text = spantext
                                it.setTextAppearance(R.style.TextAppearance_AppCompat_Body1)
                                it.textAlignment = TEXT_ALIGNMENT_TEXT_END
                                it.setTextColor(context.getColor(R.color.priceColor))
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Converts a station into the annotation used by the map snapshot. isAral compares the brand
 * uppercased with Kotlin's locale-independent uppercase(), so "Aral" and "aral" both match, while
 * a blank brand gives false.
 */
private fun NearbyPoiItem.toAnnotation() = PoiLocationAnnotationEntity(
    lat = location.latitude,
    lon = location.longitude,
    isTorriLor = isTorriLor,
    isAral = brand.uppercase() == "ARAL",
    hasFuel = hasFuel,
    hasWash = hasWash,
)
