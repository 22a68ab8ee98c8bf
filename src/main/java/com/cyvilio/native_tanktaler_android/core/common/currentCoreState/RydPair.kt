/*
 * A generic two-value holder that can be put in a Parcel, with value-based equality and hashing.
 */
package com.cyvilio.native_tanktaler_android.core.common.currentCoreState

import android.os.Parcel
import android.os.Parcelable

@Suppress("UNCHECKED_CAST")
class RydPair<A, B>(val first: A, val second: B) : Parcelable {

    override fun toString(): String {
        return "($first, $second)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Equality checks only the two elements with ==, ignoring type parameters, so two pairs with
     * equal elements are equal whatever their declared types.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is RydPair<*, *>) return false

        if (first != other.first) return false
        if (second != other.second) return false
        return true
    }

    override fun hashCode(): Int {
        // A null element counts as 0. With the 31 multiplier, order matters: (a, b) and (b, a)
        // usually hash differently, which fits equals.
        var result = first?.hashCode() ?: 0
        result = 31 * result + (second?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each element must be a type that Parcel.writeValue supports, or writing fails at
        // runtime.
        dest.writeValue(first)
        dest.writeValue(second)
    }

    companion object CREATOR : Parcelable.Creator<RydPair<*, *>> {
        override fun createFromParcel(parcel: Parcel): RydPair<*, *> {
            // Values come back untyped as RydPair<Any?, Any?>, loaded with this class's class
            // loader, so callers must cast the elements.
            return RydPair<Any?, Any?>(
                parcel.readValue(RydPair::class.java.classLoader),
                parcel.readValue(RydPair::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<RydPair<*, *>?> {
            return arrayOfNulls(size)
        }
    }
}
