/*
 * Shows a bottom-sheet body asking a guest to log in or register before continuing. It has a
 * title, an explanatory text, and two buttons of equal width. It keeps no state and only calls
 * back: one button triggers onDismiss and the other triggers onLoginOrRegister.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.GhostButton
import com.cyvilio.ui_library.compose.PrimaryButton
import com.cyvilio.ui_library.compose.theme.RydTheme

@Composable
fun GuestBottomSheetReminder(
    onDismiss: () -> Unit,
    onLoginOrRegister: () -> Unit
) {
    // The fixed padding is applied first, and safeDrawingPadding then adds the system insets
    // inside it, so the content stays clear of bars and cutouts.
    Column(

        modifier = Modifier
            .padding(
                horizontal = RydTheme.dimensions.spacing * 2,
                vertical = RydTheme.dimensions.spacing * 3
            )
            .safeDrawingPadding(),
        horizontalAlignment = Alignment.Start
    ) {
        // Both texts use half a spacing unit of horizontal padding so they line up with each
        // other.
        Text(
            text = stringResource(id = R.string.zahlung_abschliessen),
            modifier = Modifier.padding(horizontal = RydTheme.dimensions.spacing / 2),
            color = RydTheme.colors.primary,
            style = RydTheme.typography.subtitle
        )
        // The gaps are 1.5 units between the title and the body, and 3 units before the buttons.
        Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 1.5f))
        Text(
            text = stringResource(id = R.string.payment_registration_reminder),
            modifier = Modifier.padding(horizontal = RydTheme.dimensions.spacing / 2),
            color = RydTheme.colors.primary,
            style = RydTheme.typography.body2
        )
        Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 3))
        // Both buttons take weight 1f, so they split the row width equally.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The secondary, ghost-styled action calls onDismiss and nothing else.
            GhostButton(
                modifier = Modifier.weight(1f),
                onClick = onDismiss,
                text = stringResource(id = R.string.mobile_addbeacon_stepcam_title_none),
            )
            Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 2))
            // The primary action hands the login or registration step to the caller.
            PrimaryButton(
                modifier = Modifier.weight(1f),
                onClick = onLoginOrRegister,
                text = stringResource(id = R.string.torrilor_login_or_register)
            )
        }
    }
}
