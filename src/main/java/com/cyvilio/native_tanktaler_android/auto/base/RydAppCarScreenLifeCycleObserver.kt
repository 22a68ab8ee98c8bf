/*
 * Forwards each start event of the observed screen's lifecycle to its onScreenStart hook, which
 * can fire repeatedly.
 */
package com.cyvilio.native_tanktaler_android.auto.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class RydAppCarScreenLifeCycleObserver(private val screen: RydAppCarScreen) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        screen.onScreenStart()
    }
}
