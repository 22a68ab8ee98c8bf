/*
 * Pairs each server feature name with the model class for that feature, with UNKNOWN as the
 * catch-all entry.
 */
package com.cyvilio.native_tanktaler_android.core.model.account.feature

enum class AccountFeatureType(
    val featureName: String,
    val clazz: Class<*>
) {
    PSP("psp", AccountFeaturePSP::class.java),
    HELP("helpScreen", AccountFeatureHelp::class.java),
    QUICK_CHECKOUT("quickCheckout", AccountFeatureQuickCheckout::class.java),
    UNKNOWN("unknown", AccountFeatureUnknown::class.java);
}
