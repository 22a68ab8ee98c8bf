/*
 * Bundles sixteen nullable values into an immutable data class, with a nested mutable Builder that
 * gathers them one at a time. Callers chain with* calls on a Builder, each storing one value and
 * returning that same builder, then call build to copy the current values into a new instance. Any
 * value never set stays null, and the calls may come in any order.
 */
package com.cyvilio.native_tanktaler_android.core.model.event

/**
 * Every property is nullable and read-only, and as a data class it gets value-based equals,
 * hashCode, toString and copy over all sixteen, so instances built from the same values compare
 * equal.
 */
data class SendTopUpEventParameters(

        val eventType: String?,
        val fuelTopUpAmount: Float?,
        val tankIsFull: Boolean?,
        val price: Long?,
        val currency: String?,
        val name: String?,
        val notes: String?,
        val carOdometerM: String?,
        val thingId: String?,
        val thing: String?,
        val accountId: String?,
        val fuelTopUpPoi: String?,
        val poiId: String?,
        val uid: String?,
        val linkedEvent: String?,
        val sampleTime: String?) {

    /**
     * Each constructor parameter defaults to null, so values can also be passed here by name, e.g.
     * Builder(price = 4599), while the private vars keep the state hidden until build.
     */
    class Builder(
        private var eventType: String? = null,
        private var fuelTopUpAmount: Float? = null,
        private var tankIsFull: Boolean? = null,
        private var price: Long? = null,
        private var currency: String? = null,
        private var name: String? = null,
        private var notes: String? = null,
        private var carOdometerM: String? = null,
        private var thingId: String? = null,
        private var thing: String? = null,
        private var accountId: String? = null,
        private var fuelTopUpPoi: String? = null,
        private var poiId: String? = null,
        private var uid: String? = null,
        private var linkedEvent: String? = null,
        private var sampleTime: String? = null) {

        /**
         * Setters take non-null arguments, so a field once set cannot be cleared back to null, and
         * calling the same setter twice keeps only the last value.
         */
        fun withEventType(eventType: String): Builder {
            this.eventType = eventType
            return this
        }

        fun withFuelTopUpAmount(fuelTopUpAmount: Float): Builder {
            this.fuelTopUpAmount = fuelTopUpAmount
            return this
        }

        fun withTankIsFull(tankIsFull: Boolean): Builder {
            this.tankIsFull = tankIsFull
            return this
        }

        fun withPrice(price: Long): Builder {
            this.price = price
            return this
        }

        fun withCurrency(currency: String): Builder {
            this.currency = currency
            return this
        }

        fun withName(name: String): Builder {
            this.name = name
            return this
        }

        fun withNotes(notes: String): Builder {
            this.notes = notes
            return this
        }

        fun withCarOdometerM(carOdometerM: String): Builder {
            this.carOdometerM = carOdometerM
            return this
        }

        fun withThingId(thingId: String): Builder {
            this.thingId = thingId
            return this
        }

        fun withThing(thing: String): Builder {
            this.thing = thing
            return this
        }

        fun withAccountId(accountId: String): Builder {
            this.accountId = accountId
            return this
        }

        fun withFuelTopUpPoi(fuelTopUpPoi: String): Builder {
            this.fuelTopUpPoi = fuelTopUpPoi
            return this
        }

        fun withPoiId(poiId: String): Builder {
            this.poiId = poiId
            return this
        }

        fun withUid(uid: String): Builder {
            this.uid = uid
            return this
        }

        fun withLinkedEvent(linkedEvent: String): Builder {
            this.linkedEvent = linkedEvent
            return this
        }

        fun withSampleTime(sampleTime: String): Builder {
            this.sampleTime = sampleTime
            return this
        }

        /**
         * Arguments are positional and must follow the data class's declaration order; many
         * neighbours are Strings, so a swapped pair would still compile. Example:
         * Builder().withPrice(4599).withTankIsFull(true).build() gives price 4599, tankIsFull
         * true, all else null; each call yields a new instance unaffected by later setter calls.
         */
        fun build() = SendTopUpEventParameters(
            eventType,
            fuelTopUpAmount,
            tankIsFull,
            price,
            currency,
            name,
            notes,
            carOdometerM,
            thingId,
            thing,
            accountId,
            fuelTopUpPoi,
            poiId,
            uid,
            linkedEvent,
            sampleTime
        )
    }
}
