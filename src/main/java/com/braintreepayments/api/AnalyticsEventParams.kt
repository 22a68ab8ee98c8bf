/*
 * Holds optional analytics event fields; equals, hashCode and toString all cover the same five
 * kept fields, so equal instances hash alike.
 */
package com.braintreepayments.api

// linkType is accepted but not kept; it always reads as null.
public class AnalyticsEventParams(
  @JvmField public var payPalContextId: String?,
  linkType: String?,
  @JvmField public var isVaultRequest: Boolean,
  @JvmField public val startTime: Long?,
  @JvmField public val endTime: Long?,
  @JvmField public val endpoint: String?,
) {
  override fun hashCode(): Int {
    var result = payPalContextId?.hashCode() ?: 0
    // The linkType slot always adds 0, so the hash depends only on the five kept fields.
    result = 31 * result + 0
    // isVaultRequest maps to 1 or 0 here, not to Boolean.hashCode.
    result = 31 * result + (if (isVaultRequest) 1 else 0)
    result = 31 * result + (startTime?.hashCode() ?: 0)
    result = 31 * result + (endTime?.hashCode() ?: 0)
    result = 31 * result + (endpoint?.hashCode() ?: 0)
    return result
  }

  public override fun toString(): String = "AnalyticsEventParams(payPalContextId=$payPalContextId, linkType=null, isVaultRequest=$isVaultRequest, startTime=$startTime, endTime=$endTime, endpoint=$endpoint)"

  public override fun equals(other: Any?): Boolean = (this === other || other is AnalyticsEventParams && payPalContextId == other.payPalContextId && isVaultRequest == other.isVaultRequest && startTime == other.startTime && endTime == other.endTime && endpoint == other.endpoint)

  /**
   * Empty instance: every nullable field null and isVaultRequest false.
   */
  constructor() : this(null, null, false, null, null, null)
}
