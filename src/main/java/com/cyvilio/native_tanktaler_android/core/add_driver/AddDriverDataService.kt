/*
 * Retrofit service posting a Driver body to a thing's drivers endpoint; the call returns no
 * response body.
 */
package com.cyvilio.native_tanktaler_android.core.add_driver

import com.cyvilio.native_tanktaler_android.core.model.Driver
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface AddDriverDataService {

	@POST("/things/{thingId}/drivers")
	fun addDriver(@Path("thingId") thingId: String, @Body driver: Driver): Call<Void>

}
