/*
 * Shows nearby stations as a list with map markers on a car head unit. It asks for fine location
 * permission and starts the controller's location updates once that permission is granted. While
 * the screen is resumed, it collects state updates from the controller. Each accepted update
 * replaces the stored state and calls invalidate, and onGetTemplate then builds the template from
 * that stored state. Errors and a refused permission push an error screen instead of changing the
 * state. Tapping a row opens the details screen for that station.
 */
package com.cyvilio.native_tanktaler_android.auto.map

import android.Manifest
import android.net.ConnectivityManager
import android.text.SpannableString
import android.text.Spanned

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.CarLocation
import androidx.car.app.model.Distance
import androidx.car.app.model.DistanceSpan
import androidx.car.app.model.ItemList
import androidx.car.app.model.Metadata
import androidx.car.app.model.OnContentRefreshListener
import androidx.car.app.model.Place
import androidx.car.app.model.PlaceListMapTemplate
import androidx.car.app.model.PlaceMarker
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import app.car.action.CarScreenAction
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.auto.base.RydAppCarScreen
import com.cyvilio.native_tanktaler_android.auto.error.RydCarErrorScreen

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import com.cyvilio.native_tanktaler_android.auto.details.RydCarPoiDetailsScreen

class RydCarMapScreen(carContext: CarContext) : RydAppCarScreen(carContext) {

  /**
   * Created on its first use, which is the observer registration in init, so it exists for the
   * whole life of the screen.
   */
  internal val controller by lazy { RydCarMapScreenController() }

  private var state: RydCarMapState = RydCarMapState()
  /**
   * Despite its name, this only becomes true after the permission is granted. It also turns on the
   * current-location indicator in the template.
   */
  @JvmField internal var permissionRequested = false
  /** True while a location permission request is awaiting its callback. */
  private var permissionPending = false

  init {
    // Registered first so the controller follows this screen's lifecycle before any updates or
    // permission callbacks reach it.
    lifecycle.addObserver(controller.controllerLifecycle)
    permissionPending = true
    carContext.requestPermissions(listOf(Manifest.permission.ACCESS_FINE_LOCATION)) { granted, _ ->
      permissionPending = false
      if (granted.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
        permissionRequested = true
        controller.startLocationUpdates()
        invalidate()
      } else {
        showError(carContext.getString(R.string.error_msg__no_permission_provided))
      }
    }
    lifecycleScope.launch {
      // Collection stops when the screen leaves RESUMED and starts again on the next resume, so
      // updates are only applied while the screen is visible.
      repeatOnLifecycle(Lifecycle.State.RESUMED) {
        launch {
          // Only the newest state is applied; a newer one cancels the pending delay
          controller.carMapStateFlow.collectLatest { stateUpdate ->
            if (stateUpdate != state) {
              // An error update never replaces the stored state, so the last good list stays
              // behind the error screen.
              if (stateUpdate.error) {
                // With no active network a different action runs than for other errors.
                if (carContext.getSystemService(ConnectivityManager::class.java)?.activeNetwork == null) {
                  CarScreenAction(this@RydCarMapScreen, 0).invoke()
                } else {
                  showError(message = carContext.getString(R.string.error__common_error_message))
                }
              } else {
                delay(500)
                state = stateUpdate
                invalidate()
              }
            }
          }
        }
      }
    }
  }

  override fun onGetTemplate(): Template {
    val stateBackup = state
    val subtitle = stateBackup.selectedFuelPreference?.let { " • ${it.translatedName}" } ?: ""
    val listBuilder = PlaceListMapTemplate.Builder()
      .setTitle(carContext.getString(R.string.reviere_list__toolbar_title) + subtitle)
      .setHeaderAction(Action.APP_ICON)
      .setCurrentLocationEnabled(permissionRequested)
      .setOnContentRefreshListener(OnContentRefreshListener {
        // Asks the controller to load the stations again; the new state arrives through the flow.
        controller.refresh()
      })
      .setActionStrip(
        ActionStrip.Builder()
          .addAction(
            Action.Builder()
              .setIcon(
                CarIcon.Builder(
                  IconCompat.createWithResource(
                    carContext,
                    R.drawable.settings_bold
                  )
                ).build()
              )
              // Opens the settings; a fuel type chosen there comes back through the state flow
              // once this screen is resumed.
              .setOnClickListener(CarScreenAction(this, 2))
              .build()
          ).build()
      ).setLoading(stateBackup.isLoading)
    // While loading, no item list is set, because the template does not allow a loading state
    // together with a list.
    if (!stateBackup.isLoading) {
      val itemListBuilder = ItemList.Builder()
      // Rows come from stateBackup, so they match the other fields of this template.
      for (item in stateBackup.pois) {
        // Up to and including 1000 the distance is shown in meters; above that it is shown in
        // kilometers, so 1000 shows as 1000 m and 2500 shows as 2.5 km.
        val distance = if (item.distanceInMeters > 1000)
          DistanceSpan.create(
            Distance.create(
              item.distanceInMeters / 1000,
              Distance.UNIT_KILOMETERS
            )
          )
      else
          DistanceSpan.create(
            Distance.create(
              item.distanceInMeters,
              Distance.UNIT_METERS
            )
          )
        // The leading space is replaced by the distance span
        val price = SpannableString("  • ${item.price}")
        val brand = item.brand
        // The span covers only index 0. The second space keeps the distance apart from the bullet.
        price.setSpan(distance, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        itemListBuilder.addItem(
          Row.Builder()
            .setTitle(brand)
            .setMetadata(
              Metadata.Builder()
                .setPlace(
                  Place.Builder(
                    CarLocation.create(
                      item.latitude,
                      item.longitude
                    )
                  )
                    .setMarker(
                      PlaceMarker.Builder().setColor(CarColor.BLUE)
                        .build()
                    )
                    .build()
                ).build()
            )
            .setBrowsable(true)
            .setOnClickListener {
              // The tapped row's station id goes to the details screen, which loads its own data.
              screenManager.push(
                RydCarPoiDetailsScreen(
                  carContext,
                  item.id
                )
              )
            }
            .addText(price)
            .build()
        )
      }
      listBuilder.setLoading(false)
      listBuilder.setItemList(itemListBuilder.build())
    }

    // The map is only anchored when a location is known; otherwise no anchor is set.
    stateBackup.currentLocation?.let {
      listBuilder.setAnchor(
        Place.Builder(
          CarLocation.create(
            it.latitude,
            it.longitude
          )
        ).build()
      )
    }
    return listBuilder.build()
  }

  override fun onScreenStart() {
    // This runs on every start, including the first one. At that point the request from init is
    // still pending, so this check blocks a second request. After a denial it asks again the next
    // time the screen starts.
    if (permissionRequested.not() && permissionPending.not()) {
      permissionPending = true
      carContext.requestPermissions(listOf(Manifest.permission.ACCESS_FINE_LOCATION)) { granted, _ ->
        permissionPending = false
        if (granted.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
          permissionRequested = true
          controller.startLocationUpdates()
          invalidate()
        } else {
          showError(carContext.getString(R.string.error_msg__no_permission_provided))
        }
      }
    }
  }

  /**
   * Called both for a refused permission and for failed updates from the controller.
   */
  fun showError(message: String) {
    // The callback redraws this screen once the error screen returns to it.
    screenManager.pushForResult(
      RydCarErrorScreen(
        carContext,
        message
      )
    ) { invalidate() }
  }
}
