package com.cyvilio.native_tanktaler_android.core.common.extension

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * Top padding of four spacing units; a spacing of 4 gives 16.dp.
 */
@Composable
fun topPaddingModifier(): Modifier {
    return Modifier.padding(
        top = RydTheme.dimensions.spacing * 4
    )
}
