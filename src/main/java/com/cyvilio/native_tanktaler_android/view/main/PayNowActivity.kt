/*
 * Shows the nearby gas stations from NearbyGasStationsViewModel as a list and starts the TorriLor
 * pay flow for a tapped station. onCreate inflates the layout, wires the list to a PayNowAdapter,
 * and then observes the view model's LiveData. Each emission either fills the adapter or shows the
 * empty hint. A tap does something only when CoreModuleThings reports a current car: it stores a
 * PumpInfo in the shared PumpState and then starts the intent from TorriLorLauncher.
 */
package com.cyvilio.native_tanktaler_android.view.main

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.cyvilio.native_tanktaler_android.core.model.LoadableData
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.databinding.ActivityPayNowGasStationsBinding
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiFeature
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiCollectionEntity
import com.cyvilio.native_tanktaler_android.feature.profile.common.util.ItemDecoration
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpInfo
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorLauncher
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PayNowActivity: TankTalerActivity() {

  /**
   * Inflated on first access in onCreate; NONE skips locking because only the main thread touches
   * the binding.
   */
  private val binding: ActivityPayNowGasStationsBinding by lazy(LazyThreadSafetyMode.NONE) {
    ActivityPayNowGasStationsBinding.inflate(layoutInflater)
  }

  private val nearbyViewModel: NearbyGasStationsViewModel by viewModel<NearbyGasStationsViewModel>()

  private val coreThings: CoreModuleThings by inject()
  /**
   * Shared PumpState that the click handler fills before launching the pay screen.
   */
  private val pumpState: PumpState by inject()

  private lateinit var gasStationList: RecyclerView
  private lateinit var emptyHint: MaterialTextView
  private lateinit var listAdapter: PayNowAdapter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(binding.root)

    with(binding) {
      gasStationList = gasStationsList
      emptyHint = emptyText

      // Null brand or address become empty strings, and a tap is silently ignored when no current
      // car is set.
      listAdapter = PayNowAdapter(
        onGasStationClick = { gsEntity ->
          val car = coreThings.getCurrentCar()

          if (car != null) {
            // The pump info is set before startActivity, so it is in place by the time the
            // launched screen starts.
            pumpState.setPumpInfo(PumpInfo(
              id = gsEntity.id,
              brand = gsEntity.brand ?: "",
              address = gsEntity.location.address ?: "",
              thingId = car.id,
              origin = "NEARBY",
              hasDisplay = gsEntity.features?.contains(PoiFeature.PUMP_WITHOUT_DISPLAY) ?: false
            ))
            // The same station, car and display flag are also passed as intent arguments, with
            // origin NEARBY as the enum rather than the string.
            val intent = TorriLorLauncher.createIntent(
              context = this@PayNowActivity,
              arguments = TorriLorLauncher.createArguments(
                gsId = gsEntity.id,
                gsPayable = gsEntity.isPayable,
                gsBrand = gsEntity.brand ?: "",
                gsAddress = gsEntity.location.address ?: "",
                thingId = car.id,
                hasPumpDisplay = (gsEntity.features?.contains(PoiFeature.PUMP_WITHOUT_DISPLAY) ?: false),
                origin = TorriLorLauncher.LaunchOrigin.NEARBY
              )
            )
            startActivity(intent)
          }
        }
      )

      gasStationsList.addItemDecoration(ItemDecoration(resources))
      gasStationsList.itemAnimator = DefaultItemAnimator()
      // The list's own size does not depend on its contents, so item changes need not trigger a
      // re-layout of the RecyclerView.
      gasStationsList.setHasFixedSize(true)
      gasStationsList.adapter = listAdapter

      // The toolbar's right button only closes this screen.
      payNowToolbar.setRightButtonOnClickListener {
        finish()
      }
    }

    // Any state other than LoadableData.Data, or data that is not a PoiCollectionEntity, gives a
    // null collection and is treated like an empty list, so the hint is shown.
    nearbyViewModel.nearByPoiCollectionLiveData.observe(this) { nearbyGasStations ->
      val collection = (nearbyGasStations as? LoadableData.Data)?.data as? PoiCollectionEntity
      val gasStations = collection?.gasStations

      // Both views are hidden first, so exactly one of them is visible after each emission.
      gasStationList.visibility = View.GONE
      emptyHint.visibility = View.GONE

      if (!gasStations.isNullOrEmpty()) {
        gasStationList.visibility = View.VISIBLE
        listAdapter.setGasStations(gasStations)
        // A full refresh is needed because setGasStations only swaps the list without notifying.
        listAdapter.notifyDataSetChanged()
      } else {
        emptyHint.visibility = View.VISIBLE
        // Clearing the adapter keeps stations from an earlier emission from lingering behind the
        // hint.
        listAdapter.setGasStations(emptyList())
        listAdapter.notifyDataSetChanged()
      }
    }
  }
}
