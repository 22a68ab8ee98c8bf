/*
 * Binds gas station entities to pay_now_item rows showing a price, brand, address and, for one
 * brand, a specific icon. The owner replaces the list through setGasStations and must notify the
 * adapter itself. Row taps are passed to the onGasStationClick callback.
 */
package com.cyvilio.native_tanktaler_android.view.main

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.PayNowItemBinding
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiEntity
import com.cyvilio.native_tanktaler_android.util.functions.buildStyledPrice

class PayNowAdapter(
  val onGasStationClick: (PoiEntity.GasStationEntity) -> Unit
): RecyclerView.Adapter<PayNowAdapter.PayNowViewHolder>() {

  private var items: List<PoiEntity.GasStationEntity> = emptyList()

  override fun onBindViewHolder(holder: PayNowViewHolder, position: Int) {
    val item = items[position]
    with(holder.binding) {
      // Only the first price entry is shown; a null or empty price list hides the price view.
      val firstFuelType = item.prices?.firstOrNull()
      firstFuelType?.let {
        gasStationPrice.visibility = View.VISIBLE
        gasStationPrice.text = buildStyledPrice(it.price)
      } ?: run { gasStationPrice.visibility = View.GONE }

      // Upper-casing makes the brand check case-insensitive, so "aral" and "Aral" both match.
      val brand = item.brand?.uppercase()
      if (brand == "ARAL") gasStationIcon.setImageResource(R.drawable.ic_poi_aral)

      // Blank brands and addresses hide their views instead of showing empty text.
      if (item.brand.isNullOrBlank()) {
        brandText.visibility = View.GONE
      } else {
        brandText.visibility = View.VISIBLE
        brandText.text = item.brand
      }

      if (item.location.address.isNullOrBlank()) {
        addressText.visibility = View.GONE
      } else {
        addressText.visibility = View.VISIBLE
        addressText.text = item.location.address
      }

      // The listener is replaced on every bind and reads the item at the bound position when
      // tapped.
      holder.itemView.setOnClickListener {
        onGasStationClick.invoke(items[position])
      }
    }
  }

  override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): PayNowViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.pay_now_item, parent, false)
    return PayNowViewHolder(
      binding = PayNowItemBinding.bind(view)
    )
  }

  override fun getItemCount(): Int = items.size

  /**
   * Only replaces the reference; callers must call a notify method for the list to redraw.
   */
  fun setGasStations(gasStations: List<PoiEntity.GasStationEntity>) {
    items = gasStations
  }

  class PayNowViewHolder(
    val binding: PayNowItemBinding
  ): RecyclerView.ViewHolder(binding.root)
}
