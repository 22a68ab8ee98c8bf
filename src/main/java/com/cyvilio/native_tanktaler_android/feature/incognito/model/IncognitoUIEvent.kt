/*
 * One-shot outcomes from incognito requests: a successful start, and failures of start, extend and
 * stop.
 */
package com.cyvilio.native_tanktaler_android.feature.incognito.model

sealed class IncognitoUIEvent {
    object StartSuccess : IncognitoUIEvent()
    object StartFailed : IncognitoUIEvent()
    object ExtendFailed : IncognitoUIEvent()
    object StopFailed : IncognitoUIEvent()
}
