/*
 * Holds an opt-in record in which every field is nullable and times are kept as strings.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

data class FeatureXCallOptInDto(
    val timestamp: String?,
    val accepted: Boolean?,
    val name: String?,
    val lastUpdate: String?,
    val text: String?
)
