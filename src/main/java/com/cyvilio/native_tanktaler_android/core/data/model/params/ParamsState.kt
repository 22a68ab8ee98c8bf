/*
 * Result of loading params: Success, whose params may be null, or Error.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.params

sealed class ParamsState {
    data class Success(val params: ParamsDto?) : ParamsState()
    data object Error : ParamsState()
}
