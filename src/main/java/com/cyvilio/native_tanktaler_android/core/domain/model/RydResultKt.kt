/*
 * Maps an ApiResult to a RydResult. Error and Failure both become Error(Unit), and only Success
 * runs transform on its data.
 */
package com.cyvilio.native_tanktaler_android.core.domain.model

import com.cyvilio.network.common.model.ApiResult

fun <T, U> ApiResult<out T, Unit>.toResult(transform: (T) -> U): RydResult<U, Unit> = when (this) {
    is ApiResult.Error -> RydResult.Error(Unit)
    is ApiResult.Failure -> RydResult.Error(Unit)
    is ApiResult.Success -> RydResult.Success(transform.invoke(this.data))
}
