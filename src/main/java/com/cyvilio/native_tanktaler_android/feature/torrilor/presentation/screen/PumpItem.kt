/*
 * Draws one pump as a 56 dp square card showing its name, and tapping it passes that same
 * PumpEntity to onClick. The isAvailable flag drives both the card's opacity and whether it is
 * enabled.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvilio.torrilor.api.presentation.model.PumpEntity
import com.cyvilio.ui_library.compose.RydCard
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun PumpItem(
    pumpEntity: PumpEntity,
    onClick: (pumpEntity: PumpEntity) -> Unit,
) {
    RydCard(
        modifier = Modifier
            .size(56.dp)
            .alpha(if (pumpEntity.isAvailable) 1f else 0.4f),
        onClick = remember(onClick, pumpEntity) {
            { onClick(pumpEntity) }
        },
        enabled = pumpEntity.isAvailable,
        elevation = 2.dp,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The explicit fontSize takes precedence over the size in the title style. A single
            // line with an ellipsis makes a long name get cut inside the 56 dp square instead of
            // wrapping.
            Text(
                text = pumpEntity.name,
                color = RydTheme.colors.textPrimary,
                fontSize = 26.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = RydTheme.typography.title,
            )
        }
    }
}
