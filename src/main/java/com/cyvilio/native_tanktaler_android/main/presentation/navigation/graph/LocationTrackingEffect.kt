/*
 * Streams the provider's location flow into the text state until the calling coroutine ends.
 */
package com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph

import androidx.compose.runtime.MutableState
import com.cyvilio.location.RydLocationProvider
import com.cyvilio.native_tanktaler_android.core.common.extension.orDefault
import kotlinx.coroutines.flow.collectLatest

internal suspend fun trackLocation(
    locationProvider: RydLocationProvider,
    textState: MutableState<String>,
) {
    // collectLatest drops an unfinished text update when a newer location arrives. An Exception
    // ends collection and puts its message, or the Exception default, into the text.
    try {
        locationProvider
            .locationFlow
            .collectLatest(
                action = speedTextCollector(textState),
            )
    } catch (exception: Exception) {
        textState.value = exception.message.orDefault("Exception")
    }
}
