/*
 * Turns a payment-provider return URI into a single finish-payment request and emits its one
 * result as a cold Flow, so nothing runs until the flow is collected. It appends
 * replacePreferred=false to the URI's query, splits the result into host and path-plus-query, and
 * hands both to the repository. Only a successful call also resets the shared Session's
 * payment-method pair.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.domain.usecase

import android.net.Uri
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.RydPair
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.feature.psp_setup.domain.repository.PSPRepository
import com.cyvilio.network.common.model.ApiResult
import io.ktor.http.Url
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FinishPaymentUseCase(
    private val repository: PSPRepository
) {
    operator fun invoke(uri: Uri): Flow<ApiResult<Unit, Unit>> = flow {
        val query = uri.query
        // A null or empty query counts as absent, so the flag starts a new query with "?" instead
        // of joining one with "&".
        val replacePreferredParam = if (query != null && query.length > 0) {
            "&replacePreferred=false"
        } else {
            "?replacePreferred=false"
        }

        val url = Url(uri.toString() + replacePreferredParam)

        val path = buildString {
            val encodedPath = url.encodedPath
            val encodedQueryString = url.encodedQuery
            // Forces a leading slash on a non-blank path, while a blank path is left empty.
            if (encodedPath.isNotBlank() && !encodedPath.startsWith("/")) {
                append("/")
            }

            append(encodedPath)
            // trailingQuery keeps a bare "?" even when the query string is empty.
            if (encodedQueryString.isNotEmpty() || url.trailingQuery) {
                append("?")
            }

            append(encodedQueryString)
        }

        // Only the host and the rebuilt path go to the repository; the scheme and port are not
        // passed on.
        val result = repository.finishPayment(url.host, path)
        when (result) {
            is ApiResult.Success -> {
                // Reset the stored pair in the session
                Session.update(paymentMethods = RydPair(null, 0L))

                emit(result)
            }

            is ApiResult.Error, is ApiResult.Failure -> emit(result)
        }
    }
}
