package app.compose.recompose

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.cyvilio.native_tanktaler_android.feature.force_update.ForceUpdateActivity

/**
 * One class serves two actions of ForceUpdateActivity. Kind 0 builds the manager, and every other
 * kind runs the update flow.
 */
class ForceUpdateLambda(
    @JvmField val activity: ForceUpdateActivity,
    @JvmField val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (kind) {
            // Creates the update manager the activity holds lazily.
            0 -> AppUpdateManagerFactory
                .create(activity)
            // Starts the update flow, or falls back when there is no update info or the flow cannot start.
            else -> {
                // Read once, so the null check and the call to a see the same info.
                val info = activity.appUpdateInfo
                if (info != null) {
                    if (!(activity.appUpdateManager.value as AppUpdateManager).a(info, activity)) {
                        activity.onUpdateNotStarted()
                    }
                } else {
                    activity.onUpdateNotStarted()
                }
                Unit
            }
        }
}
