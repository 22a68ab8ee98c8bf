/*
 * Shows a dialog whose primary button opens the system share chooser with the given invite link as
 * plain text. The labels come from string resources of the current context, and that same context
 * launches the chooser.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.base

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ui_library.compose.RydDialog

@Composable
internal fun InviteDialog(
    link: String?
) {
    // Needed both for the resource strings and for starting the chooser activity.
    val context = LocalContext.current
    val title = context.getString(R.string.app_i_promo_emailbody)
    val confirmButtonText = context.getString(R.string.app_i_shareinvitelinkmessage)
    val dismissButtonText = context.getString(R.string.app_i_yes)
    RydDialog(
        title = title,
        onPrimaryButtonClick = {
            // Shares the invite link through the system chooser
            val intent = Intent(Intent.ACTION_SEND).apply {
                // The plain-text MIME type makes the chooser offer apps that accept shared text. A
                // null link is still put as a null extra.
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, link)
            }
            context.startActivity(Intent.createChooser(intent, null))
        },
        buttonText = confirmButtonText,
        secondaryButtonText = dismissButtonText,
        dismissOnClickOutside = true,
        dismissOnBackPress = true,
    )
}
