/*
 * Renders a hint screen inside BaseScreen with a close icon in the nav bar, a scrollable column
 * holding a fixed illustration and a description string, and a button below them. It keeps no
 * state of its own. uiEntity only supplies staticUIEntity to BaseScreen, and both user actions go
 * straight back to the caller through onClose and onSelectPump.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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

/**
 * Stateless composable, so the caller decides what closing and pump selection do, and recomposing
 * with new callbacks or a new uiEntity is enough to change behaviour.
 */
@Composable
fun UsageHintAralScreen(
    uiEntity: TorriLorUIStateEntity.AralHint,
    onClose: () -> Unit,
    onSelectPump: () -> Unit,
) {
    // staticUIEntity is handed to BaseScreen unchanged, while the top bar and content slots are
    // filled here.
    BaseScreen(
        uiEntity = uiEntity.staticUIEntity,
        topBarComposable = {
            RydNavBar(
                title = LocalContext.current.getString(R.string.txn_topup_title),
                iconRes = R.drawable.ic_x_16dp,
                onClick = onClose,
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = RydTheme.dimensions.screenPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Pairs with the spacer above the button: both have weight 1F, so any height the
                // Column gives to weighted children is split evenly between the gap above the icon
                // and the gap above the button.
                Spacer(modifier = Modifier.weight(1F))
                // Tint is Unspecified so the drawable keeps its own colours instead of taking
                // LocalContentColor, and the null description marks it as decorative for
                // accessibility services.
                Icon(
                    painter = painterResource(R.drawable.ic_aral_hint),
                    contentDescription = null,
                    modifier = Modifier
                        .size(160.dp)
                        .align(Alignment.CenterHorizontally),
                    tint = Color.Unspecified,
                )
                // Long translations are capped at 12 lines and cut off with an ellipsis.
                Text(
                    text = LocalContext.current.getString(R.string.txn_topup_usage_aral_description),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = RydTheme.dimensions.spacing * 3),
                    color = RydTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 12,
                    style = RydTheme.typography.body1,
                )
                Spacer(modifier = Modifier.weight(1F))
                // Takes 60% of the column width and is centred by the column's horizontal
                // alignment.
                RydButton(
                    onClick = onSelectPump,
                    modifier = Modifier.fillMaxWidth(fraction = 0.6F),
                    text = LocalContext.current.getString(R.string.txn_topup_select_pump_button)
                )
            }
        },
    )
}
