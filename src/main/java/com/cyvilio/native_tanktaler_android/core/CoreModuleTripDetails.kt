/*
 * Keeps an in-memory cache of trip details keyed by trip id and refreshes stale entries from the
 * server in the background. getTripDetails answers at once from the cache, creating an empty
 * placeholder for unknown ids. It launches a fetch on the module's IO scope when the entry is not
 * already loading and was last fetched more than two hours ago. Results and failures are written
 * back to the cache on the main dispatcher, and registered trip details listeners are notified
 * after each change. init must run before start, and start before any lookup, because the service,
 * dispatchers and scope are lateinit.
 */
package com.cyvilio.native_tanktaler_android.core

import com.cyvilio.common.api.RestClientFactory
import com.cyvilio.common.api.typeAdapters.GsonEnumMapper
import com.cyvilio.common.api.typeAdapters.GsonEnumTypeAdapter
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.internal.CoreModuleDependencies
import com.cyvilio.native_tanktaler_android.core.internal.ICoreModule
import com.cyvilio.native_tanktaler_android.core.model.TripDetails
import com.cyvilio.native_tanktaler_android.core.model.TripDetailsDataType
import com.cyvilio.native_tanktaler_android.core.model.TripDetailsEventReason
import com.cyvilio.native_tanktaler_android.core.model.TripDetailsMetaContainer
import com.cyvilio.native_tanktaler_android.networking.TripDetailsService
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.concurrent.TimeUnit

class CoreModuleTripDetails : ICoreModule, KoinComponent {
    private lateinit var registry: CoreRegistry
    private lateinit var tripDetailsService: TripDetailsService
    private lateinit var coroutinesDispatcherProvider: CoroutinesDispatcherProvider
    private lateinit var coroutineScope: CoroutineScope

    /**
     * Entries are only ever replaced by new LoadableTripDetails values via copy or construction,
     * never mutated in place.
     */
    private val tripDetailsCache = mutableMapOf<String, LoadableTripDetails>()

    companion object {
        // Two hours, i.e. 7,200,000 ms; an entry whose last fetch is older than this is refetched
        // on its next lookup.
        private val maxAgeMillis = TimeUnit.HOURS.toMillis(2)
    }

    /**
     * Drops every cached entry and cancels in-flight fetches, then installs a fresh IO scope so
     * later lookups can still launch work.
     */
    override fun stop() {
        tripDetailsCache.clear()
        coroutineScope.cancel()
        coroutineScope = CoroutineScope(coroutinesDispatcherProvider.io)
    }

    override fun destroy() {
        // nothing to do here
    }

    override fun init(dependencies: CoreModuleDependencies) {
        registry = dependencies.registry
        // Registers enum adapters whose mappers fall back to UNKNOWN for TripDetailsDataType and
        // TripDetailsEventReason.
        tripDetailsService = get<RestClientFactory>().createService(
            TripDetailsService::class.java,
            TripDetailsDataType::class.java to GsonEnumTypeAdapter(
                GsonEnumMapper(TripDetailsDataType::class.java, TripDetailsDataType.UNKNOWN)
            ),
            TripDetailsEventReason::class.java to GsonEnumTypeAdapter(
                GsonEnumMapper(TripDetailsEventReason::class.java, TripDetailsEventReason.UNKNOWN)
            )
        )
        coroutinesDispatcherProvider = get()
    }

    override fun start() {
        coroutineScope = CoroutineScope(coroutinesDispatcherProvider.io)
    }

    fun getTripDetails(tripId: String): LoadableTripDetails {
        val tripIdTripDetails = tripDetailsCache[tripId]

        // An existing entry only gets its access time bumped. An unknown id gets a placeholder
        // with an empty data list and lastFetchTimeStamp 0, so the age check below is true (now -
        // 0 far exceeds 7,200,000 ms) and the first lookup always starts a fetch.
        val details = if (tripIdTripDetails != null) {
            tripIdTripDetails.copy(lastAccessTime = System.currentTimeMillis())
        } else {
            val time = System.currentTimeMillis()
            LoadableTripDetails(
                loading = false,
                lastFetchTimeStamp = 0,
                lastAccessTime = time,
                tripDetails = TripDetails(meta = TripDetailsMetaContainer(tripId), _data = ArrayList())
            )
        }

        tripDetailsCache[tripId] = details

        // if the current cache entry is rather old, we fetch the details from the server
        if (!details.loading && System.currentTimeMillis() - details.lastFetchTimeStamp > maxAgeMillis) {
            val tripIdToLoad = details.tripDetails.meta.id
            // The cache gets a loading copy so repeated lookups skip the fetch while it runs; the
            // details returned to this caller still carry loading = false.
            tripDetailsCache[tripIdToLoad] = details.copy(loading = true)
            notifyTripDetailsChanged(tripIdToLoad)
            coroutineScope.launch {
                try {
                    val loadedDetails = tripDetailsService.getTripDetails(tripIdToLoad)
                    // Cache writes and notifications happen on the main dispatcher, not on the IO
                    // thread that ran the request.
                    withContext(coroutinesDispatcherProvider.main) {
                        // The entry is keyed by the id in the response rather than tripIdToLoad;
                        // the stored data keeps only items whose location has exactly two values,
                        // so items with a null or differently sized location are dropped.
                        val cacheEntry = tripDetailsCache[loadedDetails.meta.id]

                        // filter data items for invalid location data
                        val sanitizedDetails = loadedDetails.copy(
                            _data = loadedDetails.data.filter { it.location?.size == 2 }
                        )

                        // If no entry exists anymore, a new one is created with both timestamps
                        // set to now.
                        if (cacheEntry != null) {
                            tripDetailsCache[loadedDetails.meta.id] = cacheEntry.copy(
                                loading = false,
                                lastFetchTimeStamp = System.currentTimeMillis(),
                                tripDetails = sanitizedDetails
                            )
                        } else {
                            tripDetailsCache[loadedDetails.meta.id] = LoadableTripDetails(
                                loading = false,
                                lastAccessTime = System.currentTimeMillis(),
                                lastFetchTimeStamp = System.currentTimeMillis(),
                                tripDetails = sanitizedDetails
                            )
                        }
                        notifyTripDetailsChanged(loadedDetails.meta.id)
                    }

                } catch (exception: Exception) {
                    withContext(coroutinesDispatcherProvider.main) {
                        // Falls back to the exception's string form when it has no message.
                        val errorText = "${exception.message ?: exception}"
                        val cacheEntry = tripDetailsCache[tripIdToLoad]
                        RydLog.logError(this@CoreModuleTripDetails, "Loading failed for trip\nTrip id: $tripIdToLoad\nError: $errorText")
                        if (cacheEntry != null) {
                            // A failed fetch still stamps lastFetchTimeStamp with now, so the next
                            // retry waits another two hours instead of happening on every lookup;
                            // nothing is notified if the entry is gone.
                            tripDetailsCache[tripIdToLoad] = cacheEntry.copy(
                                loading = false,
                                lastFetchTimeStamp = System.currentTimeMillis()
                            )
                            notifyTripDetailsChanged(tripIdToLoad)
                        }
                    }
                }
            }
        }

        // Returns the snapshot taken before the loading flag was set; fetched data reaches callers
        // through listeners and later lookups.
        return details
    }

    private fun notifyTripDetailsChanged(tripId: String) {
        // Each registered trip details listener is visited with a visitor that carries only the
        // trip id.
        registry.tripDetailsListeners.visitAll(CoreRegistry.TripDetailsVisitor(tripId))
    }

    /**
     * Cache entry: loading marks an in-flight fetch, lastFetchTimeStamp drives the two-hour
     * staleness check, and lastAccessTime is written on each lookup but not read in this class.
     */
    data class LoadableTripDetails(
        val loading: Boolean,
        val lastFetchTimeStamp: Long,
        val lastAccessTime: Long,
        val tripDetails: TripDetails
    )
}
