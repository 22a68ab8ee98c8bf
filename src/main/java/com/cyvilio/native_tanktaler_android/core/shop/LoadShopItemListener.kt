/*
 * Callback pair that delivers one loaded shop item or reports that loading it failed.
 */
package com.cyvilio.native_tanktaler_android.core.shop

import com.cyvilio.native_tanktaler_android.core.model.ShopItem

interface LoadShopItemListener {

    fun onLoaded(item: ShopItem)

    fun onLoadFailed()
}
