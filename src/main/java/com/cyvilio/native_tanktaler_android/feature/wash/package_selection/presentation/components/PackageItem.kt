/*
 * Renders one selectable wash package card in Compose. PackageItem draws a rounded, clickable box
 * whose border turns to the primary color when selected. Inside it stacks NamePriceRow, a divider,
 * and then either OfferingList or a gray fallback message. OfferingList turns each offering string
 * into a BulletItem line. No state is held here: selection and click handling come from the caller
 * through selected and onClick.
 */
package com.cyvilio.native_tanktaler_android.feature.wash.package_selection.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.ProvideThemeOverlay
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Draws one BulletItem per string in list order, so duplicate strings appear twice; PackageItem
 * only calls it with a non-empty list.
 */
@Composable
fun OfferingList(offerings: List<String>) {
    Column(
        modifier = Modifier.padding(top = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        offerings.forEach {
            BulletItem(title = it)
        }
    }
}

@Composable
fun BulletItem(title: String) {
    Row(
        verticalAlignment = Alignment.Top,
    ) {
        // The bullet is part of the text itself, so a wrapped title continues at the text's left
        // edge under the bullet. The weight makes the text take the row's full width so long
        // titles wrap.
        Text(
            text = "\u2022 $title",
            modifier = Modifier
                .weight(weight = 1f, fill = true)
                .padding(bottom = 4.dp),
            color = RydTheme.colors.textPrimary,
            fontSize = 12.sp,
            style = RydTheme.typography.caption
        )
    }
}

@Composable
fun NamePriceRow(name: String, price: String) {
    Row(
        verticalAlignment = Alignment.Top,
    ) {
        // The weight lets the column fill the row, so long names and prices wrap inside the
        // card.
        Column(
            modifier = Modifier.weight(weight = 1f, fill = true),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Name and price sit stacked in one column, name in body1 above and price in subtitle
            // below, not side by side.
            Text(
                text = name,
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.body1,
            )

            Text(
                text = price,
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.subtitle,
            )
        }
    }
}

@Composable
fun PackageItem(
    modifier: Modifier = Modifier,
    name: String,
    price: String,
    offerings: List<String>,
    selected: Boolean,
    onClick: () -> Unit,
) {
    ProvideThemeOverlay {
        // Modifier order matters: clip comes before background so the fill follows the 12dp
        // corners. Clickable comes after clip and border, so the ripple is clipped and the whole
        // card is the touch target. Padding is last, so content is inset by twice the spacing
        // without shrinking the click area.
        Column(
            modifier = modifier
                .clip(shape = RoundedCornerShape(12.dp))
                .background(color = RydTheme.colors.background)
                .border(
                    width = 1.dp,
                    color = if (selected) RydTheme.colors.primary else RydTheme.colors.border,
                    shape = RoundedCornerShape(12.dp),
                )
                .clickable(onClick = onClick)
                .padding(all = RydTheme.dimensions.spacing * 2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            NamePriceRow(name = name, price = price)

            // Separates name and price from the offerings, with one spacing unit above and below.
            Divider(
                modifier = Modifier.padding(vertical = RydTheme.dimensions.spacing),
                color = RydTheme.colors.border
            )

            // An empty offerings list shows a localized notice instead of an empty bullet column.
            if (offerings.isNotEmpty()) {
                OfferingList(offerings = offerings)
            } else {
                Text(
                    modifier = Modifier.padding(top = RydTheme.dimensions.spacing),
                    text = stringResource(id = R.string.washwiss_subscription_field_noofferings),
                    color = Color.Gray,
                    fontSize = 12.sp,
                    style = RydTheme.typography.caption
                )
            }
        }
    }
}
