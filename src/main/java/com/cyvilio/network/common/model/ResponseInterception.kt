/*
 * Pairs a response status code with its URL as plain data.
 */
package com.cyvilio.network.common.model

data class ResponseInterception(
    val statusCode: Int,
    val url: String,
)
