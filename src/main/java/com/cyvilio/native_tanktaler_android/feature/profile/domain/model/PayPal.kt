/*
 * Parcelable holder of a PayPal email, nested inside PaymentMethod.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class PayPal(val email: String) : Parcelable
