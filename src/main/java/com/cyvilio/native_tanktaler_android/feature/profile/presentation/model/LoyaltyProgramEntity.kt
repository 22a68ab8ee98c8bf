/*
 * Holds one loyalty program for the presentation layer. It is Parcelable for Android transfer and
 * can also round-trip through a JSON string with Gson.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.model

import android.os.Parcelable
import com.google.gson.Gson
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoyaltyProgramEntity(
    val id: String,
    val programName: String,
    val isActive:Boolean,
    val provider: LoyaltyProvider,
    val cardNumber: String?,
    val email: String?
) : Parcelable {

    override fun toString(): String {
        return "LoyaltyProgramEntity(id=$id, programName=$programName, isActive=$isActive, " +
            "provider=$provider, cardNumber=$cardNumber, email=$email)"
    }

    companion object {

        /**
         * Builds a placeholder: id "dummy", inactive, UNKNOWN provider and empty card number and
         * email.
         */
        fun getDummyLoyalty(programName: String): LoyaltyProgramEntity {
            return LoyaltyProgramEntity("dummy", programName, false, LoyaltyProvider.UNKNOWN, "", "")
        }

        fun fromString(loyaltyProgram: String): LoyaltyProgramEntity {
            // Gson fills fields by reflection, so JSON that lacks a field can leave a non-null
            // Kotlin property null.
            return Gson().fromJson(loyaltyProgram, LoyaltyProgramEntity::class.java)
        }

        /**
         * Produces JSON for fromString, unlike the member toString, which gives the readable form.
         */
        fun toString(loyaltyProgram: LoyaltyProgramEntity): String {
            return Gson().toJson(loyaltyProgram)
        }
    }
}
