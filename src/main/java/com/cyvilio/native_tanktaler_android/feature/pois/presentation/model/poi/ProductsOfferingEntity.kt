/*
 * Describes one offered product with its display title, price and product group, and an optional
 * last-update string that may be null.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

import com.cyvilio.native_tanktaler_android.core.data.model.PriceEntity
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.ProductGroup

data class ProductsOfferingEntity(
  val title: String,
  val priceEntity: PriceEntity,
  val lastUpdate: String?,
  val productGroup: ProductGroup,
)
