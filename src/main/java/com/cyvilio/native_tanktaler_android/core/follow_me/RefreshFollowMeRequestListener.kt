/*
 * Reports a refresh request's outcome: both callbacks get the thing id, and only success also gets
 * server data.
 */
package com.cyvilio.native_tanktaler_android.core.follow_me

import com.cyvilio.native_tanktaler_android.core.model.follow_me.FollowMeServerDataDto

interface RefreshFollowMeRequestListener {

    fun onRefreshSucceeded(thingId: String, data: FollowMeServerDataDto)

    fun onRefreshFailed(thingId: String)

}
