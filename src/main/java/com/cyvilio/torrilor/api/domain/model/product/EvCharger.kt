/*
 * Plain charger model holding its status, plugs and an optional emergency number.
 */
package com.cyvilio.torrilor.api.domain.model.product

import com.cyvilio.torrilor.api.data.model.ItemStatus

/**
 * emergencyNumber defaults to null, so callers may leave it out.
 */
data class EvCharger(
        val id: String,
        val name: String,
        val status: ItemStatus,
        val plugs: List<Plug>,
        val emergencyNumber: String? = null,
)
