/*
 * Shows a form where the user says whether the tank was filled completely and enters a kilometer
 * reading, then passes both to the caller through onSubmit. The toggle index and the kilometer
 * text are Compose state held by remember in this composable. The EditText is inflated from an XML
 * layout through view binding and writes into that state from its text listener. The confirm
 * button reads both values only when tapped, and a reading that does not parse as an Int reaches
 * onSubmit as null.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.core.widget.doOnTextChanged
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.TxnTopupConsumptionLayoutBinding
import com.cyvilio.native_tanktaler_android.core.common.util.functions.toOverlayStyleRes
import com.cyvilio.ui_library.compose.RydButton
import com.cyvilio.ui_library.compose.RydNavBar
import com.cyvilio.ui_library.compose.RydToggle
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun ConsumptionScreen(
    onSubmit: (kilometers: Int?, isFull: Boolean) -> Unit
) {
    // The nav bar sits outside the scrolling column, so it stays in place while the form scrolls
    // beneath it.
    Column(modifier = Modifier.fillMaxSize()) {
        RydNavBar(title = LocalContext.current.resources.getString(R.string.txn_topup_consumption_nav_title))

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(
                    start = RydTheme.dimensions.grid.extraSmall,
                    end = RydTheme.dimensions.grid.small,
                    bottom = RydTheme.dimensions.grid.medium
                )
        ) {
            Text(
                text = LocalContext.current.getString(R.string.txn_topup_consumption_title),
                color = RydTheme.colors.primary,
                style = RydTheme.typography.title,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(top = RydTheme.dimensions.grid.extraSmall * 2, bottom = RydTheme.dimensions.grid.extraSmall)
            )
            Text(
                text = LocalContext.current.getString(R.string.txn_topup_consumption_description),
                color = RydTheme.colors.primary,
                style = RydTheme.typography.body2,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(1f)
            )
            Text(
                text = LocalContext.current.getString(R.string.txn_topup_consumption_tank_level_label),
                color = RydTheme.colors.primaryDark,
                style = RydTheme.typography.caption,
                textAlign = TextAlign.Start,
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(top = RydTheme.dimensions.grid.extraSmall * 3)
            )
            // The order of this list fixes what the toggle index means: 0 is the full-tank label
            // and 1 the not-full label, which is why onSubmit treats only index 0 as full.
            val tankLevels = listOf(
                LocalContext.current.getString(R.string.txn_topup_consumption_tank_level_full),
                LocalContext.current.getString(R.string.txn_topup_consumption_tank_level_not_full)
            )
            // Starts at 1, so the not-full option is preselected and isFull is false unless the
            // user changes it; remember keeps the value across recompositions but not across a
            // recreated activity.
            var selectedTankLevelIndex by remember { mutableStateOf(1) }
            // Holds the raw field text rather than a number; conversion happens only on submit.
            var kilometers by remember { mutableStateOf("") }

            RydToggle(
                items = tankLevels,
                modifier = Modifier
                    .padding(top = RydTheme.dimensions.grid.extraSmall * 2),
                selectedIndex = selectedTankLevelIndex,
                onCheckedChange = {
                    selectedTankLevelIndex = it
                }
            )
            // Wrapping the inflater's context with this style makes the inflated XML views take
            // the overlay that matches the current RydTheme.
            val themeStyleRes = RydTheme.themeOverlay.toOverlayStyleRes()
            // Text changes touching more characters than this at once are ignored
            val maxLength = 7
            // The trailing update block is empty, so later changes to kilometers are never pushed
            // back into the EditText; the EditText keeps its own text and only reports it upward.
            AndroidViewBinding(
                factory = { _, parent, attachToParent ->
                    TxnTopupConsumptionLayoutBinding.inflate(
                        LayoutInflater.from(ContextThemeWrapper(parent.context, themeStyleRes)),
                        parent,
                        attachToParent
                    ).apply {
                        this.txnTopupKmEditText.setHint(R.string.txn_topup_consumption_km_hint)
                        // count is the number of characters inserted by one change, so ordinary
                        // typing with count 1 always copies the whole field text into kilometers.
                        this.txnTopupKmEditText.doOnTextChanged { text, _, _, count ->
                            if (count <= maxLength) {
                                kilometers = text.toString()
                            }
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(top = RydTheme.dimensions.grid.extraSmall * 3)
            ) {
            }
            Spacer(modifier = Modifier.weight(1f))
            // On tap, toIntOrNull turns the text into the reading: "" or "12a" gives null, "1500"
            // gives 1500, and a number above Int.MAX_VALUE also gives null.
            RydButton(
                text = LocalContext.current.getString(R.string.txn_topup_complete_confirm_button),
                onClick = {
                    onSubmit(kilometers.toIntOrNull(), selectedTankLevelIndex == 0)
                },
                modifier = Modifier.fillMaxWidth(0.6f)
            )
        }
    }
}
