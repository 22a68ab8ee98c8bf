/*
 * Exposes this pump check to Java as PumpEntityKt.
 */
@file:JvmName("PumpEntityKt")

package com.cyvilio.torrilor.api.presentation.model

/**
 * True only when automatic with at least one fuel type.
 */
fun PumpEntity.doesNeedFuelEntry(): Boolean =
    isAutomatic && automaticPumpFuelTypes.isNotEmpty()
