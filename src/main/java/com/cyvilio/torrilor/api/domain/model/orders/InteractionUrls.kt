package com.cyvilio.torrilor.api.domain.model.orders

/**
 * All three URLs are non-null strings, and their format is not checked here.
 */
data class InteractionUrls(
    // URL of the page that should be loaded first by the client.
    val start: String,

    // URL of the page shown when the transaction was successful.
    val success: String,

    // URL of the page shown when the transaction was unsuccessful.
    val error: String,
)
