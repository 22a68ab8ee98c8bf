/*
 * Composable screen that shows a usage hint before the user picks a pump. It hands
 * uiEntity.baseEntity to BaseScreen, which takes two slots: a navigation bar with a close icon as
 * the content, and a scrollable, centred column as the bottom content. That column holds an info
 * icon, a description text and a select-pump button. Neither callback is wrapped, so onClose and
 * onSelectPump go straight to the nav bar icon and the button. The screen keeps no state of its
 * own apart from the remembered scroll position.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BaseScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.ui_library.compose.RydButton
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun UsageHintRepsolScreen(
    uiEntity: TorriLorUIStateEntity.RepsolHint,
    onClose: () -> Unit,
    onSelectPump: () -> Unit
) {
    BaseScreen(
        uiEntity = uiEntity.baseEntity,
        content = {
            RydNavBar(
                title = LocalContext.current.getString(R.string.txn_topup_title),
                iconRes = R.drawable.ic_x_16dp,
                onClick = onClose
            )
        },
        bottomContent = {
            Column(
                modifier = Modifier.fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = RydTheme.dimensions.grid.large),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This spacer and the one below have equal weight 1f, so any spare height is split
                // evenly above the icon and between the text and the button.
                Spacer(Modifier.weight(1f))
                Icon(
                    painter = painterResource(R.drawable.ic_info),
                    contentDescription = null,
                    modifier = Modifier.size(160.dp).align(Alignment.CenterHorizontally),
                    tint = RydTheme.colors.primary,
                )
                // The text is cut with an ellipsis after 12 lines, and its top padding is three
                // small grid units.
                Text(
                    text = LocalContext.current.getString(R.string.txn_topup_usage_description),
                    modifier = Modifier.fillMaxWidth(fraction = 1f).padding(top = RydTheme.dimensions.grid.small * 3),
                    color = RydTheme.colors.primary,
                    style = RydTheme.typography.body1,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 12,
                )
                Spacer(Modifier.weight(1f))
                // The button takes 60% of the column width and is centred by the column's
                // horizontalAlignment.
                RydButton(
                    text = LocalContext.current.getString(R.string.txn_topup_select_pump_button),
                    onClick = onSelectPump,
                    modifier = Modifier.fillMaxWidth(fraction = 0.6f)
                )
            }
        }
    )
}
