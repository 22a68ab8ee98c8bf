package com.cyvilio.native_tanktaler_android.feature.profile.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * The card of a card payment method; the number comes masked from the backend.
 */
@Parcelize
data class Card(val cardNumber: String) : Parcelable
