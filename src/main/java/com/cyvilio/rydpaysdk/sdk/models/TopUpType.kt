/*
 * Product kinds of a top-up: wash, fuel, EV, or NOT_DECIDED.
 */
package com.cyvilio.rydpaysdk.sdk.models

public enum class TopUpType {

    WASH,

    FUEL,

    EV,

    NOT_DECIDED,
}
