/*
 * An immutable record for one wash package; @Parcelize generates the Parcelable code so it can be
 * passed in a Bundle.
 */
package com.cyvilio.native_tanktaler_android.feature.wash.package_selection.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WashPackage(
    val id: String,
    val title: String,
    val description: String,
    val price: String,
    val duration: String
) : Parcelable
