/*
 * Navigation argument that asks for the dongle pairing dialog for one thingId.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.base

internal data class DonglePairingRequest(
    val routeDialog: String = "donglePairing",
    val thingId: String
) : ProfileNavigatorArgs()
