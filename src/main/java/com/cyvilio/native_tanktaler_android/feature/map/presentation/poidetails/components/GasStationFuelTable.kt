/*
 * Renders a station's offerings section in Compose. PoiOfferingsSection picks a layout from the
 * offering state, and FuelTypeRow draws one row with a name, an optional last-update line and a
 * price. In the Available case, wash offerings are dropped whenever any other offering exists.
 * Each remaining offering's price entity is turned into a spannable and handed to a row. The price
 * is drawn by an embedded TextView, which renders the spans directly.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poidetails.components

import android.text.SpannableStringBuilder
import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.util.functions.toSpannableString
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.ProductGroup
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiDetailsOfferingsEntity
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Shows the name and last update on the left and the price right-aligned on the right. A null
 * lastUpdate leaves out the whole second line, and a null price leaves the TextView with no text.
 */
@Composable
fun FuelTypeRow(
    lastUpdate: String?,
    fuelType: String,
    price: SpannableStringBuilder?,
) {
    // Read during composition because the remember block below cannot read composition locals, yet
    // it needs a Context to build the themed TextView.
    val context = LocalContext.current
    Row(
        modifier = Modifier.padding(horizontal = RydTheme.dimensions.spacing * 2),
    ) {
        // Has no width modifier, so it takes its natural width and the price Box takes the rest of
        // the row.
        Column(
            modifier = Modifier.padding(
                start = RydTheme.dimensions.spacing / 2,
                top = RydTheme.dimensions.spacing / 2,
                end = RydTheme.dimensions.spacing / 2,
            ),
        ) {
            Text(
                text = fuelType,
                textAlign = TextAlign.Start,
                style = RydTheme.typography.subtitle,
                color = RydTheme.colors.textPrimary,
                maxLines = 1,
            )
            // The label and the value sit in their own Row so that they share one line, with
            // different styles and colours.
            if (lastUpdate != null) {
                Row {
                    Text(
                        text = stringResource(id = R.string.pois_last_update) + ": ",
                        textAlign = TextAlign.Start,
                        style = RydTheme.typography.caption2,
                        color = RydTheme.colors.textSecondary,
                        maxLines = 1,
                    )
                    Text(
                        text = lastUpdate,
                        textAlign = TextAlign.Start,
                        style = RydTheme.typography.caption,
                        color = RydTheme.colors.textPrimary,
                        maxLines = 1,
                    )
                }
            }
        }
        // The price is a spannable, so it is rendered by a classic TextView
        val priceView = remember { TextView(ContextThemeWrapper(context, R.style.PriceTextView)) }
        // fillMaxWidth lets the Box take the space the Column leaves. CenterEnd pins the price to
        // the right edge, and CenterVertically centres it against a one- or two-line Column.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterVertically),
        ) {
            // The factory returns the remembered instance, so the same TextView survives
            // recomposition. Only update runs again, and it reassigns the text whenever price
            // changes.
            AndroidView(
                factory = { priceView },
                modifier = Modifier.align(Alignment.CenterEnd),
                update = { view -> view.text = price },
            )
        }
    }
}

@Composable
internal fun PoiOfferingsSection(
    poiDetailsUIEntity: PoiDetailsEntity,
) {
    val offerings = poiDetailsUIEntity.productsOffering

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only the two cases below draw anything. Any other state leaves the Column empty.
        when (offerings) {
            is PoiDetailsOfferingsEntity.Available -> {
                val allOfferings = offerings.offerings
                // True when the list is empty or holds only WASH entries. For example, [WASH,
                // WASH] gives true, while [WASH, any other group] gives false.
                val hasNoFuelOfferings = allOfferings.filter { offering ->
                    offering.productGroup != ProductGroup.WASH
                }.isEmpty()
                // Title depends on whether any non-wash offering exists
                val title =
                    if (hasNoFuelOfferings) stringResource(id = R.string.torriLor_current_offering) else
                        stringResource(id = R.string.pois_prices)
                Text(
                    text = title,
                    textAlign = TextAlign.Start,
                    style = RydTheme.typography.subtitle,
                    color = RydTheme.colors.textSecondary,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    maxLines = 1,
                )

                // The error line is placed between the title and the spacer, so it shows above the
                // rows that are still listed.
                if (offerings.showRefreshFailedNotification) {
                    Text(
                        text = stringResource(id = R.string.pois_refresh_fuel_types_failed),
                        style = RydTheme.typography.caption,
                        color = RydTheme.colors.error,
                        modifier = Modifier.padding(
                            start = 16.dp,
                        ),
                        maxLines = 1,
                    )
                }
                Spacer(modifier = Modifier.size(16.dp))
                // With fuel present, [fuel A, WASH, fuel B] becomes [fuel A, fuel B]. With only
                // washes, every entry is kept and is listed under the current-offering title, so
                // the section never loses its rows to the filter.
                val filteredOfferings = allOfferings.filter { offering ->
                    hasNoFuelOfferings || (offering.productGroup != ProductGroup.WASH)
                }

                filteredOfferings.forEach { offering ->
                    val fuelType = offering.title
                    // Converted again on each recomposition. The row's TextView then receives the
                    // new builder through its update block.
                    val price = offering.priceEntity.toSpannableString()
                    FuelTypeRow(
                        lastUpdate = offering.lastUpdate,
                        fuelType = fuelType,
                        price = price
                    )
                }
                // Drawn after the rows even when the filtered list is empty, so the section keeps
                // its bottom divider.
                PoiDetailsComponentSeparator()
            }

            is PoiDetailsOfferingsEntity.TorriLorInformation -> {
                // Uses the same prices title as the Available case, but with theme-based
                // horizontal padding instead of a fixed 16.dp.
                val title =
                    stringResource(id = R.string.pois_prices)
                Text(
                    text = title,
                    textAlign = TextAlign.Start,
                    style = RydTheme.typography.subtitle,
                    color = RydTheme.colors.textSecondary,
                    modifier = Modifier.padding(horizontal = RydTheme.dimensions.spacing * 2),
                    maxLines = 1,
                )
                Spacer(modifier = Modifier.size(16.dp))

                // Shows a fixed status string in place of price rows. No offering data from the
                // state is read in this case.
                Text(
                    text = stringResource(id = R.string.torriLor_offering_pump_status_freesale),
                    color = Color.Black,
                    style = RydTheme.typography.subtitle,
                    modifier = Modifier.padding(horizontal = RydTheme.dimensions.spacing * 2),
                )
                PoiDetailsComponentSeparator()
            }

            else -> Unit
        }
    }
}
