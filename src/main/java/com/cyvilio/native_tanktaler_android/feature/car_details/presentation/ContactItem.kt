/*
 * Renders one contact entry for the car details screen: a card titled from the contact, an
 * optional agent photo, and a text column with the agent name, an optional message and one
 * tappable row per link. All data comes from the given ContactEntity, and the composable keeps no
 * state of its own. Taps on a link row are only forwarded through onLinkClicked, so the caller
 * decides what a link does.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base.DetailItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base.NetworkImage
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.ContactEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.ContactLinkEntity
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
internal fun ContactItem(contactEntity: ContactEntity, onLinkClicked: (ContactLinkEntity) -> Unit) {
    // DetailItem receives the contact title and wraps the whole row below as its content.
    DetailItem(title = contactEntity.title) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
        ) {
            // A null, empty or whitespace-only URL drops both the photo column and the 50dp
            // spacer, so the text column then takes the full row width.
            if (contactEntity.agentImageUrl.isNullOrBlank().not()) {
                // Both this column and the text column use weight 1f with fill, so after the
                // spacer they split the remaining width equally.
                Column(
                    modifier = Modifier.weight(1f, true),
                    verticalArrangement = Arrangement.Center,
                ) {
                    // The box has a fixed 142dp width inside the weighted column and fills its
                    // height with the primary colour behind the photo.
                    Box(
                        modifier = Modifier
                            .width(142.dp)
                            .fillMaxHeight()
                            .background(RydTheme.colors.primary),
                        contentAlignment = Alignment.Center
                    ) {
                        // Padding comes before background in the chain, so the rounded background
                        // with 8dp bottom corners is drawn inside the 18dp inset, and the image is
                        // cropped to fit.
                        NetworkImage(
                            contactEntity.agentImageUrl,
                            modifier = Modifier
                                .padding(18.dp)
                                .background(
                                    color = RydTheme.colors.primary,
                                    shape = RoundedCornerShape(0.dp, 0.dp, 8.dp, 8.dp)
                                ),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
                // Inside a Row only the 50dp width adds a horizontal gap between the photo and the
                // text.
                Spacer(
                    modifier = Modifier
                        .height(RydTheme.dimensions.spacing * 2)
                        .width(50.dp)
                )
            }
            Column(
                modifier = Modifier.weight(1f, true),
                verticalArrangement = Arrangement.Center,
            ) {
                // The agent name is always shown, even when the photo is absent.
                Text(
                    text = contactEntity.agentName,
                    modifier = Modifier.fillMaxWidth(),
                    style = RydTheme.typography.body1,
                    color = RydTheme.colors.primary,
                )
                // The check is isNotEmpty, so text made only of spaces still produces a padded
                // Text.
                if (contactEntity.text.isNotEmpty()) {
                    Text(
                        text = contactEntity.text,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = RydTheme.dimensions.spacing),
                        style = RydTheme.typography.body1,
                        color = RydTheme.colors.primary,
                    )
                }
                // Each link becomes its own row, and an empty list shows no rows. clickable is
                // applied before padding, so the top gap of spacing times two also responds to
                // taps.
                contactEntity.links.forEach { linkUiModel ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onLinkClicked(linkUiModel) }
                            .padding(top = RydTheme.dimensions.spacing * 2),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Icon chosen by the position of the link type
                        val iconResId: Int = when (linkUiModel.type.ordinal) {
                            // Ordinal 0 maps to the phone drawable, 1 to the info panel drawable,
                            // 2 to the car drawable and 3 to the mail drawable.
                            0 -> R.drawable.ic_phone_dark_10_10
                            1 -> R.drawable.ic_info_panel_i_dark_14_14
                            2 -> R.drawable.ic_car_dark_10_9
                            3 -> R.drawable.ic_mail_dark_10_8
                            else -> 0
                        }
                        // The icon is tinted with the accent colour, matching the link text beside
                        // it.
                        Icon(
                            painter = painterResource(iconResId),
                            contentDescription = "",
                            tint = RydTheme.colors.accent
                        )
                        // A non-empty label wins. For example, label "Support" with text "x" shows
                        // "Support", while an empty label shows "x".
                        val name = when {
                            linkUiModel.label.isNotEmpty() -> {
                                linkUiModel.label
                            }
                            else -> linkUiModel.text
                        }
                        // The 4dp start padding keeps the link name off the icon.
                        Text(
                            text = name,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 4.dp),
                            style = RydTheme.typography.body1,
                            color = RydTheme.colors.accent
                        )
                    }
                }
            }
        }
    }
}
