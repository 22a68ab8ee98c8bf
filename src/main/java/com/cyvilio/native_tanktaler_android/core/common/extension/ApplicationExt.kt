package com.cyvilio.native_tanktaler_android.core.common.extension

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Registers lifecycle callbacks for every activity of the app; only the events given get a
 * listener action.
 */
fun Application.addActivityListener(
    onActivityCreated: ((Activity, Bundle?) -> Unit)? = null,
    onActivityStarted: ((Activity) -> Unit)? = null,
    onActivityResumed: ((Activity) -> Unit)? = null,
    onActivityPaused: ((Activity) -> Unit)? = null,
    onActivityStopped: ((Activity) -> Unit)? = null,
    onActivitySaveInstanceState: ((Activity, Bundle) -> Unit)? = null,
    onActivityDestroyed: ((Activity) -> Unit)? = null,
): ActivityLifecycleListener = ActivityLifecycleListener(
    createdAction = onActivityCreated,
    startedAction = onActivityStarted,
    resumedAction = onActivityResumed,
    pausedAction = onActivityPaused,
    stoppedAction = onActivityStopped,
    saveInstanceStateAction = onActivitySaveInstanceState,
    destroyedAction = onActivityDestroyed,
).also { registerActivityLifecycleCallbacks(it) }
