/*
 * Exposes the state the map screen shows: the list of cars, the selected car, whether the PSP
 * subscription is active, a map point for the current car, and the navigation events from both
 * navigators. Each state lives in a private MutableStateFlow and is published read-only. Initial
 * values are read from the core at construction. Afterwards the flows change only when the core
 * calls back through the car-thing and account listener methods. The init block registers the
 * ViewModel with three sources, and onCleared removes it from the same three, so the two must stay
 * paired.
 */
package com.cyvilio.native_tanktaler_android.feature.map

import androidx.lifecycle.ViewModel

import com.mapbox.geojson.Point
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.CoreRegistry
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.internal.CoreThingPoller
import com.cyvilio.native_tanktaler_android.core.listeners.IAccountListener
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.feature.map.nav.MapAndroidNavigatorArgs
import com.cyvilio.native_tanktaler_android.feature.map.nav.MapArgsNavigator
import com.cyvilio.native_tanktaler_android.feature.map.nav.MapNavigator
import com.cyvilio.native_tanktaler_android.feature.pois.domain.interactor.PoiDetailsInteractor
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.PSPSubscriptionProxy
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/**
 * Acts as its own listener for car and account changes, so the same instance is handed to the
 * registry and the poller.
 */
class MapViewModel(
  private val navigator: MapNavigator,
  private val argsNavigator: MapArgsNavigator,
  private val coreModuleThings: CoreModuleThings,
  private val coreRegistry: CoreRegistry,
  private val coreThingPoller: CoreThingPoller,
  private val analyticsTracker: AnalyticsTracker,
  private val poiDetailsInteractor: PoiDetailsInteractor,
  val pumpInfoState: PumpState
) : ViewModel(), ICarThingListener, IAccountListener {

  val navigatorEvents: SharedFlow<String> = navigator.targets
  val navigatorArgsEvents: SharedFlow<MapAndroidNavigatorArgs> = argsNavigator.args

  /**
   * Keeps only cars for which hasVirtualOrNoDevice returns false; onCarThingChanged reapplies the
   * same filter, so a change here must be made there too.
   */
  private val carThingsState = MutableStateFlow(coreModuleThings.getThings().filter { !it.hasVirtualOrNoDevice() })
  val carThings: StateFlow<List<CarThing>> = carThingsState

  /**
   * Starts as null when there is no current car; the callbacks only ever write a non-null car, so
   * once a car is set the callbacks never return this flow to null.
   */
  private val selectedCarThingState = MutableStateFlow(coreModuleThings.getCurrentCar())
  val selectedCarThing: StateFlow<CarThing?> = selectedCarThingState

  /**
   * Read once here and refreshed only in onAccountChanged; a car change alone does not re-check
   * the subscription.
   */
  private val pspSubscribedState = MutableStateFlow(PSPSubscriptionProxy.getInstance(null).isSubscribed)
  val pspSubscribed: StateFlow<Boolean> = pspSubscribedState

  /**
   * Each coordinate falls back to 0.0 on its own, so a current car without a location starts the
   * flow at longitude 0, latitude 0.
   */
  private val locationState = MutableStateFlow(Point.fromLngLat(coreModuleThings.getCurrentCar()?.location?.lon ?: 0.0, coreModuleThings.getCurrentCar()?.location?.lat ?: 0.0))
  /**
   * distinctUntilChanged stops collectors from getting the same point twice in a row.
   */
  val location: Flow<Point> = locationState.filterNotNull().distinctUntilChanged()

  /**
   * Every registration here is undone in onCleared; a missed removal would leave the registry or
   * poller holding and calling a cleared ViewModel.
   */
  init {
    coreRegistry.addCarThingListener(this)
    coreThingPoller.addClient(this)
    coreRegistry.accountListeners.add(this)
  }

  /**
   * Rebuilds the whole filtered list on every change instead of patching it, and leaves the
   * selection unchanged when the core reports no current car.
   */
  override fun onCarThingChanged() {
    carThingsState.value = coreModuleThings.getThings().filter { !it.hasVirtualOrNoDevice() }
    val currentCar = Core.instance.things.currentCar

    if(currentCar != null) {
      selectedCarThingState.value = currentCar
    }
  }

  /**
   * The selection is refreshed the same way as in onCarThingChanged, and the PSP flag is read
   * again from the proxy.
   */
  override fun onAccountChanged() {
    val currentCar = Core.instance.things.currentCar

    if(currentCar != null) {
      selectedCarThingState.value = currentCar
    }

    pspSubscribedState.value = PSPSubscriptionProxy.getInstance(null).isSubscribed
  }

  fun onBackClicked() {
    navigator.navigateTo("back")
  }

  /**
   * Mirrors the three registrations made in init.
   */
  override fun onCleared() {
    coreRegistry.removeCarThingListener(this)
    coreThingPoller.removeClient(this)
    coreRegistry.accountListeners.remove(this)
  }
}
