/*
 * After a purchase, reloads the car thing under the job's userId with the job as listener;
 * failures notify the job.
 */
package com.cyvilio.native_tanktaler_android.core.user

import com.cyvilio.native_tanktaler_android.core.shop.BuyShopItemListener

class OrderCableJobBuyListener(private val job: OrderCableJob) : BuyShopItemListener {

    override fun onBought() {
        job.core.things.loadCarThing(job, job.userId)
    }

    override fun onBuyFailed() {
        job.notifyFailure()
    }

}
