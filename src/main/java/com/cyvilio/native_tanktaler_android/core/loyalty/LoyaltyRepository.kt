/*
 * Fetches the campaign list on a coroutine from the injected scope provider and reports the
 * outcome to a listener on the main dispatcher. loadCampaigns launches the request and checks
 * whether the ApiResult is Failure, Error or Success. The two failure kinds are logged, with the
 * throwable or the HTTP status code, and each leads to onError. Success hands its data to
 * onCampaignsLoaded.
 */
package com.cyvilio.native_tanktaler_android.core.loyalty

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.CampaignItemDto
import com.cyvilio.native_tanktaler_android.feature.login_register.data.repository.ScopeProvider
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoyaltyRepository(
    val scopeProvider: ScopeProvider,
    val loyaltyDataService: LoyaltyDataService
) {

    /**
     * Returns at once, before the request finishes; with a null listener the request still runs
     * but nobody is told the result.
     */
    fun loadCampaigns(listener: LoadCampaignsListener?) {
        scopeProvider.getScope().launch {
            // Typed with nullable data so that a Success carrying null can be detected below.
            val response: ApiResult<List<CampaignItemDto>?, *> = loyaltyDataService.getCampaigns()

            when (response) {
                is ApiResult.Failure -> {
                    RydLog.logError("LoyaltyRepository", "Failure when getting campaigns: ${response.throwable}")
                    withContext(Dispatchers.Main) {
                        listener?.onError()
                    }
                }
                is ApiResult.Error -> {
                    RydLog.logError("LoyaltyRepository", "Error when getting campaigns: ${response.statusCode}")
                    withContext(Dispatchers.Main) {
                        listener?.onError()
                    }
                }
                is ApiResult.Success -> {
                    withContext(Dispatchers.Main) {
                        // The safe call skips its argument when listener is null, so the null
                        // check runs only for a real listener; then null data throws instead of
                        // reaching onError.
                        listener?.onCampaignsLoaded(response.data ?: throw IllegalStateException("Unexpected null data on successful loading campaigns"))
                    }
                }
            }
        }
    }
}
