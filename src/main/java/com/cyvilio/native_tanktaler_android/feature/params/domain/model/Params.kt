/*
 * Parcelable holder for an optional invite link, null when absent.
 */
package com.cyvilio.native_tanktaler_android.feature.params.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Params(
    val inviteLink: String? = null,
) : Parcelable
