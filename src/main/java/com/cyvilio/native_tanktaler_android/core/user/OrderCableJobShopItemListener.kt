/*
 * Second step of the cable order. It buys one unit of the loaded shop item using its first cost
 * option and hands the result to OrderCableJobBuyListener. A missing cost option or a load failure
 * reports failure to the job.
 */
package com.cyvilio.native_tanktaler_android.core.user

import com.cyvilio.native_tanktaler_android.core.model.ShopItem
import com.cyvilio.native_tanktaler_android.core.model.shop.BuyShopItemsBody
import com.cyvilio.native_tanktaler_android.core.model.shop.ShopItemDefinition
import com.cyvilio.native_tanktaler_android.core.shop.LoadShopItemListener
import com.cyvilio.ryd.utils.RydLog

class OrderCableJobShopItemListener(private val job: OrderCableJob) : LoadShopItemListener {
    override fun onLoaded(shopItem: ShopItem) {
        // Only the first cost option is used; an empty list yields null and aborts the order
        // below.
        val costOption: ShopItem.CostOption? = shopItem.costOptions.firstOrNull()
        RydLog.logInfo(
            job,
            "Shop Item for ordering cable loaded successfully! Cost option: $costOption. Now: purchasing!"
        )
        if (costOption == null) {
            job.notifyFailure()
            RydLog.logWarning(job, "Did not getValue cost option to purchase cable! Aborted.")
        } else {
            // The job's userId is sent as the thingId, and the quantity is fixed at 1.
            val body: BuyShopItemsBody = BuyShopItemsBody(
                thingId = job.userId,
                items = listOf(
                    ShopItemDefinition(
                        shopItem.id,
                        costOption.id,
                        1L
                    )
                )
            )
            job.shopItemsRepository.buyShopItem(body, OrderCableJobBuyListener(job))
        }
    }

    override fun onLoadFailed() {
        RydLog.logWarning("Could not load shop item.")
        job.notifyFailure()
    }
}
