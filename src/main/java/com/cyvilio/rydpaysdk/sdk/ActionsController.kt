package com.cyvilio.rydpaysdk.sdk

/**
 * Class to receive command to actions
 * to the library from outside.
 * */
public interface ActionsController {
    fun confirmHint()

    fun undo()

    fun applyDiscount(paymentMethodId: String)
}
