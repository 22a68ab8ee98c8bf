/*
 * Models any account feature with no dedicated type, carrying only its name and status.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Unlike the other features, feature is nullable here.
 */
@Parcelize
data class AccountFeatureUnknown(
    override val feature: String?,
    override val status: String?
) : Parcelable, AccountFeatureDto()
