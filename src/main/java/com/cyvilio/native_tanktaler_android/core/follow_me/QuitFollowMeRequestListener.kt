/*
 * Reports a quit request's outcome through two callbacks that take no arguments.
 */
package com.cyvilio.native_tanktaler_android.core.follow_me

interface QuitFollowMeRequestListener {

    fun onQuitSucceeded()

    fun onQuitFailed()

}
