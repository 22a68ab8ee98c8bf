/*
 * Runs the incognito calls in the coroutine scope from scopeProvider and reports each outcome to
 * an optional listener on the main dispatcher. Each method returns at once after launching one
 * coroutine, which awaits one IncognitoDataService call. No state is shared, so overlapping
 * requests run independently and their callbacks may arrive in any order.
 */
package com.cyvilio.native_tanktaler_android.core.incognito

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.incognito.PutIncognitoRequestBody
import com.cyvilio.native_tanktaler_android.feature.login_register.data.repository.ScopeProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IncognitoRepository(
    private val scopeProvider: ScopeProvider,
    private val incognitoDataService: IncognitoDataService
) {

    fun putIncognitoMode(
        thingId: String,
        b64IncognitoSeconds: String,
        body: PutIncognitoRequestBody?,
        listener: PutIncognitoModeRequestListener?
    ) {
        scopeProvider.scope.launch {
            // b64IncognitoSeconds is passed unchanged as the durationS query value.
            val response =
                incognitoDataService.putIncognito(thingId, b64IncognitoSeconds, body)
            // Every result that is not ApiResult.Success, whatever its kind, goes to the failure
            // callback.
            if (response is ApiResult.Success) {
                // Listeners are called on the main dispatcher, and a null listener silently drops
                // the outcome.
                withContext(Dispatchers.Main) {
                    listener?.onPutIncognitoModeSucceeded()
                }
            } else {
                withContext(Dispatchers.Main) {
                    listener?.onPutIncognitoModeFailed()
                }
            }
        }
    }

    fun quitIncognitoMode(
        thingId: String,
        listener: QuitIncognitoModeRequestListener?
    ) {
        scopeProvider.scope.launch {
            val response =
                incognitoDataService.quitIncognito(thingId)
            if (response is ApiResult.Success) {
                withContext(Dispatchers.Main) {
                    listener?.onQuitIncognitoModeSucceeded()
                }
            } else {
                withContext(Dispatchers.Main) {
                    listener?.onQuitIncognitoModeFailed()
                }
            }
        }
    }

}
