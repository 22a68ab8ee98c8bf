/*
 * Draws one entry of the points-of-interest list: a 10dp leading marker slot, then a rounded
 * clickable card listing the item's matching offerings and its distance, with either a price
 * column or an empty badge on the right. PoiListItem converts the distance to kilometres and
 * formats it before laying anything out. The NumberFormat it uses is held in a file-level field,
 * created on the first composition that has a distance and then shared by every item.
 * OfferingIconLabel draws one line of the offering list.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.util.functions.toAnnotatedString
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.PoiItemProductOffering
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.models.PoiItemEntity
import com.cyvilio.ui_library.compose.theme.RydTheme
import com.cyvilio.ui_library.compose.theme.TertiaryOverlay
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

// Created lazily on first use and reused for all distance labels
private var distanceFormat: NumberFormat? = null

/**
 * Draws a 20dp icon next to a one-line caption that ends in an ellipsis when space runs out, with
 * no content description for the icon.
 */
@Composable
fun OfferingIconLabel(
    iconRes: Int,
    label: String
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            modifier = Modifier.size(20.dp),
            imageVector = ImageVector.vectorResource(id = iconRes),
            contentDescription = null
        )
        Text(
            text = label,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = RydTheme.typography.caption2
        )
    }
}

@Composable
fun PoiListItem(
    poiItemEntity: PoiItemEntity,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // A null distance leads to an empty label, and the check before the distance Text then leaves
    // that Text out.
    val distance = poiItemEntity.distance
    val formattedDistance = if (distance != null) {
        // The value is divided by 1000 before formatting. For example, 1234 becomes 1.234, which
        // formats as 1.2 in an English locale.
        val distanceKm = distance / 1000.0
        // The formatter is built only when the shared field is null. Later compositions reuse it,
        // so changes made to it here affect every item.
        val format = distanceFormat ?: NumberFormat.getInstance(Locale.getDefault()).also {
            distanceFormat = it
            (it as DecimalFormat).decimalFormatSymbols = DecimalFormatSymbols()
            it.isGroupingUsed = true
            // With one fraction digit and HALF_UP rounding, 1250 m gives 1.3 and 999 m gives 1.
            // Grouping turns 12345678 m into 12,345.7 in an English locale.
            it.roundingMode = RoundingMode.HALF_UP
        }
        // The setup block above never sets the fraction digits, so this check applies the
        // one-digit limit. It runs on every composition, so the limit is restored if the shared
        // formatter was changed.
        if (format.maximumFractionDigits != 1) {
            format.maximumFractionDigits = 1
        }
        // The formatted number is placed into the kilometre string resource, so the unit text
        // comes from resources.
        stringResource(R.string.poi_list_distance_km, format.format(distanceKm))
    } else {
        ""
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both branches take up 10dp, so cards line up whether or not the image is shown.
        if (poiItemEntity.isTorriLor) {
            Image(
                modifier = Modifier.size(10.dp),
                painter = painterResource(R.drawable.ic_ryd_pay_small_no_text),
                contentDescription = null
            )
        } else {
            Spacer(
                modifier = Modifier.size(10.dp)
            )
        }
        // Passing onClick to the Surface makes the whole card one click target.
        Surface(
            onClick = onClick,
            shape = RoundedCornerShape(12.dp),
            color = TertiaryOverlay.colors.surface,
            contentColor = RydTheme.colors.onSurface,
            border = BorderStroke(1.dp, TertiaryOverlay.colors.border),
            content = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = RydTheme.dimensions.spacing,
                            vertical = RydTheme.dimensions.spacing * 2
                        ),
                    horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.spacing / 2),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With fill set to true, this row takes all width left over after the
                    // right-hand column, which pushes the price or badge to the card's end.
                    Row(
                        modifier = Modifier
                            .weight(1f, true),
                        horizontalArrangement = Arrangement.spacedBy(RydTheme.dimensions.spacing / 2),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // With fill set to false, the offering column may be narrower than its
                        // share, which leaves room for the distance text beside it.
                        Column(
                            modifier = Modifier.weight(1f, false),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Adds one icon-and-label line per matching offering, in list order.
                            // The icon is picked by subtype: lightning for Ev, pump for Gas, car
                            // wash for Wash.
                            poiItemEntity.matchingProductOfferings.forEachIndexed { index, offering ->
                                val iconRes = when (offering) {
                                    is PoiItemProductOffering.Ev -> R.drawable.ic_lightning
                                    is PoiItemProductOffering.Gas -> R.drawable.ic_gas_pump
                                    is PoiItemProductOffering.Wash -> R.drawable.ic_car_wash
                                }
                                // The first offering always shows the brand. Any later Wash
                                // offering shows "WASH", and later Ev or Gas offerings repeat the
                                // brand. For example, [Gas, Wash] gives brand then "WASH", while
                                // [Wash] alone gives brand.
                                val label =
                                    if (index > 0 && offering is PoiItemProductOffering.Wash) {
                                        "WASH"
                                    } else {
                                        poiItemEntity.brand
                                    }
                                OfferingIconLabel(iconRes, label)
                            }
                        }
                        if (formattedDistance.isNotEmpty()) {
                            Text(
                                text = formattedDistance,
                                color = Color.Gray,
                                maxLines = 1,
                                style = RydTheme.typography.body2
                            )
                        }
                    }
                    // When both flags are set, no prices are shown. Only an empty rounded Surface
                    // in the secondary colour is drawn.
                    if (poiItemEntity.isTorriLor && poiItemEntity.isOffline) {
                        Surface(
                            shape = RoundedCornerShape(6.dp),
                            color = RydTheme.colors.secondary,
                            contentColor = RydTheme.colors.onSurface,
                            content = {}
                        )
                    } else {
                        // The price column appears only if at least one offering has a non-null,
                        // non-empty price. If every price is missing, nothing is drawn on the
                        // right.
                        val priceIsDefined =
                            poiItemEntity.matchingProductOfferings.any {
                                val price = it.productOffering.price
                                price != null && !price.isEmpty()
                            }
                        if (priceIsDefined) {
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // Every offering gets a Text, and one without a price gets an
                                // empty string. This keeps one price line per offering, in the
                                // same order as the offering column. For example, [priced Gas,
                                // unpriced Wash] gives the Gas price, then a blank line.
                                poiItemEntity.matchingProductOfferings.forEach { item ->
                                    val price = item.productOffering.price
                                    val styledPrice =
                                        if (price != null && !price.isEmpty()) {
                                            price.toAnnotatedString()
                                        } else {
                                            AnnotatedString("")
                                        }
                                    Text(
                                        text = styledPrice,
                                        maxLines = 1,
                                        style = RydTheme.typography.body1
                                    )
                                }
                            }
                        }
                    }
                }
            }
        )
    }
}
