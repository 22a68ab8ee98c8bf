/*
 * Holds one shared composable lambda instance for each of the five item contents defined in this
 * package, so callers reuse a single wrapped lambda.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.screen.overview.payment

import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsPaymentMethodsScreenKt {
    @JvmField
    val androidViewItem = composableLambdaInstance(-117704581, false, AndroidViewItemLambda)

    @JvmField
    val emptyItem = composableLambdaInstance(-1873692558, false, EmptyItemLambda)

    @JvmField
    val deleteIconItem = composableLambdaInstance(-380351002, false, DeleteIconItemLambda)

    @JvmField
    val emptyBoxItem = composableLambdaInstance(1646179187, false, EmptyBoxItemLambda)

    @JvmField
    val titleTextItem = composableLambdaInstance(871083636, false, TitleTextItemLambda)
}
