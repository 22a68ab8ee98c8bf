/*
 * Groups pumps, wash packages, EV chargers and loyalty options for one thing and point, plus a
 * guest-switch flag.
 */
package com.cyvilio.torrilor.api.presentation.model

data class PreSelectionOverviewEntity(
    val thingId: String,
    val poiId: String,
    val pumps: List<PumpEntity>,
    val supportedLoyalty: List<String>,
    val washPackages: List<CarWashPackageEntity>,
    val evChargers: List<EvChargerEntity>,
    val isInGuestSwitchMode: Boolean,
)
