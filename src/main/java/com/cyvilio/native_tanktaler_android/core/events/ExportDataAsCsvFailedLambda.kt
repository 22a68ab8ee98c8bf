/*
 * Builds a suspend block that reports a failed CSV export to the listener, if there is one.
 */
package com.cyvilio.native_tanktaler_android.core.events

import kotlinx.coroutines.CoroutineScope

internal fun ExportDataAsCsvFailedLambda(
        listener: ExportDataAsCSVRequestListener?): suspend CoroutineScope.() -> Unit? = {
    listener?.onExportFailed()
}
