/*
 * Holds one price entry with an optional time window and optional duration, and can test or print
 * it.
 */
package com.cyvilio.torrilor.api.domain.model

data class EvPlugPrice(
    val startTime: String?,
    val endTime: String?,
    val price: String,
    val unit: String,
    val priceDurationEntity: PriceDurationEntity? = null
) {
    fun isFree(): Boolean {
        return try {
            // A price that fails to parse counts as not free, while "0.00" parses to 0.0 and
            // counts as free.
            price.toDouble() == 0.0
        } catch (exception: NumberFormatException) {
            false
        }
    }

    override fun toString(): String {
        val startTime = startTime ?: ""
        val endTime = endTime ?: ""
        val priceDurationEntity = priceDurationEntity?.toString() ?: ""
        return "$startTime $endTime $priceDurationEntity $price/$unit"
    }
}
