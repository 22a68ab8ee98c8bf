/*
 * Lists EV plug connector types and maps text codes onto them, falling back to UNKNOWN.
 */
package com.cyvilio.torrilor.api.presentation.model

enum class PlugType {
    EV_CCS,
    EV_CHADEMO,
    EV_CHUKO,
    EV_TYPE_1,
    EV_TYPE_2,
    EV_TYPE_3,
    EV_TESLA,
    EV_OTHER,
    UNKNOWN;

    companion object {
        /**
         * Uppercases before matching, so "ccs" gives EV_CCS; both "CHUKO" and "CHUCHO" give
         * EV_CHUKO, while null or unmatched text such as "type2" gives UNKNOWN.
         */
        fun fromString(value: String?) = when (value?.uppercase()) {
            "CCS" -> EV_CCS
            "CHADEMO" -> EV_CHADEMO
            "CHUKO", "CHUCHO" -> EV_CHUKO
            "TYPE_1" -> EV_TYPE_1
            "TYPE_2" -> EV_TYPE_2
            "TYPE_3" -> EV_TYPE_3
            "TESLA" -> EV_TESLA
            "OTHER" -> EV_OTHER
            else -> UNKNOWN
        }
    }
}
