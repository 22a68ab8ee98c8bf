/*
 * Callbacks through which a CSV export reports success or failure.
 */
package com.cyvilio.native_tanktaler_android.core.events

interface ExportDataAsCSVRequestListener {
    fun onExportSucceeded()
    fun onExportFailed()
}
