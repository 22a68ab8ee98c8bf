/*
 * Distinguishes manual from automatic orders, with UNKNOWN for neither.
 */
package com.cyvilio.torrilor.api.core.model

enum class OrderType {
    MANUAL,
    AUTOMATIC,
    UNKNOWN,
}
