/*
 * Callback given a nullable HttpResponse and a nullable Exception in one call.
 */
package com.braintreepayments.api

public interface NetworkResponseCallback {
  public fun onResponse(response: HttpResponse?, error: Exception?)
}
