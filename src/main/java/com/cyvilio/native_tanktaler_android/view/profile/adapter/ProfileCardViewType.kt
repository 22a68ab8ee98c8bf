/*
 * Profile card kinds, each with the integer view type the adapter dispatches on; Car also carries
 * a nullable thingId.
 */
package com.cyvilio.native_tanktaler_android.view.profile.adapter

sealed class ProfileCardViewType(val viewType: Int) {

    object User : ProfileCardViewType(0)

    data class Car(val thingId: String?) : ProfileCardViewType(1)

    object Payment : ProfileCardViewType(2)

    object Settings : ProfileCardViewType(3)
}
