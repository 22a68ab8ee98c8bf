/*
 * Holds the id of the order to update, with isMarkedAsCompleted fixed at true.
 */
package com.cyvilio.torrilor.api.domain.usecase

public data class UpdateOrderParams(
    public val orderId: String,
) {
    public val isMarkedAsCompleted: Boolean = true

    override fun toString(): String =
        "UpdateOrderParams(isMarkedAsCompleted=$isMarkedAsCompleted, orderId=$orderId)"

    /**
     * Since true hashes to 1231, this is 38161 plus orderId's hash.
     */
    override fun hashCode(): Int = isMarkedAsCompleted.hashCode() * 31 + orderId.hashCode()
}
