/*
 * Base for account features, enabled only when status is exactly "ENABLED", so a null status means
 * disabled.
 */
package com.cyvilio.native_tanktaler_android.core.model.account.feature

abstract class AccountFeature {
  open val isEnabled: Boolean get() = status == "ENABLED"

  abstract val feature: String?
  abstract val status: String?
}
