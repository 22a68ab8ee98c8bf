/*
 * Holds one shared composable lambda for a bottom-sheet header: a title above a description,
 * aligned to the top start, with a small gap below.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.RydTheme

internal object PoisListBottomSheetLambda {

    val instance: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title and description share the default text colour and differ only in typography,
            // headline versus body1.
            Text(
                text = stringResource(id = R.string.map_bottom_sheet_title),
                color = RydTheme.colorTokens.text.default,
                style = RydTheme.typography.headline
            )
            Text(
                text = stringResource(id = R.string.map_bottom_sheet_description),
                color = RydTheme.colorTokens.text.default,
                style = RydTheme.typography.body1
            )
            // The spacer comes after both texts, so the gap falls below the description, while the
            // two texts stack with no space between them.
            Spacer(modifier = Modifier.size(RydTheme.dimensions.grid.small))
        }
    }
}
