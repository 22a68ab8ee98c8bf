/*
 * Reports a prolong request's outcome: success gets the thing id and server data, and failure gets
 * nothing.
 */
package com.cyvilio.native_tanktaler_android.core.follow_me

import com.cyvilio.native_tanktaler_android.core.model.follow_me.FollowMeServerDataDto

interface ProlongFollowMeRequestListener {

    fun onProlongSucceeded(thingId: String, data: FollowMeServerDataDto)

    fun onProlongFailed()

}
