package com.cyvilio.network.common.model

/**
 * Headers to add to one request; entries with a null value are skipped.
 */
data class RequestInterception(
    val additionalHeaders: Map<String, String?>,
)
