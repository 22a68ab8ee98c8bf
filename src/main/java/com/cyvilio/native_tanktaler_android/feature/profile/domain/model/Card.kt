/*
 * Holds one card number so it can be passed in a Parcel.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * The plugin writes the parcel code from cardNumber alone.
 */
@Parcelize
data class Card(val cardNumber: String) : Parcelable
