/*
 * Contract for a flow that can be cancelled or completed.
 */
package com.cyvilio.native_tanktaler_android.view

interface CompletableNavGraphFlow {

    fun onCancel()

    fun complete()
}
