/*
 * Describes a device by a required id; its pass, type, pluggedIn and pairingState values may each
 * be null.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

data class ThingDeviceDto(val id: String,
                          val pass: String?,
                          val type: String?,
                          val pluggedIn: Boolean?,
                          val pairingState: String?)
