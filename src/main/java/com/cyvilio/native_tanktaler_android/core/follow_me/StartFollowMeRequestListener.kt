/*
 * Reports a start request's outcome: both callbacks get the thing id, and only success also gets
 * server data.
 */
package com.cyvilio.native_tanktaler_android.core.follow_me

import com.cyvilio.native_tanktaler_android.core.model.follow_me.FollowMeServerDataDto

interface StartFollowMeRequestListener {

    fun onStartSucceeded(thingId: String, data: FollowMeServerDataDto)

    fun onStartFailed(thingId: String)

}
