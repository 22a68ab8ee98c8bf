package com.cyvilio.ui_library.compose.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

private val cornerRadius = 16.dp
private val smallCornerRadius = 4.dp

/**
 * Material and Material 3 get identical shape sets. Medium uses the 16 dp radius and large has
 * square corners.
 */
internal val MaterialShapes = Shapes(
    small = RoundedCornerShape(smallCornerRadius),
    medium = RoundedCornerShape(cornerRadius),
    large = RoundedCornerShape(0.dp)
)

internal val Material3Shapes = androidx.compose.material3.Shapes(
    small = RoundedCornerShape(smallCornerRadius),
    medium = RoundedCornerShape(cornerRadius),
    large = RoundedCornerShape(0.dp),
)
