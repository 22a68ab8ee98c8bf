/*
 * Sends a fuel order's odometer and full-tank values to the server in the background and only logs
 * the outcome. Each patchOdometer call returns at once. It cancels any earlier request still
 * running, then launches a new one on this class's own IO scope.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.domain

import com.cyvilio.native_tanktaler_android.core.model.poi.pay.PatchOdometerFuelTankPayload
import com.cyvilio.native_tanktaler_android.feature.torrilor.data.PatchOdometerService
import com.cyvilio.ryd.utils.RydLog

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class PatchOdometerUseCase(
    private val patchOdometerService: PatchOdometerService,
) {

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later calls can still
     * launch; the handler only sees what escapes the try block.
     */
    private val scope = CoroutineScope(
        Dispatchers.IO +
                SupervisorJob() +
                CoroutineExceptionHandler { _, throwable ->
                    RydLog.logError("PatchOdometerUseCase", "Unhandled coroutine exception: ${throwable.message}")
                }
    )

    /**
     * Holds only the latest request, so the next call can cancel it.
     */
    private var patchJob: Job? = null

    fun patchOdometer(
        transactionId: String,
        kmSinceLastRefill: Int,
        isFull: Boolean,
    ) {
        // cancel any job
        patchJob?.cancel()
        patchJob = scope.launch {
            try {
                // The arguments go in create's order, with isFull before the kilometres.
                val response = patchOdometerService.patchOdometer(
                    transactionId,
                    PatchOdometerFuelTankPayload.create(isFull, kmSinceLastRefill)
                )

                // isSuccessful means a 2xx status; any other code, such as 404, is logged with its
                // number.
                if (response.isSuccessful) {
                    RydLog.logInfo(
                        "PatchOdometerUseCase",
                        "Successfully patched tank and odometer value for order.\n" +
                                "OrderID: ${transactionId}\n" +
                                "Tank full:$isFull\n" +
                                "OdometerKm:${kmSinceLastRefill}"
                    )
                } else {
                    RydLog.logWarning(
                        "PatchOdometerUseCase",
                        "Failed to patch tank and odometer value for order.\n" +
                                "OrderID: ${transactionId}\n" +
                                "Tank full:$isFull\n" +
                                "OdometerKm:${kmSinceLastRefill}" +
                                "\ndue to status code ${response.code()}"
                    )
                }
            } catch (e: Exception) {
                // This also catches the CancellationException thrown when a newer call cancels
                // this job, so a superseded request is logged as a failure too.
                RydLog.logWarning(
                    "PatchOdometerUseCase",
                    "Failed to patch tank and odometer value for order.\n" +
                            "OrderID: ${transactionId}\n" +
                            "Tank full:$isFull\n" +
                            "OdometerKm:${kmSinceLastRefill}" +
                            "\ndue to ${e.message}"
                )
            }
        }
    }

}
