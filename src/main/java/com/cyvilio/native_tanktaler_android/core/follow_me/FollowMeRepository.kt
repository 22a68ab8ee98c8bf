/*
 * Runs follow-me requests for a thing in the background and reports each outcome to an optional
 * listener on the main thread. Every public method launches a coroutine in the scope from
 * ScopeProvider, awaits the matching FollowMeDataService call, then switches to Dispatchers.Main
 * before invoking the success or failure callback. Any result that is not ApiResult.Success counts
 * as a failure. The class keeps no state of its own, so concurrent calls run independently and
 * their callbacks may arrive in any order.
 */
package com.cyvilio.native_tanktaler_android.core.follow_me

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.follow_me.ProlongFollowMeRequestBody
import com.cyvilio.native_tanktaler_android.feature.login_register.data.repository.ScopeProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FollowMeRepository(
    private val scopeProvider: ScopeProvider,
    private val followMeDataService: FollowMeDataService
) {

    /**
     * Returns at once without a Job, so the caller can neither cancel nor await the request; it
     * lives as long as the provided scope.
     */
    fun prolongFollowMe(thingId: String, body: ProlongFollowMeRequestBody, listener: ProlongFollowMeRequestListener?) {
        scopeProvider.scope.launch {
            val result = followMeDataService.prolongFollowMe(thingId, body)
            if (result is ApiResult.Success) {
                withContext(Dispatchers.Main) {
                    // A Success carrying no share data throws IllegalStateException here on the main
                    // dispatcher, so neither callback runs. Refresh and start behave the same way.
                    val shareData = checkNotNull(result.data?.data) { "Unexpected null data for successful prolongFollowMe request" }
                    listener?.onProlongSucceeded(thingId, shareData)
                }
            } else {
                // Prolong failure carries no thingId, unlike refresh and start, so a listener
                // shared across several things cannot tell from this callback which one failed.
                withContext(Dispatchers.Main) { listener?.onProlongFailed() }
            }
        }
    }

    /**
     * A null listener still sends the quit request; only the notification is dropped.
     */
    fun quitFollowMe(thingId: String, listener: QuitFollowMeRequestListener?) {
        scopeProvider.scope.launch {
            val result = followMeDataService.quitFollowMe(thingId)
            // Quit success passes no share data to the listener, so no null check is made here.
            if (result is ApiResult.Success) {
                withContext(Dispatchers.Main) { listener?.onQuitSucceeded() }
            } else {
                withContext(Dispatchers.Main) { listener?.onQuitFailed() }
            }
        }
    }

    fun refreshFollowMe(thingId: String, listener: RefreshFollowMeRequestListener?) {
        scopeProvider.scope.launch {
            val result = followMeDataService.getFollowMe(thingId)
            if (result is ApiResult.Success) {
                withContext(Dispatchers.Main) {
                    val shareData = checkNotNull(result.data?.data) { "Unexpected null data for successful refreshFollowMe request" }
                    listener?.onRefreshSucceeded(thingId, shareData)
                }
            } else {
                withContext(Dispatchers.Main) { listener?.onRefreshFailed(thingId) }
            }
        }
    }

    fun startFollowMe(thingId: String, listener: StartFollowMeRequestListener?) {
        scopeProvider.scope.launch {
            val result = followMeDataService.startFollowMe(thingId)
            if (result is ApiResult.Success) {
                withContext(Dispatchers.Main) {
                    val shareData = checkNotNull(result.data?.data) { "Unexpected null data for successful startFollowMe request" }
                    listener?.onStartSucceeded(thingId, shareData)
                }
            } else {
                withContext(Dispatchers.Main) { listener?.onStartFailed(thingId) }
            }
        }
    }
}
