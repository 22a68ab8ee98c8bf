/*
 * Carries the fields of a cost event, each nullable, and a fluent builder that assembles them. A
 * caller creates a Builder, chains with-methods that each set one field and return that same
 * builder through apply, then calls build to copy the current values into an immutable instance.
 */
package com.cyvilio.native_tanktaler_android.core.model.event

data class CostEventParameters(
        val category: String?,
        val thingId: String?,
        val price: Long?,
        val currency: String?,
        val sampleTime: String?,
        val name: String?,
        val notes: String?,
        val recurrencePeriod: String?,
        val eventId: String?) {

    // Builder Class
    class Builder(
    private var category: String? = null,
    private var thingId: String? = null,
    private var price: Long? = null,
    private var currency: String? = null,
    private var sampleTime: String? = null,
    private var name: String? = null,
    private var notes: String? = null,
    private var recurrencePeriod: String? = null,
    private var eventId: String? = null
    ) {

        /**
         * Fields that were never set stay null, so calling build on a fresh Builder gives an
         * instance with every field null, and the builder can still be changed and built again
         * afterwards.
         */
        fun build() = CostEventParameters(
            category,
            thingId,
            price,
            currency,
            sampleTime,
            name,
            notes,
            recurrencePeriod,
            eventId
        )

        // Builder Methods
        fun withCategory(category: String) = apply { this.category = category }

        fun withThingId(thingId: String) = apply { this.thingId = thingId }

        fun withPrice(price: Long) = apply { this.price = price }

        fun withCurrency(currency: String) = apply { this.currency = currency }

        fun withSampleTime(sampleTime: String) = apply { this.sampleTime = sampleTime }

        fun withName(name: String) = apply { this.name = name }

        fun withNotes(notes: String) = apply { this.notes = notes }

        /**
         * Unlike the other setters this one accepts null, so a recurrence period set earlier can
         * be cleared before build.
         */
        fun withRecurrencePeriod(recurrencePeriod: String?) =
            apply { this.recurrencePeriod = recurrencePeriod }

        fun withEventId(eventId: String) = apply { this.eventId = eventId }
    }
}
