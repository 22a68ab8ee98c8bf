package com.cyvilio.native_tanktaler_android.core.common.extension

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Top padding of the medium grid step (16.dp).
 */
@Composable
fun topPaddingModifier(): Modifier {
    return Modifier.padding(
        top = RydTheme.dimensions.grid.medium
    )
}
