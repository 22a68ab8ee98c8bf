/*
 * A shared () -> Unit callback whose invoke does nothing.
 */
package com.phrase.android.sdk.repo

internal object NoOpLambda: () -> Unit {
    override fun invoke(): Unit {
        // do nothing
    }
}
