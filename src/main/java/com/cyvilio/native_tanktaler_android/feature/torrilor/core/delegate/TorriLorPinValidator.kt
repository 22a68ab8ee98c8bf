package com.cyvilio.native_tanktaler_android.feature.torrilor.core.delegate

/**
 * Declares no members; authentication is provided by TorriLorPinValidatorImp.
 */
interface TorriLorPinValidator
