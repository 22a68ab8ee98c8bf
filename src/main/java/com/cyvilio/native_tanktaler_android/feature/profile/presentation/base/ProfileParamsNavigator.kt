/*
 * Carries ProfileNavigatorArgs to collectors of args. Senders emit on the public mutableArgs, and
 * since nothing is replayed, values sent before collection starts never reach later collectors.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.base

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class ProfileParamsNavigator {

    val mutableArgs: MutableSharedFlow<ProfileNavigatorArgs> = MutableSharedFlow(
        extraBufferCapacity = 1 // room for one pending value so tryEmit can succeed
    )

    val args: SharedFlow<ProfileNavigatorArgs> = mutableArgs.asSharedFlow()
}
