/*
 * Handles every click on the debug file-log screen, with one listener instance per button and the
 * constructor's actionId choosing the action. Most actions change the FileLogActivity's views
 * through its binding, its message adapter or its input method manager. Action 7 builds an e-mail
 * from the global RydFileLog messages. Any id outside 0 to 7 resets remote config and kills the
 * process. The ids are plain integers, so the number given at construction must match the intended
 * branch.
 */
package app.callbacks

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.firebase.FirebaseFeatureFlagsProvider
import com.cyvilio.native_tanktaler_android.core.common.util.functions.describeDevice
import com.cyvilio.native_tanktaler_android.core.common.util.functions.ExternalAppsLauncher
import com.cyvilio.native_tanktaler_android.util.fileLog.RydFileLog
import com.cyvilio.native_tanktaler_android.util.fileLog.RydFileLogMessage
import com.cyvilio.native_tanktaler_android.feature.fileLog.presentation.screen.FileLogActivity
import com.cyvilio.native_tanktaler_android.feature.torrilor.core.di.BaseTorriLorUrlProvider
import com.cyvilio.ryd.utils.RydLog
import kotlin.system.exitProcess

/**
 * actionId is fixed per instance, so the same view always triggers the same branch.
 */
class FileLogClickListener(val activity: FileLogActivity, val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                // Stores the typed URL and then shows the provider's value read back, or a fixed
                // default when that is blank, so the field never stays empty.
                BaseTorriLorUrlProvider.baseUrl = activity.binding.urlText.text?.toString() ?: ""
                activity.binding.urlText.setText(BaseTorriLorUrlProvider.baseUrl.takeIf { it.isNotBlank() }
                    ?: "https://backend.example")
            }
            1 -> {
                // Looks up both labels inside the clicked view, so this listener must sit on a row
                // that contains them; if either label is missing, the cast throws.
                val title = (view.findViewById<View>(R.id.button_settings_debug_tool_name) as TextView).text.toString()
                val identifier = (view.findViewById<View>(R.id.button_settings_debug_tool_identifier) as TextView).text.toString()
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The title becomes the clip label and only the identifier becomes the copied
                // text.
                clipboard.setPrimaryClip(ClipData.newPlainText(title, identifier))
                Toast.makeText(activity, "ID for \"$title\" was copied to clipboard.", Toast.LENGTH_SHORT).show()
            }

            2 -> activity.binding.drawerLayout.openDrawer(activity.binding.drawerMenu)
            3 -> activity.finish()
            4 -> {
                with(activity.fileLogMessageAdapter) {
                    // The guard keeps setSelection from getting -1 on an empty list; otherwise it
                    // jumps to the last message, for example index 41 of 42.
                    if (!isEmpty) {
                        activity.binding.messagesList.setSelection(count - 1)
                    }
                }
            }
            5 -> {
                with(activity) {
                    // Focus is cleared before the text is emptied and the keyboard is hidden with
                    // flags 0, so the filter stops taking input.
                    binding.filterInput.clearFocus()
                    binding.filterInput.setText("")
                    inputMethodManager.hideSoftInputFromWindow(binding.filterInput.windowToken, 0)
                }
            }
            6 -> {
                activity.binding.drawerLayout.closeDrawer(activity.binding.drawerMenu, true)
                // Clears only the adapter shown on screen; nothing here touches RydFileLog's
                // stored messages.
                activity.fileLogMessageAdapter.clear()
            }
            7 -> {
                with(activity) {
                    binding.drawerLayout.closeDrawer(binding.drawerMenu, true)
                }

                // A null LiveData value becomes an empty list, so the blank check below then shows
                // the toast.
                val baseMsg = RydFileLog.logMessagesLiveData.value.orEmpty()
                    .joinToString(separator = "\n", transform = RydFileLogMessage::toLogLine)

                if (baseMsg.isNotBlank()) {
                    val lastIndex: Int = baseMsg.length - 1
                    // Caps the text sent, so a 300000-character log keeps only its first 204800
                    // characters.
                    val msg = baseMsg.substring(0, minOf(lastIndex, 204800))

                    val accountId = Session.account?.id ?: "<?>"
                    val body: String = "accountId: $accountId\ndevice: " +
                        "${describeDevice(activity)}\napp version: 6.2.2(210521467)\n$msg"

                    // Send the log by e-mail through a chooser
                    val subject = "A log for you!"
                    // ACTION_SENDTO with a mailto URI limits the chooser to e-mail apps.
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = Uri.parse("mailto:")
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("log.tester@mail.example"))
                    if (subject.isNotBlank()) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                    }
                    if (body.isNotBlank()) {
                        intent.putExtra(Intent.EXTRA_TEXT, body)
                    }
                    try {
                        activity.startActivity(Intent.createChooser(intent, null))
                    } catch (e: ActivityNotFoundException) {
                        RydLog.logWarning(ExternalAppsLauncher, "Could not find activity to handle ACTION_SENDTO mailto: query")
                    }
                } else {
                    Toast.makeText(activity, "No log to send", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // Remote config is reset and set up again before the app closes, so the next start
                // reads fresh flags.
                FirebaseFeatureFlagsProvider.firebaseRemoteConfig.reset()
                FirebaseFeatureFlagsProvider.initializeRemoteConfig()
                activity.apply {
                    // Both calls close every activity in the task before exitProcess ends the
                    // process with code 0.
                    finishAndRemoveTask()
                    finishAffinity()
                }
                // Terminate the whole app process
                exitProcess(0)
            }
        }
    }
}
