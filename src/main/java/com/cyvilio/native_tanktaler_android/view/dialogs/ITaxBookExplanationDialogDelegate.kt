/*
 * Callback the host implements to start tax book activation for a thing.
 */
package com.cyvilio.native_tanktaler_android.view.dialogs

interface ITaxBookExplanationDialogDelegate {
    fun onTaxBookRequested(thingID: String)
}
