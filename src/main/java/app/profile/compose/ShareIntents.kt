/*
 * A callable that runs one of three fixed actions, chosen by an integer code when it is built.
 * Code 0 finds the hosting MainActivity and shares a formatted invite message through a chooser.
 * Code 1 shares the raw text through a chooser. Any other code, including the 2 from the
 * two-argument constructor, opens the open-source licenses screen with the text as its title.
 */
package app.profile.compose

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import com.cyvilio.native_tanktaler_android.R
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.cyvilio.native_tanktaler_android.core.common.util.functions.ExternalAppsLauncher
import com.cyvilio.native_tanktaler_android.main.presentation.MainActivity
import com.cyvilio.ryd.utils.RydLog

/**
 * Codes 0 and 1 have their own branches, and any other value takes the licenses branch.
 */
class ShareIntents(
    private val action: Int,
    private val context: Context,
    private val text: String,
) : () -> Unit {

    /**
     * Passing 2 sends this constructor down the else branch, so it always opens the licenses
     * screen.
     */
    constructor(context: Context, text: String) : this(2, context, text)

    override fun invoke() {
        when (action) {
            0 -> {
                // Walk up the context wrappers to the hosting MainActivity
                var current: Context = context
                var activity: MainActivity? = null
                // The loop stops at the first MainActivity, or when a context is not a
                // ContextWrapper. If no MainActivity is found, the invoke does nothing.
                while (true) {
                    if (current is MainActivity) {
                        activity = current
                        break
                    }
                    if (current !is ContextWrapper) break
                    current = current.baseContext
                }
                if (activity != null) {
                    // text is filled into the invite message resource as its format argument.
                    val message = activity.getString(R.string.share_invite_message, text)
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_TEXT, message)
                    try {
                        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_invite_chooser_title)))
                    } catch (e: ActivityNotFoundException) {
                        RydLog.logWarning(
                            ExternalAppsLauncher.TAG,
                            "Could not find activity to handle ACTION_SEND inviteFriend",
                        )
                    }
                }
            }
            1 -> {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, text)
                // This branch has no try/catch, so an ActivityNotFoundException here reaches the
                // caller.
                context.startActivity(Intent.createChooser(intent, "Share Via"))
            }
            else -> {
                // The title is set before the activity starts so that the screen shows it.
                OssLicensesMenuActivity.setActivityTitle(text)
                context.startActivity(Intent(context, OssLicensesMenuActivity::class.java))
            }
        }
    }
}
