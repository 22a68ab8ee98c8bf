/*
 * Adapts the activity lifecycle callback interface to optional lambdas, so a caller supplies only
 * the events it needs when registering with the application.
 */
package com.cyvilio.native_tanktaler_android.core.common.extension

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Each constructor parameter backs exactly one callback, and any parameter left null turns that
 * callback into a no-op.
 */
class ActivityLifecycleListener(
    private val createdAction: ((Activity, Bundle?) -> Unit)? = null,
    private val startedAction: ((Activity) -> Unit)? = null,
    private val resumedAction: ((Activity) -> Unit)? = null,
    private val pausedAction: ((Activity) -> Unit)? = null,
    private val stoppedAction: ((Activity) -> Unit)? = null,
    private val saveInstanceStateAction: ((Activity, Bundle) -> Unit)? = null,
    private val destroyedAction: ((Activity) -> Unit)? = null
) : Application.ActivityLifecycleCallbacks {

    /**
     * A safe call on a null action yields null, so the elvis to Unit keeps each expression-bodied
     * override returning Unit.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
        createdAction?.invoke(activity, savedInstanceState) ?: Unit

    override fun onActivityStarted(activity: Activity) =
        startedAction?.invoke(activity) ?: Unit

    override fun onActivityResumed(activity: Activity) =
        resumedAction?.invoke(activity) ?: Unit

    override fun onActivityPaused(activity: Activity) =
        pausedAction?.invoke(activity) ?: Unit

    override fun onActivityStopped(activity: Activity) =
        stoppedAction?.invoke(activity) ?: Unit

    /**
     * Unlike the created callback's saved state, which is null on a fresh start, the outState
     * bundle here is always non-null.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) =
        saveInstanceStateAction?.invoke(activity, outState) ?: Unit

    override fun onActivityDestroyed(activity: Activity) =
        destroyedAction?.invoke(activity) ?: Unit
}
