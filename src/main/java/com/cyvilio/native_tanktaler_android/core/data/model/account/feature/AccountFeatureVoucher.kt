/*
 * Models the voucher wallet feature using only the feature name and status.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Carries no fields beyond those required by AccountFeatureDto.
 */
@Parcelize
data class AccountFeatureVoucher(
    override val feature: String,
    override val status: String?
) : Parcelable, AccountFeatureDto()
