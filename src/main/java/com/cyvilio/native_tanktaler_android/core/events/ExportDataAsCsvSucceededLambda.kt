/*
 * Builds a suspend block that reports a successful CSV export to the listener, if there is one.
 */
package com.cyvilio.native_tanktaler_android.core.events

import kotlinx.coroutines.CoroutineScope

internal fun ExportDataAsCsvSucceededLambda(
        listener: ExportDataAsCSVRequestListener?): suspend CoroutineScope.() -> Unit? = {
    listener?.onExportSucceeded()
}
