/*
 * Forwards export results to a weakly held listener and drops each call when that listener was
 * null or has been collected.
 */
package com.cyvilio.native_tanktaler_android.core.user

import com.cyvilio.native_tanktaler_android.core.events.ExportDataAsCSVRequestListener
import java.lang.ref.WeakReference

internal class CoreModuleUserExportDataListener(private val listenerRef: WeakReference<ExportDataAsCSVRequestListener?>) : ExportDataAsCSVRequestListener {
    override fun onExportSucceeded() {
        listenerRef
            .get()
            ?.onExportSucceeded()
    }

    override fun onExportFailed() {
        listenerRef
            .get()
            ?.onExportFailed()
    }
}
