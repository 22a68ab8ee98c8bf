/*
 * Handles a location update: an Available fix may trigger a one-shot event asking the map to
 * center on the user, and both Available and NotAccurate fixes refresh top-up availability from
 * their location; any other value does nothing.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import com.cyvilio.location.provider.models.FineLocation
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import kotlinx.coroutines.flow.update

@Suppress("MemberVisibilityCanBePrivate")
internal class UserLocationLambda(private val model: PoisMapViewModel) {
    suspend operator fun invoke(fineLocation: FineLocation) {
        if (fineLocation is FineLocation.Available) {
            // The flag makes the centering event fire once; later fixes skip it while
            // hasPendingPoisRequest stays true.
            if (!model.hasPendingPoisRequest) {
                model.hasPendingPoisRequest = true
                model.mutableState.update {
                    it.copy(processCenterMapOnUser = StateEvent.Triggered(Unit))
                }
            }
            model.updateTopUpAvailability(fineLocation.location)
        } else if (fineLocation is FineLocation.NotAccurate) {
            model.updateTopUpAvailability(fineLocation.location)
        }
    }
}
