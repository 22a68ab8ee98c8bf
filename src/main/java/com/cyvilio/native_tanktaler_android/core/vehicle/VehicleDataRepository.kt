/*
 * Holds in-memory caches in front of the remote vehicle service. Makes are refetched on every
 * call, and the stored list is returned only when a fetch brings nothing back. Models per make,
 * and statuses per make, model and fuel type, are served from cache while an entry is at most one
 * day old and non-empty; otherwise they are refetched on the IO dispatcher. Failed or null fetches
 * are logged, and the caller gets the last cached list or an empty one.
 */
package com.cyvilio.native_tanktaler_android.core.vehicle

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.vehicle.VehicleFuelType
import com.cyvilio.native_tanktaler_android.core.model.vehicle.VehicleMake
import com.cyvilio.native_tanktaler_android.core.model.vehicle.VehicleModel
import com.cyvilio.native_tanktaler_android.core.model.vehicle.VehicleStatus
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.ryd.utils.SystemTimeProvider

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VehicleDataRepository(
  private val dataService: VehicleDataService,
  private val timeProvider: SystemTimeProvider,
) {

  /**
   * Replaced only when a fetch returns a non-null list, so it keeps the last good makes across
   * failed calls.
   */
  private var makesCache = MakesCacheItem(emptyList(), 0)

  /**
   * Entries are overwritten on refetch and are never removed.
   */
  private val modelsCache = hashMapOf<Long, ModelsCacheItem>() // makeId : ModelsCacheItem

  /**
   * Keyed by the full make, model and fuel-type triple; as a data class, the key compares by
   * value.
   */
  private val vehicleStatusCache = hashMapOf<VehicleStatusIdentifier, VehicleStatusCacheItem>()

  /**
   * Fuel types need no request of their own. For example, makeId 5 and modelId 12 load the models
   * of make 5 from cache or remote, then return the fuel types of model 12, or an empty list if no
   * model has that id.
   */
  suspend fun getFuelTypes(makeId: Long, modelId: Long): List<VehicleFuelType> =
    getModels(makeId).firstOrNull { model ->
      model.id == modelId
    }?.fuelTypes.orEmpty()

  suspend fun getMakes(): List<VehicleMake> = withContext(Dispatchers.IO) {

    when (val result = dataService.fetchMakes()) {

      is ApiResult.Success -> {
        // Handle data update
        val makes = result.data?.data

        if (makes != null) {
          // Update makes cache
          makesCache = MakesCacheItem(makes, timeProvider.currentTimeMillis())
        }
      }

      is ApiResult.Error -> {
        // Handle error
        RydLog.logError(this, "Failed to load makes from remote:\n" + result.error)
      }

      is ApiResult.Failure -> {
        // Handle failure
        RydLog.logError(this, "Failed to load makes from remote:\n" + result.throwable)
      }
    }

    // Returns the cache rather than the fresh result, so an Error, a Failure or a null payload
    // yields the previous makes, or an empty list before any success.
    return@withContext makesCache.makes
  }

  suspend fun getModels(makeId: Long): List<VehicleModel> {

    // Return cached models list if cache is still valid
    val modelsCacheItem = modelsCache[makeId]
    if (modelsCacheItem != null) {
      val cacheAge = timeProvider.currentTimeMillis() - modelsCacheItem.lastUpdateTimestamp
      // The comparison is inclusive. For example, an entry stored at 1,000 ms and read at
      // 86,401,000 ms is exactly one day old and still valid.
      val isCacheStillValid = cacheAge <= CACHE_DURATION_MILLIS
      val isCacheNotEmpty = modelsCacheItem.models.isNotEmpty()
      // An empty cached list counts as a miss, so a make with no models is refetched on every
      // call.
      if (isCacheStillValid && isCacheNotEmpty) {
        return modelsCacheItem.models
      }
    }

    return withContext(Dispatchers.IO) {

      when (val result = dataService.fetchModels(makeId)) {

        is ApiResult.Success -> {
          // Handle data update
          val models = result.data?.data

          // A null payload leaves any older entry in place, even an expired one, which the read
          // below then returns.
          if (models != null) {
            // Update models cache
            modelsCache[makeId] = ModelsCacheItem(makeId, models, timeProvider.currentTimeMillis())
          }
        }

        is ApiResult.Error -> {
          // Handle error
          RydLog.logError(this, "Failed to load models and fuel types from remote:\n" + result.error)
        }

        is ApiResult.Failure -> {
          // Handle failure
          RydLog.logError(this, "Failed to load models and fuel types from remote:\n" + result.throwable)
        }
      }

      // Reads back from the map, so after a failed fetch this gives stale models if any exist,
      // else an empty list.
      return@withContext modelsCache[makeId]?.models.orEmpty()
    }
  }

  suspend fun getVehicleStatuses(makeId: Long, modelId: Long, fuelTypeId: Long): List<VehicleStatus> {
    val identifier = VehicleStatusIdentifier(makeId, modelId, fuelTypeId)

    // Return cached vehicle statuses if cache is still valid
    val vehicleStatusCacheItem = vehicleStatusCache[identifier]
    if (vehicleStatusCacheItem != null) {
      val cacheAge = timeProvider.currentTimeMillis() - vehicleStatusCacheItem.lastUpdateTimestamp
      val isCacheStillValid = cacheAge <= CACHE_DURATION_MILLIS
      val isCacheNotEmpty = vehicleStatusCacheItem.statuses.isNotEmpty()
      if (isCacheStillValid && isCacheNotEmpty) {
        return vehicleStatusCacheItem.statuses
      }
    }

    return withContext(Dispatchers.IO) {

      // The path ids come from the same identifier used as the cache key, so the request and the
      // cached entry always match.
      when (val result = dataService.fetchVehicleStatuses(identifier.makeId, identifier.modelId, identifier.fuelTypeId)) {

        is ApiResult.Success -> {
          // Handle data update
          val statusList = result.data?.data

          if (statusList != null) {
            // Update vehicle statuses cache
            vehicleStatusCache[identifier] = VehicleStatusCacheItem(identifier, statusList, timeProvider.currentTimeMillis())
          }
        }

        is ApiResult.Error -> {
          // Handle error
          RydLog.logError(this, "Failed to load vehicle statuses from remote:\n" + result.error)
        }

        is ApiResult.Failure -> {
          // Handle failure
          RydLog.logError(this, "Failed to load vehicle statuses from remote:\n" + result.throwable)
        }
      }

      // Same fallback as for models: stale statuses after a failed fetch, otherwise an empty list.
      return@withContext vehicleStatusCache[identifier]?.statuses.orEmpty()
    }
  }

  // DataClass
  private data class MakesCacheItem(
    val makes: List<VehicleMake> = emptyList(),
    val lastUpdateTimestamp: Long = 0L,
  )

  // DataClass
  private data class ModelsCacheItem(
    val makeId: Long,
    val models: List<VehicleModel>,
    val lastUpdateTimestamp: Long,
  )

  // DataClass
  private data class VehicleStatusCacheItem(
    val identifier: VehicleStatusIdentifier,
    val statuses: List<VehicleStatus>,
    val lastUpdateTimestamp: Long,
  )

  // DataClass
  private data class VehicleStatusIdentifier(
    val makeId: Long,
    val modelId: Long,
    val fuelTypeId: Long,
  )

  companion object {

    /**
     * One day in milliseconds (86,400,000). It limits the model and status caches only.
     */
    private val CACHE_DURATION_MILLIS = TimeUnit.DAYS.toMillis(1)
  }
}
