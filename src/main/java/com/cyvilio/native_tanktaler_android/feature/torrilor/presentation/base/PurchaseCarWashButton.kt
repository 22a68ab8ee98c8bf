/*
 * Renders a full-width tappable card with a single-line label on the left and an arrow icon on the
 * right, and forwards each tap to the caller's onClick.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.RydCardDefaults
import com.cyvilio.ui_library.compose.theme.RydTheme

/**
 * The label defaults to a string resource resolved during composition. The card is always enabled,
 * so a caller cannot disable it through this function.
 */
@Composable
internal fun PurchaseCarWashButton(
   modifier: Modifier = Modifier,
   label: String = stringResource(R.string.scanner_btn_continue_with_go_n_fun),
   onClick: () -> Unit,
) {
   RydCardDefaults(
      modifier = modifier.fillMaxWidth(),
      onClick = { onClick() },
      enabled = true,
      cornerRadius = 16.dp,
   ) {
      Row {
         // weight(1f, true) gives the text all the width left after the 24dp icon, so a long label
         // is ellipsized on one line and the icon is not pushed out.
         Text(
            modifier = Modifier.align(Alignment.CenterVertically).weight(1f, true),
            text = label,
            style = RydTheme.typography.body1,
            color = RydTheme.colors.textPrimary,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
         )

         // Color.Unspecified keeps the drawable's own colors, and the null contentDescription
         // means accessibility services skip the icon.
         Icon(
            modifier = Modifier.size(24.dp).align(Alignment.CenterVertically),
            painter = painterResource(R.drawable.ic_double_arrow_right_circle),
            contentDescription = null,
            tint = Color.Unspecified,
         )
      }
   }
}
