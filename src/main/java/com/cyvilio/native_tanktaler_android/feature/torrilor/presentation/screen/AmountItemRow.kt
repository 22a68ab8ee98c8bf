/*
 * Lays out one or two amount items in a full-width row, sharing the width equally with a fixed
 * gap, and sends taps on either item to one callback with that item's entity.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.cyvilio.torrilor.api.presentation.model.PriceEntity
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun AmountItemRow(
    priceEntity: PriceEntity,
    secondPriceEntity: PriceEntity? = null,
    onClick: (PriceEntity) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth()
    ) {
        AmountItem(
            priceEntity = priceEntity,
            onClick = onClick,
            modifier = Modifier.weight(1f, true)
        )
        // The gap stays even without a second item, so a lone item ends up exactly as wide as each
        // item in a pair.
        Spacer(modifier = Modifier.size(RydTheme.dimensions.grid.medium * 2))
        if (secondPriceEntity != null) {
            AmountItem(
                priceEntity = secondPriceEntity,
                onClick = onClick,
                modifier = Modifier.weight(1f, true)
            )
        } else {
            // Keeps the single item at half width
            Spacer(modifier = Modifier.weight(1f, true))
        }
    }
}
