/*
 * Wraps the dongle transfer call of TransferDongleDataService in a coroutine on the IO dispatcher
 * and reduces its ApiResult to a Boolean.
 */
package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.thing.TransferDongleBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DongleRepository(private val dataService: TransferDongleDataService) {

    /**
     * Transfers a dongle.
     *
     * @return true if successful
     */
    suspend fun transferDongle(thingId: String, body: TransferDongleBody): Boolean {
        return withContext(Dispatchers.IO) {
            val result = dataService.transferDongle(thingId, body)
            // Error and Failure results both yield false, so callers cannot tell them apart.
            return@withContext result is ApiResult.Success
        }
    }
}
