/*
 * Chains the cable order steps after a user patch. When the patch succeeds, the job loads the shop
 * item via OrderCableJobShopItemListener, which buys it via OrderCableJobBuyListener, which then
 * reloads the car thing with this job as the load listener. Any failure before the reload reports
 * onOrderCableFailed, while either outcome of the reload reports onOrderCableSuccess. If the
 * listener is gone, results are dropped silently.
 */
package com.cyvilio.native_tanktaler_android.core.user

import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.model.user.UserPatch
import com.cyvilio.native_tanktaler_android.core.shop.ShopItemsRepository
import com.cyvilio.native_tanktaler_android.core.things.base.LoadCarThingListener
import com.cyvilio.ryd.utils.RydLog

import java.lang.ref.WeakReference

/**
 * Runs the "order cable" process, step by step: after the user patch, the shop item is loaded,
 * bought, and finally the car thing is reloaded.
 */
class OrderCableJob(
    val core: Core,
    val shopItemsRepository: ShopItemsRepository,
    patch: UserPatch,
    val userId: String,
    fragment: CoreModuleUser.IOrderCableListener
) : CoreModuleUser.IPatchUserRequestListener, LoadCarThingListener {

    /**
     * The fragment is held weakly so the pending network steps don't keep it alive; every callback
     * null-checks get().
     */
    private val listenerRef = WeakReference<CoreModuleUser.IOrderCableListener>(fragment)

    fun notifyFailure() {
        val listener = listenerRef.get()
        listener?.onOrderCableFailed()
    }

    /**
     * This is reached only after onBought, so the purchase already went through and still counts
     * as success.
     */
    override fun onLoadFailed() {
        RydLog.logWarning("Updating of car after successful cable purchase failed. Marking as success anyway.")
        val listener = listenerRef.get()
        listener?.onOrderCableSuccess()
    }

    override fun onCarThingLoaded(thing: CarThing, thingId: String) {
        RydLog.logInfo(this, "Cable purchase successful, thing updated!")
        val listener = listenerRef.get()
        listener?.onOrderCableSuccess()
    }

    override fun onPatchSucceeded() {
        RydLog.logInfo(this, "Patch user successful. Now: Load shop item.")
        shopItemsRepository.getShopItem(OrderCableJobShopItemListener(this))
    }

    override fun onPatchFailed() {
        notifyFailure()
    }
}
