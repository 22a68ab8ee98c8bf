/*
 * Retrofit API that sends a PATCH with the tank and odometer payload for one transaction, and
 * returns the bare Response with no body.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.data

import com.cyvilio.native_tanktaler_android.core.model.poi.pay.PatchOdometerFuelTankPayload

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Path

interface PatchOdometerService {

    @PATCH("/events/fastlane-topup/{transactionId}")
    suspend fun patchOdometer(
        @Path("transactionId") transactionId: String,
        @Body payload: PatchOdometerFuelTankPayload
    ): Response<Void>

}
