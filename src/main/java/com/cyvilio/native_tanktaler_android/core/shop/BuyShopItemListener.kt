/*
 * Callback pair through which a purchase request reports success or failure to its caller.
 */
package com.cyvilio.native_tanktaler_android.core.shop

interface BuyShopItemListener {

    fun onBought()

    fun onBuyFailed()
}
