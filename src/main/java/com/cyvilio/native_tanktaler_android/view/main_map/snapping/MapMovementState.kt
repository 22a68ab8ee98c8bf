package com.cyvilio.native_tanktaler_android.view.main_map.snapping

/**
 * A car update moves the camera only while the state is Idle.
 */
enum class MapMovementState {

    Idle,

    UserInteractionStart,

    UserInteractionMove,

    UserEndedInteraction,

    /**
     * This is the state if the camera is animating to a new position by itself, not by user interaction.
     */
    Animating
}
