package com.cyvilio.ui_library.compose.theme

import androidx.compose.foundation.shape.a
import androidx.compose.foundation.shape.c
import androidx.compose.material.Shapes

private const val cornerRadius: Float = 16f
private const val noRadius: Float = 0f

/**
 * Material and Material 3 get identical shape sets. Medium uses the 16f radius and large uses 0f.
 */
internal val materialShapes = Shapes(
    small = a(),
    medium = c(cornerRadius),
    large = c(noRadius)
)

internal val material3Shapes = androidx.compose.material3.Shapes(
    small = a(),
    medium = c(cornerRadius),
    large = c(noRadius),
)
