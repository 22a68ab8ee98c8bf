/*
 * Sealed base for arguments sent through ProfileParamsNavigator, with DonglePairingRequest as one
 * subtype.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.base

sealed class ProfileNavigatorArgs
