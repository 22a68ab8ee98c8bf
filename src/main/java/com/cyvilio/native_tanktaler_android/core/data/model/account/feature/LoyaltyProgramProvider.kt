/*
 * Pairs a loyalty program provider with a string id.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

/**
 * When no id is given, a fixed default id is used.
 */
data class LoyaltyProgramProvider(
    val id: String = "1234",
    val program: AccountFeatureLoyaltyProvider
)
