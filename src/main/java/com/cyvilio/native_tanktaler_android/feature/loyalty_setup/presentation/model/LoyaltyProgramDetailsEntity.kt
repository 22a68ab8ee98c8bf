/*
 * Holds one loyalty program's details as a Parcelable. Gson converts it to and from JSON, with a
 * new Gson instance for each call. The companion functions and the top-level extensions do the
 * same conversions.
 */
package com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.model

import android.os.Parcelable
import com.google.gson.Gson
import kotlinx.parcelize.Parcelize

/**
 * Details of a loyalty program, read from and written to JSON with Gson.
 * Only the icon may be null.
 */

@Parcelize
data class LoyaltyProgramDetailsEntity(
    val optInFromPay: Boolean = false,

    val providerName: String,

    val icon: String?,

    val id: String,

    val termsAndConditionsUrl: String,

    val programName: String,
) : Parcelable {

    companion object {
        fun fromJson(loyaltyProgram: String): LoyaltyProgramDetailsEntity {
            return Gson().fromJson<LoyaltyProgramDetailsEntity>(
                loyaltyProgram,
                LoyaltyProgramDetailsEntity::class.java,
            )
        }

        fun toJson(loyaltyProgram: LoyaltyProgramDetailsEntity): String {
            return Gson().toJson(loyaltyProgram)
        }
    }
}

/**
 * This extension is on every String and parses the receiver as a LoyaltyProgramDetailsEntity.
 */
fun String.fromJson(): LoyaltyProgramDetailsEntity =
    Gson().fromJson(this, LoyaltyProgramDetailsEntity::class.java)

/**
 * Produces the same JSON as the companion's toJson.
 */
fun LoyaltyProgramDetailsEntity.toJson(): String = Gson().toJson(this)
