package com.braintreepayments.api

public class HttpResponse {
  @JvmField
  public var body: String? = null

  @JvmField
  public var timing: HttpResponseTiming? = null

  /**
   * timing must be set before hashing; a null timing throws NullPointerException here.
   */
  override fun hashCode(): Int = ((body?.hashCode() ?: 0) * 31 + timing!!.hashCode())

  override fun equals(other: Any?): Boolean = (this === other || other is HttpResponse && body == other.body && timing == other.timing)

  override fun toString(): String = "HttpResponse(body=$body, timing=$timing)"
}
