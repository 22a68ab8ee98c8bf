/*
 * Models points of interest as a sealed pair of gas and EV stations that share id, brand, location
 * and nullable features, so a when over Poi needs just these two branches.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

sealed class Poi {
  abstract val id: String
  abstract val brand: String
  abstract val location: PoiDistanceLocation
  abstract val features: List<PoiFeature>?

  data class GasStation(
    override val id: String,
    override val brand: String,
    override val location: PoiDistanceLocation,
    override val features: List<PoiFeature>?,

    val partnerName: String?,
    val status: PoiDetailsStatus?,
    val productOfferings: List<PoiProductOffering>?,
    val hasGasOfferings: Boolean,
    val hasWashOfferings: Boolean
  ) : Poi() {
    // Set once at construction from the two flags, so it cannot drift from them while the data
    // class stays immutable.
    val hasOfferings = this.hasGasOfferings || this.hasWashOfferings
  }

  data class EvStation(
    override val id: String,
    override val brand: String,
    override val location: PoiDistanceLocation,
    override val features: List<PoiFeature>?,

    val status: PoiDetailsStatus?,
    val productOfferings: List<PoiProductOffering>?,
    val products: List<PoiProduct>
  ) : Poi() {
    val isOffline = this.status == PoiDetailsStatus.OFFLINE

    /**
     * Lazy and cached: only charger products with AVAILABLE status count, e.g. three chargers with
     * one available give 1 here and 3 in totalChargers.
     */
    val availableChargers: Int by lazy {
      products.count { product ->
        product.facility == Facility.CHARGER && product.attributes.status == ProductAttributesStatus.AVAILABLE
      }
    }
    val totalChargers: Int by lazy {
      products.count { product -> product.facility == Facility.CHARGER }
    }
    val isAvailable: Boolean by lazy {
      products.any { product ->
        product.facility == Facility.CHARGER && product.attributes.status == ProductAttributesStatus.AVAILABLE
      }
    }
  }

}
