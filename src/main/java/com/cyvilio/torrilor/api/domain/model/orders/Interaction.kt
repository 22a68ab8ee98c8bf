package com.cyvilio.torrilor.api.domain.model.orders

/**
 * Nothing here ties the fields together, so interactionUrls may be null even when isRequired is
 * true.
 */
data class Interaction(
    // Value indicating whether customer interaction is required.
    val isRequired: Boolean,

    // Object with URLs pointing to web pages relating to the
    // transaction, or null if there are none.
    val interactionUrls: InteractionUrls?,
)
