/*
 * Keeps an injected SystemTimeProvider as a private field; no other members are declared.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase

import com.cyvilio.ryd.utils.SystemTimeProvider

class FilterAndPriceSortPoiCollectionUseCase(
    private val systemTimeProvider: SystemTimeProvider
) {

}
