/*
 * Holds the outcome of a token fetch: either Success with the token, or the Failed singleton.
 * Equality is written by hand, so two Success values with equal tokens compare equal.
 */
package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm

internal sealed class GetFCMTokenResult {

    class Success(val token: String) : GetFCMTokenResult() {

        override fun toString() =
            "Success(token=$token)"

        override fun equals(other: Any?) =
            this === other || other is Success && token == other.token

        override fun hashCode() =
            token.hashCode()
    }

    object Failed : GetFCMTokenResult() {

        override fun toString() =
            "Failed"

        override fun equals(other: Any?) =
            this === other || other is Failed

        /**
         * A fixed constant is enough here, because every Failed is equal.
         */
        override fun hashCode() =
            -1746425659
    }
}
