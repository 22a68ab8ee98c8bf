/*
 * Pairs a point-of-interest price with its marketing name, internal name and display title.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

import com.cyvilio.native_tanktaler_android.core.data.model.PriceEntity

data class PoiPriceEntity(
  val marketingName: String,
  val internalName: String,
  val priceTitle: String,
  val price: PriceEntity,
)
