package com.cyvilio.torrilor.api.presentation.model

/**
 * Provides the types of order that might be received
 */
enum class OrderTypeEntity {
    /**
     * Declaration order fixes ordinal(), so reordering changes any stored ordinals.
     */
    MANUAL,
    AUTOMATIC,
    UNKNOWN
}
