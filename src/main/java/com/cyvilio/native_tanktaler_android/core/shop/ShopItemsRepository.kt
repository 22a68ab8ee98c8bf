/*
 * Loads shop items and submits purchases through ShopDataService, turning each ApiResult into
 * listener callbacks. A load checks an in-memory cache first. On a hit it answers at once on the
 * caller's thread. On a miss it launches a coroutine in the ScopeProvider's scope, stores a
 * non-null item and then notifies the listener. Every callback that follows a network result is
 * switched to Dispatchers.Main. The suspend overload wraps the listener form, and purchases bypass
 * the cache entirely.
 */
package com.cyvilio.native_tanktaler_android.core.shop

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.ShopItem
import com.cyvilio.native_tanktaler_android.core.model.shop.BuyShopItemsBody
import com.cyvilio.native_tanktaler_android.feature.login_register.data.repository.ScopeProvider
import com.cyvilio.ryd.utils.RydLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlinx.coroutines.withContext

class ShopItemsRepository(private val scopeProvider: ScopeProvider, private val dataService: ShopDataService) {

    /**
     * Keyed by shop item id (the cable's or a car's tax book); only successful fetches are stored,
     * so errors are retried on the next call.
     */
    private val cache = mutableMapOf<String, ShopItem>()


    /**
     * With no id, the default item is loaded. For example, the first call for an id goes to the
     * network and caches the item on success. A later call for the same id calls onLoaded before
     * this method returns, with no coroutine launched.
     */
    fun getShopItem(listener: LoadShopItemListener, id: String = EXTENSION_CABLE) {
        val item = cache[id]
        if (item != null) {
            listener.onLoaded(item)
        } else {

            scopeProvider.scope.launch {
                when (val result = dataService.fetchShopItem(id)) {
                    is ApiResult.Success -> {
                        // A null payload is reported to the listener as a failed load.
                        val data = result.data?.data
                        if (data == null) {
                            RydLog.logError(this@ShopItemsRepository, "Unexpected null value of shopitem")
                            // Listener callbacks run on the main thread, whatever dispatcher the
                            // launched coroutine uses.
                            withContext(Dispatchers.Main) {
                                listener.onLoadFailed()
                            }
                            // Leaves before caching, so a null payload is neither stored nor
                            // passed to onLoaded.
                            return@launch
                        }
                        cache[id] = data
                        withContext(Dispatchers.Main) {
                            listener.onLoaded(data)
                        }
                    }
                    is ApiResult.Error -> {
                        RydLog.logError(this@ShopItemsRepository, "Unexpected error while fetching item from remote: ${result.statusCode}")
                        withContext(Dispatchers.Main) {
                            listener.onLoadFailed()
                        }
                    }
                    is ApiResult.Failure -> {
                        RydLog.logError(this@ShopItemsRepository, "Unexpected failure while fetching item from remote: ${result.throwable}")
                        withContext(Dispatchers.Main) {
                            listener.onLoadFailed()
                        }
                    }
                }
            }
        }
    }

    /** The shop item with this id, or null when it can't be loaded. */
    suspend fun getShopItem(id: String): ShopItem? = suspendCancellableCoroutine { continuation ->
        getShopItem(object : LoadShopItemListener {
            // The continuation is resumed once per load. A cache hit resumes it synchronously
            // inside this block, and a miss resumes it later from the main thread.
            override fun onLoaded(item: ShopItem) = continuation.resume(item)

            // Every failed load becomes null here, so callers can't tell an error status from a
            // thrown failure.
            override fun onLoadFailed() = continuation.resume(null)
        }, id)
    }

    /**
     * Each call sends one payment request and nothing is cached, so repeating a call sends the
     * body again. Both error and failure end in onBuyFailed.
     */
    fun buyShopItem(body: BuyShopItemsBody, listener: BuyShopItemListener) {
        scopeProvider.scope.launch {
            when (val result = dataService.buyShopItems(body)) {
                is ApiResult.Success -> {
                    withContext(Dispatchers.Main) {
                        listener.onBought()
                    }
                }
                is ApiResult.Error -> {
                    RydLog.logError(this, "Buying of shop item error: ${result.statusCode}")
                    withContext(Dispatchers.Main) {
                        listener.onBuyFailed()
                    }
                }
                is ApiResult.Failure -> {
                    RydLog.logError(this, "Buying of shop item failure: ${result.throwable}")
                    withContext(Dispatchers.Main) {
                        listener.onBuyFailed()
                    }
                }
            }
        }
    }

    companion object {
        // Id of the shop item loaded when no other id is given
        private const val EXTENSION_CABLE = "EXTENSION_CABLE"
    }

}
