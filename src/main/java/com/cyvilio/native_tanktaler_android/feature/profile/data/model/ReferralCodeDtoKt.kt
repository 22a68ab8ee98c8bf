/*
 * Converts a ReferralCodeDto to the domain ReferralCode, passing the code string through
 * unchanged.
 */
@file:JvmName("ReferralCodeDtoKt")

package com.cyvilio.native_tanktaler_android.feature.profile.data.model

import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.ReferralCode

fun ReferralCodeDto.toReferralCode(): ReferralCode = ReferralCode(referralCode)
