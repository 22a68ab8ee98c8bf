/*
 * Holds two URL strings for the success and error outcomes.
 */
package com.cyvilio.torrilor.api.presentation.model

data class AuthorizeUrlsEntity(
    val success: String,
    val error: String,
)
