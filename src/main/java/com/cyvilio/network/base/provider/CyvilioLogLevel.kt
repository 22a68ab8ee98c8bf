package com.cyvilio.network.base.provider

/**
 * Defines the granularity of network logging.
 */
enum class CyvilioLogLevel {
    ALL,
    HEADERS,
    BODY,
    INFO,
    NONE,
}
