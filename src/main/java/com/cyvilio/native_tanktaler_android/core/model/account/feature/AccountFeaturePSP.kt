/*
 * PSP feature with its provider list, counted as enabled whatever status holds, even null.
 */
package com.cyvilio.native_tanktaler_android.core.model.account.feature

data class AccountFeaturePSP(
  override val feature: String?,
  override val status: String?,
  val providers: List<AccountFeaturePSPProvider>?
) : AccountFeature() {
  override val isEnabled: Boolean get() = true
}
