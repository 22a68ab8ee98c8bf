/*
 * Shows a two-tab row for a vehicle's profile. The caller owns the selection: it passes in the
 * selected index and gets the tapped tab's index back through onTabChange, so the highlight moves
 * only when the caller updates index.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.vehicle.overview

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun VehicleTabSwitcher(
    index: Int,
    onTabChange: (Int) -> Unit,
) {
    val ctx = LocalContext.current
    // The list order sets the index mapping. 0 is the services tab and 1 is the info tab.
    val tabs = listOf(
        ctx.resources.getString(R.string.PROFILE_vehicle_tab_services_head),
        ctx.resources.getString(R.string.PROFILE_vehicle_tab_info_head)
    )
    Column {
        TabRow(
            selectedTabIndex = index,
            backgroundColor = Color.Transparent,
            contentColor = Color.White
        ) {

            tabs.forEachIndexed { i, title ->
                val isSelected = index == i

                // Material's Tab dims selectedContentColor by default for unselected tabs.
                Tab(
                    selected = isSelected,
                    onClick = { onTabChange.invoke(i) },
                    text = {
                        Text(title, style = RydTheme.typography.caption2)
                    },
                    selectedContentColor = RydTheme.colors.primary
                )
            }
        }
    }
}
