/*
 * Sends half-second ticks to any number of listeners from one shared coroutine on the main
 * dispatcher. Listeners are held through weak references, so a garbage-collected listener is
 * dropped on the next pass without calling unregister. The loop starts on a register call, stops
 * once no listeners remain, and a later register launches a new one.
 */
package com.cyvilio.native_tanktaler_android.view.util.views

import com.cyvilio.ryd.utils.RydLog
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object CountDownTimeTicker {

    interface OnTickListener {
        fun tick()
    }

    /**
     * SupervisorJob keeps the scope usable after one loop fails, and the handler logs the failure
     * instead of letting it propagate.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
        RydLog.logError(this, "Unhandled exception in ticker coroutine\nMessage: ${throwable.message}\nThrowable: ${throwable}")
    })

    private val listeners = ArrayList<WeakReference<OnTickListener>>()

    private var tickerJob: Job? = null

    @JvmStatic
    fun register(tickListener: OnTickListener) {
        // Removing first keeps a listener from being held twice when it is registered again.
        unregister(tickListener)
        listeners.add(WeakReference(tickListener))
        if (tickerJob?.isActive != true) {
            tickerJob = scope.launch {
                while (true) {
                    // Walking backwards lets cleared references be removed by index without
                    // skipping the next entry.
                    for (i in (listeners.size - 1) downTo 0) {
                        val tickListener = listeners[i].get()
                        if (tickListener == null) {
                            listeners.removeAt(i)
                        } else {
                            tickListener.tick()
                        }
                    }
                    listeners.removeAll { it.get() == null }
                    for (tickListener in listeners) {
                        tickListener.get()?.tick()
                    }
                    if (listeners.isEmpty()) {
                        break
                    }
                    delay(500) // Half a second
                }
            }
        }
    }

    @JvmStatic
    fun unregister(toRemove: OnTickListener) {
        listeners.removeAll { ref -> ref.get() === toRemove }
    }
}
