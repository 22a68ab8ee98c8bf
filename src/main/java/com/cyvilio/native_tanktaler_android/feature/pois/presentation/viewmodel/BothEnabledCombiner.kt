/*
 * Returns true only when both the account flag and payment flag are true.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

private class BothEnabledCombiner {
    suspend operator fun invoke(
        hasRydProAccount: Boolean,
        hasPaymentFeature: Boolean,
    ): Boolean = hasRydProAccount && hasPaymentFeature
}
