/*
 * Wraps a conditional write to a Compose MutableState as a suspending function value that takes a
 * CoroutineScope, so it fits wherever that block shape is expected.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import kotlinx.coroutines.CoroutineScope

// Stores the entity in the state only when it matches the predicate.
internal class LastValidEntityUpdate(
    private val predicate: (TorriLorUIStateEntity) -> Boolean,
    private val entity: TorriLorUIStateEntity,
    private val state: MutableState<TorriLorUIStateEntity>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A rejected entity leaves the earlier state value in place.
        if (predicate(entity)) {
            state.value = entity
        }
    }
}
