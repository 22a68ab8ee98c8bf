/*
 * Holds the values of a fuel top-up change as nullable fields, with a fluent builder to fill them.
 * Each with-method sets one builder field and returns the same builder through apply, so calls
 * chain in any order. build() copies the current values into a new instance. Any field never set
 * stays null.
 */
package com.cyvilio.native_tanktaler_android.core.model.event

data class ModifyTopUpParameters(
    val fuelTopUpAmount: Double?,
    val tankIsFull: Boolean?,
    val price: Long?,
    val currency: String?,
    val name: String?,
    val notes: String?,
    val sampleTime: String?,
    val carOdometer: Long?,
    val carOdometerM: Long?,
    val linkedEvent: String?,
    val uid: String?,
    val poiId: String?,
    val accountId: String?,
    val thingId: String?
) {
    /**
     * Every argument defaults to null, so Builder() starts empty, but values can also be given up
     * front.
     */
    class Builder(
        private var fuelTopUpAmount: Double? = null,
        private var tankIsFull: Boolean? = null,
        private var price: Long? = null,
        private var currency: String? = null,
        private var name: String? = null,
        private var notes: String? = null,
        private var sampleTime: String? = null,
        private var carOdometer: Long? = null,
        private var carOdometerM: Long? = null,
        private var linkedEvent: String? = null,
        private var uid: String? = null,
        private var poiId: String? = null,
        private var accountId: String? = null,
        private var thingId: String? = null
    ) {
        /**
         * Arguments are passed by position in declaration order, so a swap of same-typed
         * neighbours such as carOdometer and carOdometerM (both Long) would still compile but mix
         * up the values.
         */
        fun build() = ModifyTopUpParameters(fuelTopUpAmount, tankIsFull, price, currency, name, notes,
            sampleTime, carOdometer, carOdometerM, linkedEvent, uid, poiId, accountId, thingId)

        /**
         * Setters only accept non-null values, so a field once set cannot go back to null on this
         * builder.
         */
        fun withAccountId(accountId: String) = apply { this.accountId = accountId }
        fun withCarOdometer(carOdometer: Long) = apply { this.carOdometer = carOdometer }
        fun withCarOdometerM(carOdometerM: Long) = apply { this.carOdometerM = carOdometerM }
        fun withCurrency(currency: String) = apply { this.currency = currency }
        fun withFuelTopUpAmount(fuelTopUpAmount: Double) = apply { this.fuelTopUpAmount = fuelTopUpAmount }
        fun withLinkedEvent(linkedEvent: String) = apply { this.linkedEvent = linkedEvent }
        fun withName(name: String) = apply { this.name = name }
        fun withNotes(notes: String) = apply { this.notes = notes }
        fun withPoiId(poiId: String) = apply { this.poiId = poiId }
        fun withPrice(price: Long) = apply { this.price = price }
        fun withSampleTime(sampleTime: String) = apply { this.sampleTime = sampleTime }
        fun withTankIsFull(tankIsFull: Boolean) = apply { this.tankIsFull = tankIsFull }
        fun withThingId(thingId: String) = apply { this.thingId = thingId }
        fun withUID(uid: String) = apply { this.uid = uid }
    }
}
