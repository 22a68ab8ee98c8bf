package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyvilio.torrilor.api.presentation.model.PumpEntity

/**
 * Lays out a row of up to three pumps: the first is required, and the second and third may be
 * null.
 */
@Composable
fun PumpItemRow(
    spacing: Float,
    pumpEntity: PumpEntity,
    secondPump: PumpEntity?,
    thirdPump: PumpEntity?,
    onClick: (PumpEntity) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth()
    ) {
        PumpItem(pumpEntity = pumpEntity, onClick = onClick)
        Spacer(modifier = Modifier.width(spacing.dp))
        // Missing pumps keep their slot so the row stays aligned
        secondPump?.let { PumpItem(pumpEntity = it, onClick = onClick) } ?: Spacer(modifier = Modifier.size(56.dp))
        // This gap is emitted even when secondPump is null, so the third slot keeps a fixed position.
        // For example, spacing = 8 always puts 16dp of gaps between the three slots.
        Spacer(modifier = Modifier.width(spacing.dp))
        thirdPump?.let { PumpItem(pumpEntity = it, onClick = onClick) } ?: Spacer(modifier = Modifier.size(56.dp))
    }
}
