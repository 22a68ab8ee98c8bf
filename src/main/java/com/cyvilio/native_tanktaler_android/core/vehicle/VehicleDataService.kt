/*
 * Declares the Retrofit GET endpoints for the vehicle catalogue; each wraps its list in
 * GenericDataWrapper inside an ApiResult with no typed error body.
 */
package com.cyvilio.native_tanktaler_android.core.vehicle

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.GenericDataWrapper
import com.cyvilio.native_tanktaler_android.core.model.vehicle.VehicleMake
import com.cyvilio.native_tanktaler_android.core.model.vehicle.VehicleModel
import com.cyvilio.native_tanktaler_android.core.model.vehicle.VehicleStatus

import retrofit2.http.GET
import retrofit2.http.Path

interface VehicleDataService {

  @GET("/vehicles/makes") suspend fun fetchMakes(): ApiResult<GenericDataWrapper<List<VehicleMake>>, Void>

  /**
   * makeId fills the {makeId} path segment; the repository caches the result per make.
   */
  @GET("/vehicles/makes/{makeId}/models") suspend fun fetchModels(
    @Path("makeId") makeId: Long,
  ): ApiResult<GenericDataWrapper<List<VehicleModel>>, Void>

  /**
   * Statuses depend on all three ids, each substituted into its matching path segment.
   */
  @GET("/vehicles/makes/{makeId}/models/{modelId}/fuelTypes/{fuelTypeId}") suspend fun fetchVehicleStatuses(
    @Path("makeId") makeId: Long,
    @Path("modelId") modelId: Long,
    @Path("fuelTypeId") fuelTypeId: Long,
  ): ApiResult<GenericDataWrapper<List<VehicleStatus>>, Void>
}
