/*
 * Holds the optional details for categorizing a trip event, with a mutable Builder that collects
 * them before producing an immutable value. Every field is nullable, so build() can be called at
 * any point, and any field never set stays null. Each with-method assigns one field and returns
 * the same Builder, so calls chain in any order, and a later call for the same field overwrites an
 * earlier one.
 */
package com.cyvilio.native_tanktaler_android.core.model.event

import com.cyvilio.native_tanktaler_android.core.model.Address

data class CategorizeTripEventParameters(
        val id: String?,
        val classification: String?,
        val businessPartner: String?,
        val reason: String?,
        val notes: String?,
        val businessDistanceKm: Long?,
        val privateDistanceKm: Long?,
        val commuteDistanceKm: Long?,
        val endAddress: Address?) {

    class Builder(
            var id: String? = null,
            var classification: String? = null,
            var businessPartner: String? = null,
            var reason: String? = null,
            var notes: String? = null,
            var businessDistanceKm: Long? = null,
            var privateDistanceKm: Long? = null,
            var commuteDistanceKm: Long? = null,
            var endAddress: Address? = null) {

        /**
         * build() copies the Builder's current values, so later changes to the Builder do not
         * alter an object already built.
         */
        fun build() = CategorizeTripEventParameters(id, classification, businessPartner, reason, notes, businessDistanceKm, privateDistanceKm, commuteDistanceKm, endAddress)
        /**
         * The with-methods accept only non-null values, so clearing a field back to null means
         * assigning the public var directly.
         */
        fun withBusinessDistanceKm(businessDistanceKm: Long) = apply { this.businessDistanceKm = businessDistanceKm }
        fun withBusinessPartner(businessPartner: String) = apply { this.businessPartner = businessPartner }
        fun withClassification(classification: String) = apply { this.classification = classification }
        fun withCommuteDistanceKm(commuteDistanceKm: Long) = apply { this.commuteDistanceKm = commuteDistanceKm }
        fun withEndAddress(endAddress: Address) = apply { this.endAddress = endAddress }
        fun withId(id: String) = apply { this.id = id }
        fun withNotes(notes: String) = apply { this.notes = notes }
        fun withPrivateDistanceKm(privateDistanceKm: Long) = apply { this.privateDistanceKm = privateDistanceKm }
        fun withReason(reason: String) = apply { this.reason = reason }
    }
}
