/*
 * Wraps one IBAN string; @Parcelize generates the Parcelable implementation for it.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Sepa(
    val iban: String
) : Parcelable
