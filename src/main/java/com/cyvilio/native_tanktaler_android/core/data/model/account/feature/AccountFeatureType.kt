/*
 * Lists the known account features as an enum whose constants each pair a feature name string with
 * the concrete AccountFeatureDto subclass that models it. A name can therefore be looked up to
 * find the class that represents that feature. The enum is Parcelable, so a constant can be passed
 * in a Bundle or Intent alongside the DTOs it points to.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.account.feature

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Constant order sets ordinal() and entries order, so reordering changes any code that relies on
 * either.
 */
@Parcelize
enum class AccountFeatureType(val featureName: String, val clazz: Class<out AccountFeatureDto>) : Parcelable {

    /**
     * The first argument is the feature name string and the second the DTO class used to represent
     * that feature.
     */
    PSP("psp", AccountFeaturePSP::class.java),
    HELP("helpScreen", AccountFeatureHelp::class.java),
    LOYALTY("loyaltyPrograms", AccountFeatureLoyalty::class.java),
    VOUCHER("showV2VoucherWallet", AccountFeatureVoucher::class.java),
    QUICK_CHECKOUT("quickCheckout", AccountFeatureQuickCheckout::class.java),
    ALLANE("showOdometerScreenBeforeCheckout", AccountFeatureAllane::class.java),
    /**
     * The feature name is kept exactly as "solbeTro", even though it does not resemble the
     * constant name.
     */
    FILTER_UI("solbeTro", AccountFeatureFilter::class.java),
    /**
     * UNKNOWN maps to AccountFeatureUnknown, whose feature may be null.
     */
    UNKNOWN("unknown", AccountFeatureUnknown::class.java),
    REFER_A_FRIEND("referAFriend", AccountFeatureReferAFriend::class.java),
    SHOW_ONBOARDING("showOnboardingScreen", AccountFeatureShowOnboardingScreen::class.java),
    EV_CHARGING("evCharging", AccountFeatureEvCharging::class.java),
    MANAGE_CARS("showCarProfileScreen", AccountFeatureCarManagement::class.java)
}
