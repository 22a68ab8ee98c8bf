/*
 * Help and legal details for the account, with every property defaulting to null so that an
 * instance can be built empty. Its enabled state comes from the inherited status check.
 */
package com.cyvilio.native_tanktaler_android.core.model.account.feature

data class AccountFeatureHelp(
  override val feature: String? = null,
  override val status: String? = null,
  val privacyStatement: String? = null,
  val supportFAQ: String? = null,
  val termsOfService: String? = null,
  val supportHotline: String? = null,
  val supportEmail: String? = null,
  val addressName: String? = null,
  val addressStreet: String? = null,
  val addressCity: String? = null,
  val representative: String? = null,
  val registerEntry: String? = null,
  val vatNumber: String? = null,
  val dataPrivacyOfficerEmail: String? = null
) : AccountFeature()
