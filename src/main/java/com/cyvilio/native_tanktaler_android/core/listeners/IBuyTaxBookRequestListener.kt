package com.cyvilio.native_tanktaler_android.core.listeners

/**
 * This should report the "state" of a buy TaxBook request
 */
interface IBuyTaxBookRequestListener {
    /**
     * Only the outcome is reported, with no result or error cause passed back.
     */
    fun onBuySucceeded()

    fun onBuyFailed()
}
