/*
 * Carries the refer-a-friend feature's name and nullable status as a Parcelable AccountFeatureDto.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AccountFeatureReferAFriend(

    override val feature: String,
    override val status: String?

) : AccountFeatureDto(), Parcelable
