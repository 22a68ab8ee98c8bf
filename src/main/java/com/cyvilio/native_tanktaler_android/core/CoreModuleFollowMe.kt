/*
 * Keeps one FollowMeData per car in followMeByThing and changes it through the repository's start,
 * prolong, quit and refresh calls. Each successful answer with server data goes through store,
 * which replaces the car's entry, stamps it with the current time and visits the registry's
 * follow-me listeners. A successful quit puts an empty entry in its place and notifies in the same
 * way. Start, prolong and quit call the caller's listener only after the cache is updated, so the
 * caller already reads the new state. Start, prolong and quit failures reach only the caller's
 * listener; a failed refresh just clears the loading flag.
 */
package com.cyvilio.native_tanktaler_android.core

import com.cyvilio.native_tanktaler_android.core.follow_me.FollowMeRepository
import com.cyvilio.native_tanktaler_android.core.follow_me.ProlongFollowMeRequestListener
import com.cyvilio.native_tanktaler_android.core.follow_me.QuitFollowMeRequestListener
import com.cyvilio.native_tanktaler_android.core.follow_me.RefreshFollowMeRequestListener
import com.cyvilio.native_tanktaler_android.core.follow_me.StartFollowMeRequestListener
import com.cyvilio.native_tanktaler_android.core.model.FollowMeData
import com.cyvilio.native_tanktaler_android.core.model.FollowMeServerData
import com.cyvilio.native_tanktaler_android.core.model.follow_me.FollowMeServerDataDto
import com.cyvilio.native_tanktaler_android.core.model.follow_me.ProlongFollowMeRequestBody

/**
 * Follow-me sharing of a car's live location: start, prolong and quit through the backend, and the
 * last known share (link, end time) per car. Every change is told to the registry's follow-me
 * listeners.
 */
class CoreModuleFollowMe(
    private val repository: FollowMeRepository,
    private val registry: CoreRegistry,
) {
    interface IStartFollowMeListener {
        fun onStartSuccess()
        fun onStartFailed()
    }

    interface IQuitFollowMeModeListener {
        fun onQuitSuccess()
        fun onQuitFailed()
    }

    interface IProlongFollowMeModeListener {
        fun onProlongSuccess()
        fun onProlongFailed()
    }

    /**
     * One entry per car id, created on first read and replaced as a whole by store and by a
     * successful quit.
     */
    private val followMeByThing = mutableMapOf<String, FollowMeData>()

    /**
     * The share of [thingId]; with [refresh] the backend is asked again, at most once a minute,
     * and listeners hear when the answer arrives.
     */
    fun getFollowMeInfoForThing(thingId: String, refresh: Boolean): FollowMeData {
        // A car never seen gets an empty entry stamped 0, so its first refresh request passes the
        // interval check at once.
        val data = followMeByThing.getOrPut(thingId) { FollowMeData(thingId, 0L) }
        val now = System.currentTimeMillis()
        // Refreshes only when asked, when none is running and when more than 60 s have passed
        // since the last stamp; e.g. stamped at 1,000,000 ms, a call at 1,050,000 is skipped and
        // one at 1,060,001 sends. Stamping before the request means even a failed refresh waits
        // out the interval.
        if (refresh && !data.loading && now - data.lastRefreshTimeStamp > REFRESH_INTERVAL_MS) {
            data.loading = true
            data.lastRefreshTimeStamp = now
            repository.refreshFollowMe(thingId, object : RefreshFollowMeRequestListener {
                // store puts a new object in the map, so a FollowMeData the caller got earlier is
                // no longer the cached one.
                override fun onRefreshSucceeded(thingId: String, data: FollowMeServerDataDto) {
                    store(thingId, data)
                }

                override fun onRefreshFailed(thingId: String) {
                    // Looked up again by id, since the entry may have been replaced while the
                    // request ran; only the current entry's flag is cleared.
                    followMeByThing[thingId]?.loading = false
                }
            })
        }
        return data
    }

    fun getFollowMeData(thingId: String, refresh: Boolean): FollowMeData = getFollowMeInfoForThing(thingId, refresh)

    fun startFollowMe(thingId: String, listener: IStartFollowMeListener) {
        repository.startFollowMe(thingId, object : StartFollowMeRequestListener {
            override fun onStartSucceeded(thingId: String, data: FollowMeServerDataDto) {
                store(thingId, data)
                listener.onStartSuccess()
            }

            override fun onStartFailed(thingId: String) {
                listener.onStartFailed()
            }
        })
    }

    fun prolongFollowMe(thingId: String, listener: IProlongFollowMeModeListener) {
        // The new end time comes from the server data that store keeps on success.
        repository.prolongFollowMe(thingId, ProlongFollowMeRequestBody(PROLONG_MINUTES), object : ProlongFollowMeRequestListener {
            override fun onProlongSucceeded(thingId: String, data: FollowMeServerDataDto) {
                store(thingId, data)
                listener.onProlongSuccess()
            }

            override fun onProlongFailed() {
                listener.onProlongFailed()
            }
        })
    }

    fun quitFollowMe(thingId: String, listener: IQuitFollowMeModeListener) {
        repository.quitFollowMe(thingId, object : QuitFollowMeRequestListener {
            override fun onQuitSucceeded() {
                // The empty entry is stamped 0, so the next refresh request after a quit is sent
                // at once.
                followMeByThing[thingId] = FollowMeData(thingId, 0L)
                registry.followMeListeners.visitAll(registry.followMeVisitor)
                listener.onQuitSuccess()
            }

            override fun onQuitFailed() {
                listener.onQuitFailed()
            }
        })
    }

    private fun store(thingId: String, dto: FollowMeServerDataDto) {
        // Stamping here also holds off refreshes for a minute after a start or prolong.
        followMeByThing[thingId] = FollowMeData(thingId, FollowMeServerData(dto)).apply {
            lastRefreshTimeStamp = System.currentTimeMillis()
        }
        registry.followMeListeners.visitAll(registry.followMeVisitor)
    }

    companion object {
        private const val REFRESH_INTERVAL_MS = 60_000L
        /** Each extension adds one hour. */
        private const val PROLONG_MINUTES = 60L
    }
}
