/*
 * Parcelable payment record that nests PayPal, Sepa, Card and CustomProperties values, so each
 * nested type must also be Parcelable for @Parcelize to compile.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * The nested objects are non-null, so every instance carries all four, whatever providerMethod
 * says.
 */
@Parcelize
data class PaymentMethod(val id: String,
                         val provider: String,
                         val providerMethod: String,
                         val isPreferred: Boolean,
                         val customerEmail: String,
                         val state: String,
                         val paypal: PayPal,
                         val sepa: Sepa,
                         val card: Card,
                         val customProperties: CustomProperties) : Parcelable
