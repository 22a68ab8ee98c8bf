/*
 * Cancels the wrapped token source whenever it is invoked, ignoring the throwable it is passed, in
 * a (Throwable?) -> Unit handler shape.
 */
package com.cyvilio.location.provider

import com.google.android.gms.tasks.CancellationTokenSource

internal class CancelTokenHandler(
  private val cancellationSource: CancellationTokenSource
) : Function1<Throwable?, Unit> {
  override fun invoke(exception: Throwable?) {
    cancellationSource.cancel()
  }
}
