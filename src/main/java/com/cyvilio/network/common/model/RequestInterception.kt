package com.cyvilio.network.common.model

/**
 * Holds a mutable header map, so holders of an instance can add entries.
 */
data class RequestInterception(
    val additionalHeaders: MutableMap<String, String>,
)
