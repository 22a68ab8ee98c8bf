/*
 * Runs the dongle pairing request in a coroutine and turns its result into a call on a listener.
 * The call returns at once. The service call runs in the provided scope, and each outcome is
 * logged. The listener is then called on the main dispatcher. A success passes on its data. An
 * error body is mapped to a PairingError. A transport failure becomes PairingError.unknownError.
 */
package com.cyvilio.native_tanktaler_android.core.pair

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.pair.PairDongleRequestBodyDto
import com.cyvilio.native_tanktaler_android.core.model.pair.PairingErrorDtoMapper
import com.cyvilio.native_tanktaler_android.feature.login_register.data.repository.ScopeProvider
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DonglePairingRepository(
    private val scopeProvider: ScopeProvider,
    private val donglePairingDataService: DonglePairingDataService
) {

    /**
     * The listener may be null. The request still runs and is logged, but nobody is told the
     * result.
     */
    fun pairDongle(dto: PairDongleRequestBodyDto, listener: PairDongleRequestListener?) {
        scopeProvider.scope.launch {
            val result = donglePairingDataService.pairDongle(dto)
            if (result is ApiResult.Success) {

                // If a success has no data, this exception ends the coroutine and no callback
                // runs.
                val data = result.data
                    ?: throw IllegalStateException("Unexpected null data for successful dongle pairing request")
                RydLog.logInfo(this@DonglePairingRepository, "Pairing dongle successfully!")
                // Callbacks are moved to the main thread so that listeners can update the UI.
                withContext(Dispatchers.Main) {
                    listener?.onPairingSuccess(data)
                }

            } else if (result is ApiResult.Error) {

                // As with success, a null error body throws here before any callback.
                val error = result.error
                    ?: throw IllegalStateException("Unexpected null error for error dongle pairing request")

                RydLog.logError(this@DonglePairingRepository, "Unexpected error when pairing dongle: ${result.statusCode}")
                withContext(Dispatchers.Main) {
                    if (result.error != null) {
                        listener?.onPairingError(PairingErrorDtoMapper.transform(error))
                    }
                }

            } else if (result is ApiResult.Failure) {

                // A Failure has a throwable instead of a status code, so the listener gets the
                // shared unknown error.
                RydLog.logError(this@DonglePairingRepository, "Unexpected failure when pairing dongle: ${result.throwable.message}")
                withContext(Dispatchers.Main) {
                    listener?.onPairingError(
                        PairingError.unknownError
                    )
                }

            }
        }
    }

}
