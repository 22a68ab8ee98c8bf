/*
 * Declares a use case class with no constructor parameters and no members.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase

class GetPriceSortedPoiDetailsUseCase {

}
