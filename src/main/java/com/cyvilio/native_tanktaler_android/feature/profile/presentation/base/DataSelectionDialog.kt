/*
 * Shows a modal dialog with a title above a scrolling list of text options, each followed by a
 * thin divider. Tapping an option passes its string to onOptionSelected, and a dismiss from the
 * dialog window goes to onDismissRequest. The composable keeps no state, so the caller decides
 * when it shows and whether a selection also closes it.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.base

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun DataSelectionDialog(
    title: String,
    optionsList: List<String>,
    onOptionSelected: (String) -> Unit,
    onDismissRequest: () -> Unit,
) {
    Dialog(
        onDismissRequest = {
            onDismissRequest()
        }
    ) {
        // The card takes 80% of the width the dialog allows, and its corner radius and inner
        // padding are both twice the theme spacing.
        Column(
            Modifier
                .fillMaxWidth(0.8F)
                .clip(RoundedCornerShape(RydTheme.dimensions.spacing * 2))
                .background(Color.White)
                .padding(
                    RydTheme.dimensions.spacing * 2
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = RydTheme.colors.textPrimary,
                style = RydTheme.typography.title,
            )

            Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 4))

            // Only visible rows are composed, so a long optionsList scrolls inside the dialog.
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(
                    RydTheme.dimensions.spacing * 2
                )
            ) {
                // Rows follow list position, so duplicate strings each get their own row, and
                // tapping either one reports the same value.
                items(optionsList) {
                    Column {
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // Here it is this row's option string, handed back unchanged.
                                    onOptionSelected(it)
                                },
                            text = it,
                            color = RydTheme.colors.textPrimary,
                            textAlign = TextAlign.Start,
                            style = RydTheme.typography.body1
                        )
                        // 12dp separates the text from its divider, and the last option gets a
                        // divider too because every row draws one.
                        Spacer(modifier = Modifier.size(12.dp))
                        // divider below each option
                        Box(
                            modifier = Modifier
                                .height(1.dp)
                                .background(Color.LightGray)
                                .fillMaxWidth()
                        )
                    }
                }
            }
        }
    }
}
