/*
 * Launches other apps through implicit intents: sharing an invite text, viewing a link, dialing a
 * number, opening the Play Store listing and composing an email. Each method builds its intent and
 * calls startActivity inside a try. A missing handler then ends in a log entry, a general error
 * toast, a false result or, for the Play Store, a browser fallback through WebUtils, instead of a
 * crash. Null or empty numbers and addresses are rejected before any intent is built.
 */
package com.cyvilio.native_tanktaler_android.view.util.functions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ryd.utils.RydLog

internal object ExternalAppsLauncher {

    fun shareInvite(activity: FragmentActivity, inviteLink: String) {
        // The invite link fills the string resource's format argument.
        val inviteText = activity.getString(R.string.INVITE_dialog_referral_message, inviteLink)
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, inviteText)
        }
        try {
            // The chooser makes the system show the share picker every time, instead of reusing a
            // remembered default app.
            activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.GENERAL_share)))
        } catch (e: ActivityNotFoundException) {
            RydLog.logWarning(this, "Could not find activity to handle ACTION_SEND inviteFriend")
        }
    }

    /**
     * Returns true once startActivity returns, and false on any exception, including having no app
     * to view the link.
     */
    fun openLink(context: Context, link: String) =
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // NEW_TASK lets a non-activity context, such as the application context, start the
            // activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.data = Uri.parse(link)
            context.startActivity(intent)
            true
        } catch (ex: Exception) {
            false
        }

    fun dialNumber(context: Context, number: String?) {
        // Only isEmpty is checked, so a number made only of spaces still reaches the dialer.
        if (number == null || number.isEmpty()) {
            RydLog.logWarning(this, "NOT opening dialer. Number is empty or null.")
            showGeneralErrorToast(context)
            return
        }

        val intent = Intent().apply {
            // ACTION_DIAL only prefills the dialer, and the user still places the call.
            action = Intent.ACTION_DIAL

            try {
                data = Uri.parse("tel:$number")
            } catch (e: Exception) {
                RydLog.logWarning(this@ExternalAppsLauncher, "Failed to parse dial number")
                showGeneralErrorToast(context)
                // Because apply is inline, this return leaves dialNumber itself.
                return
            }
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            RydLog.logWarning(this, "Could NOT open dialer. No fitting activity found for ACTION_DIAL tel:")
            showGeneralErrorToast(context)
        }
    }

    fun openPlayStore(context: Context, addFlagNewTask: Boolean) {
        val packageName = context.packageName
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$packageName")
        )
        if (addFlagNewTask) {
            // Needed when the caller passes a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            // fallback to web
            WebUtils.openUrlInBrowser(
                context,
                "https://play.google.com/store/apps/details?id=$packageName",
                addFlagNewTask,
            )
            // Logged after the browser fallback has already been started.
            RydLog.logError(this, "Could not open Google play native app. Falling back to web.")
        }
    }

    fun sendEmail(context: Context, address: String?, subject: String?, body: String?) {
        if (address == null || address.isEmpty()) {
            RydLog.logWarning(this, "NOT opening mail client. Email is empty or null.")
            showGeneralErrorToast(context)
            return
        }

        val intent = Intent().apply {
            action = Intent.ACTION_SENDTO
            // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps, and the
            // recipient travels in EXTRA_EMAIL as a one-element array.
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(address))

            // A blank subject or body is left out instead of being sent empty.
            if (subject != null && subject.isNotBlank()) {
                putExtra(Intent.EXTRA_SUBJECT, subject)
            }
            if (body != null && body.isNotBlank()) {
                putExtra(Intent.EXTRA_TEXT, body)
            }
        }
        try {
            // A null chooser title lets the system use its default title.
            context.startActivity(Intent.createChooser(intent, null))
        } catch (e: ActivityNotFoundException) {
            RydLog.logWarning(this, "Could not find activity to handle ACTION_SENDTO mailto: query")
        }
    }
}
