/*
 * Shows one price as a tappable card labelled with formatPriceRoundedUp's text, handing the tapped
 * PriceEntity back through onClick.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.utils.formatPriceRoundedUp
import com.cyvilio.torrilor.api.presentation.model.PriceEntity
import com.cyvilio.ui_library.compose.RydCard
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * The caller's modifier styles only the card; the inner text always keeps its own wrapContentSize
 * modifier.
 */
@Composable
fun AmountItem(
    priceEntity: PriceEntity,
    onClick: (PriceEntity) -> Unit,
    modifier: Modifier
) {


    // The click lambda captures priceEntity, so each card reports exactly the price it displays.
    RydCard(
        modifier,
        { onClick(priceEntity) }
    ) {
        Text(
            text = formatPriceRoundedUp(priceEntity),
            color = RydTheme.colors.textPrimary,
            modifier = Modifier.wrapContentSize(),
            textAlign = TextAlign.Center,
            style = RydTheme.typography.body1
        )
    }
}
