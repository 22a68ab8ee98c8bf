/*
 * Adapts a Kotlin lambda to Runnable, so that run simply calls the wrapped action.
 */
package com.cyvilio.ryd.ui_library

private class RunnableAction(
    private val action: () -> Unit
) : Runnable {

    override fun run() = action()
}
