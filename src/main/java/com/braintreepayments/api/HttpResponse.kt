package com.braintreepayments.api

public class HttpResponse {
  @JvmField
  public var body: String? = null

  @JvmField
  public var timing: HttpResponseTiming? = null

  /**
   * A null timing contributes zero to the hash, consistent with equals.
   */
  override fun hashCode(): Int = ((body?.hashCode() ?: 0) * 31 + (timing?.hashCode() ?: 0))

  override fun equals(other: Any?): Boolean = (this === other || other is HttpResponse && body == other.body && timing == other.timing)

  override fun toString(): String = "HttpResponse(body=$body, timing=$timing)"
}
