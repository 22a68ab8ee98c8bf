/*
 * EV charger with its status and plugs. emergencyNumber defaults to null when omitted.
 */
package com.cyvilio.torrilor.api.presentation.model

import com.cyvilio.torrilor.api.data.model.ItemStatus

data class EvChargerEntity(
    val id: String,
    val name: String,
    val status: ItemStatus,
    val plugs: List<PlugEntity>,
    val emergencyNumber: String? = null,
)
