/*
 * Reports a quit-incognito request's outcome through two callbacks that take no arguments.
 */
package com.cyvilio.native_tanktaler_android.core.incognito

interface QuitIncognitoModeRequestListener {

    fun onQuitIncognitoModeFailed()

    fun onQuitIncognitoModeSucceeded()

}
