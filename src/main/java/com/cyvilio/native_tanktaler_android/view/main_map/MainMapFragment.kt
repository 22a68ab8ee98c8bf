/*
 * Shows a Mapbox map with the current car, the user's GPS position and points of interest, and
 * routes map taps, back presses and menu actions to helper controls and other screens.
 * onViewCreated builds the radial menu, POI details sheet, filter drawer, markers manager and
 * offscreen bubbles, then loads the map style asynchronously and, once it is ready, wires the snap
 * view model, camera listeners and POI layers. onResume registers this fragment and its child
 * views with Core.instance.registry and pushes the current state into each; onPause removes the
 * same registrations. The snap percentage held by MapSnapViewModel is the shared state that drives
 * car button visibility, top row offset, bubble positions and where a POI search is centred.
 */
package com.cyvilio.native_tanktaler_android.view.main_map

import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils
import android.Manifest
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.LayoutPropertyValue
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsFeature
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener
import com.cyvilio.native_tanktaler_android.core.listeners.ILocationListener
import com.cyvilio.native_tanktaler_android.core.listeners.IUserListener
import com.cyvilio.native_tanktaler_android.core.model.Coordinates
import com.cyvilio.native_tanktaler_android.core.model.Location
import com.cyvilio.native_tanktaler_android.core.model.poi.Poi
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiPriceType
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.poi.filter.BasicPoiCollectionFilterRepository
import com.cyvilio.native_tanktaler_android.core.poi.filter.PoiCollectionFilterViewModel
import com.cyvilio.native_tanktaler_android.core.poi.filter.PoiCollectionFilterViewModelFactory
import com.cyvilio.native_tanktaler_android.core.poi.filter.PoiFilterQuery
import com.cyvilio.native_tanktaler_android.core.poi.filter.PoiFilterQueryOptionsProvider
import com.cyvilio.native_tanktaler_android.core.poi.priceSort.PoiPriceSortingProvider
import com.cyvilio.native_tanktaler_android.core.poi.viewModel.FilteredSortedPoiCollectionProvider
import com.cyvilio.native_tanktaler_android.core.poi.viewModel.PoisViewModel
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity
import com.cyvilio.native_tanktaler_android.view.ecall.XCallActivity
import com.cyvilio.native_tanktaler_android.view.events.EventsActivity
import com.cyvilio.native_tanktaler_android.view.follow_me.FollowMeActivity
import com.cyvilio.native_tanktaler_android.view.invite.SelectInviteChannelDialog
import com.cyvilio.native_tanktaler_android.view.main.StartIncognitoModeDialog
import com.cyvilio.native_tanktaler_android.view.main_map.annotations.CarMapSymbolLayer
import com.cyvilio.native_tanktaler_android.view.main_map.annotations.MainMapMarkersManager
import com.cyvilio.native_tanktaler_android.view.main_map.annotations.PoiAnnotationsPresenter
import com.cyvilio.native_tanktaler_android.view.main_map.annotations.PoiDetailsControl
import com.cyvilio.native_tanktaler_android.view.main_map.annotations.PoiFlyOut
import com.cyvilio.native_tanktaler_android.view.main_map.annotations.PoiSearchUiState
import com.cyvilio.native_tanktaler_android.view.main_map.filter.PoiFilterUiControl
import com.cyvilio.native_tanktaler_android.view.main_map.offscreenBubbles.MapOffscreenBubblesPresenter
import com.cyvilio.native_tanktaler_android.view.main_map.overlay.MainMapOverlay
import com.cyvilio.native_tanktaler_android.view.main_map.radialMenu.RadialMenuControl
import com.cyvilio.native_tanktaler_android.view.main_map.snapping.MapSnapState
import com.cyvilio.native_tanktaler_android.view.main_map.snapping.MapSnapViewModel
import com.cyvilio.native_tanktaler_android.view.main_map.snapping.SnapLatLng
import com.cyvilio.native_tanktaler_android.view.main_map.snapping.SnapPercentageCalculator
import com.cyvilio.native_tanktaler_android.view.main_map.snapping.SnapPercentageProvider
import com.cyvilio.native_tanktaler_android.view.main_map.topRows.MainMapTopRows
import com.cyvilio.native_tanktaler_android.view.payment_setup.PaymentSetupTrigger
import com.cyvilio.native_tanktaler_android.view.statistics.CarDetailsActivity
import com.cyvilio.native_tanktaler_android.view.tutorial.TutorialActivity
import com.cyvilio.native_tanktaler_android.view.util.MainCustomizationColorsProvider
import com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView
import com.cyvilio.native_tanktaler_android.view.util.views.UserTakenImageView
import com.cyvilio.ryd.ui_library.RydDialogFragment
import com.cyvilio.ryd.ui_library.RydLoadingDialogFragment
import com.cyvilio.ryd.utils.LiveDataEvent
import com.cyvilio.ryd.utils.RydLog
import java.util.HashMap
import kotlin.concurrent.withLock
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/**
 * Acts as the tap handler for the touch catch container, a car, user and location listener, the
 * SnapPercentageProvider, and the primary button listener for the RydDialogFragment dialogs shown
 * on childFragmentManager.
 */
class MainMapFragment :
        Fragment(R.layout.fragment_main_map),
        TapCatchContainerView.TapEventHandler,
        ICarThingListener,
        IUserListener,
        ILocationListener,
        SnapPercentageProvider,
        RydDialogFragment.OnPrimaryButtonClickListener {

    /**
     * Scoped to this fragment, so the snap state lives as long as the fragment instance;
     * NewInstanceFactory needs a no-argument constructor on the view model.
     */
    private val mapSnapViewModel: MapSnapViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }
    /**
     * Activity scoped, so any other fragment of the same activity that asks for PoisViewModel this
     * way receives this same instance.
     */
    private val poisViewModel: PoisViewModel by activityViewModels { ViewModelProvider.NewInstanceFactory() }

    /**
     * Activity scoped and built on first access: the coroutine dispatcher provider and options
     * provider come from Koin, and the repository, things and registry come from singletons, so
     * the filter query outlives a recreated view.
     */
    private val poiCollectionFilterViewModel: PoiCollectionFilterViewModel by activityViewModels {
        PoiCollectionFilterViewModelFactory(
                get<CoroutinesDispatcherProvider>(),
                BasicPoiCollectionFilterRepository.instance,
                Core.instance.things,
                Core.instance.registry,
                get<PoiFilterQueryOptionsProvider>()
        )
    }

    /**
     * Stays null until the style callback in onViewCreated has run, so every reader checks it for
     * null first.
     */
    private var mapboxMap: MapboxMap? = null
    /**
     * Set in onViewCreated; the delegates and back callback below read these lateinit fields, and
     * any access before the view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var mapCameraOperator: MapCameraOperator
    private lateinit var mapOffscreenBubblesPresenter: MapOffscreenBubblesPresenter
    private lateinit var mainMapMarkersManager: MainMapMarkersManager
    private lateinit var radialMenuControl: RadialMenuControl
    private lateinit var poiDetailsControl: PoiDetailsControl
    private lateinit var poiFilterUiControl: PoiFilterUiControl

    /**
     * Remembers whether the radial menu was in customization mode when the car button was hidden,
     * so handleSnapPercentageChange can reopen it once the button shows again.
     */
    private var radialMenuOpened: Boolean = false

    /**
     * Turns radial menu selections into activity starts, navigation actions or dialogs, and
     * animates the overlay and top rows while the menu opens or closes.
     */
    private val radialMenuControlDelegate: RadialMenuControl.RadialMenuControlDelegate =
            object : RadialMenuControl.RadialMenuControlDelegate {

                override fun onXCallClicked() {
                    activity?.startActivity(Intent(activity, XCallActivity::class.java))
                }

                override fun onCarClicked(carThing: CarThing) {
                    Util.openCarThingDetails(requireActivity(), carThing)
                }

                override fun onVehicleTankDatesClicked() {
                    findNavController().navigate(R.id.showVehicleTankDatesSetup)
                }

                override fun onInviteClicked() {
                    val dialog = SelectInviteChannelDialog(activity)
                    dialog.show()
                }

                // Toggles incognito for the currently selected car: if it is already incognito the
                // top rows perform the quit, otherwise a dialog asks to start it.
                override fun onIncognitoClicked() {
                    val thingId = Core.instance.things.currentCarId
                    if (Core.instance.incognito.isInIncognito(thingId)) {
                        (findCachedViewById(R.id.mainMapTopRowsContainer) as MainMapTopRows)
                                .btnQuitIncognito()
                    } else {
                        StartIncognitoModeDialog(activity).show()
                    }
                }

                override fun onCarCheckupClicked() {
                    findNavController().navigate(R.id.showCarCheckupSetup)
                }

                // Restores full overlay opacity and slides the top rows back to offset 0;
                // handleSnapPercentageChange writes the same translationY property.
                override fun onMenuClosed() {
                    ObjectAnimator.ofFloat(findCachedViewById(R.id.mainMapNavigationOverlay) as MainMapOverlay, "alpha", 1.0f)
                            .start()
                    ObjectAnimator.ofFloat(findCachedViewById(R.id.mainMapTopRowsContainer) as MainMapTopRows, "translationY", 0.0f)
                            .start()
                }

                // Dims the overlay to 40 % opacity and moves the top rows up by their own height,
                // e.g. a 120 px tall row ends at translationY -120, out of sight above the map.
                override fun onMenuOpened() {
                    ObjectAnimator.ofFloat(findCachedViewById(R.id.mainMapNavigationOverlay) as MainMapOverlay, "alpha", 0.4f)
                            .start()
                    ObjectAnimator.ofFloat(
                            findCachedViewById(R.id.mainMapTopRowsContainer) as MainMapTopRows,
                            "translationY",
                            -(findCachedViewById(R.id.mainMapTopRowsContainer) as MainMapTopRows).height.toFloat()
                    ).start()
                }

                override fun onFollowMeClicked() {
                    activity?.startActivity(Intent(activity, FollowMeActivity::class.java))
                }
            }

    /**
     * Opens POI websites in a browser and hands route requests to Util.openRoute; coordinatesTo
     * may be null and is passed on unchanged.
     */
    private val poiDetailsControlDelegate = object : PoiDetailsControl.PoiDetailsControlDelegate {
        override fun onWebsiteClicked(url: String) {
            WebUtils.openUrlInBrowser(requireContext(), url, true)
        }

        override fun onRouteClicked(coordinatesFrom: Coordinates, coordinatesTo: Coordinates?) {
            // After the fragment is detached activity is null, and the route request is then
            // dropped.
            activity?.let {
                Util.openRoute(it, coordinatesFrom, coordinatesTo)
            }
        }
    }

    /**
     * Handles the buttons of the navigation overlay; several of them first try to close the radial
     * menu and act only if it was not closed.
     */
    private val mainOverlayDelegate = object : MainMapOverlay.MainOverlayDelegate {

        override fun onXCallClicked() {
            activity?.startActivity(Intent(activity, XCallActivity::class.java))
        }

        override fun onNoLocationSourceClicked() {
            showLocationDialog()
        }

        override fun onPoiSearchClicked() {
            searchPoisAroundCar()
        }

        override fun onParkingClicked() {
            openParkingSearch()
        }

        override fun onFilterClicked() {
            // Hides the details sheet together with opening the drawer, so the filter drawer and
            // the POI sheet are never both on screen from this action.
            poiFilterUiControl.drawerLayout.openDrawer(poiFilterUiControl.filterDrawer)
            poiDetailsControl.hide()
        }

        override fun onEasyParkSetupClicked() {
            findNavController().navigate(R.id.showEasyParkSetup)
        }

        override fun onManualFuelClicked() {
            // The activity starts only when closeMenu() returns false; otherwise this tap only
            // closes the menu. onStatisticsClicked and onEventsClicked follow the same rule.
            if (!radialMenuControl.closeMenu()) {
                startActivity(
                        TutorialActivity.createIntent(
                                requireActivity(),
                                PaymentSetupTrigger.ManualFuelSetup))
            }
        }

        override fun onStatisticsClicked() {
            if (!radialMenuControl.closeMenu()) {
                startActivity(Intent(context, CarDetailsActivity::class.java))
            }
        }

        override fun onSweepstakeClicked() {
            findNavController().navigate(R.id.showSweepstakeSetup)
        }

        override fun onEventsClicked() {
            if (!radialMenuControl.closeMenu()) {
                EventsActivity.start(requireActivity())
            }
        }

        override fun onDisabledStatsAccessClicked() {
            // Shows a hint with a single OK button; its tag has no case in onPrimaryButtonClick,
            // so the button only dismisses it.
            RydDialogFragment.Builder().apply {
                setTitleResId(R.string.GENERAL_text_hint)
                setTextResId(R.string.HOME_dialog_text_disabled_stats_access_unpaired_dongle)
                setButtonTextResId(R.string.GENERAL_btn_ok)
            }.show(childFragmentManager, DIALOG_TAG_DISABLED_STATS_ACCESS_DONGLE_NOT_CONNECTED)
        }

        override fun onNavigateToLocationClicked(location: Location) {
            val context = requireActivity()
            // An invalid location is only logged; no intent is built for it.
            if (!location.isValid) {
                RydLog.logInfo("UIUtil", "*NOT* opening maps app: Received invalid location: $location")
            } else {
                // Builds a Google navigation URI from the location's lat and lon, and restricts
                // the intent to the Google Maps package so no other app handles it.
                val uri = Uri.parse("google.navigation:q=${location.lat},${location.lon}&mode=p")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.setPackage("com.google.android.apps.maps")
                // queryIntentActivities returns an empty list when no installed app matches the
                // intent, so a toast naming the missing app is shown in place of a failed start.
                if (context.packageManager.queryIntentActivities(intent, 0).isEmpty()) {
                    Toast.makeText(
                            context,
                            context.getString(
                                    R.string.GENERAL_toast_required_app_not_installed,
                                    context.getString(R.string.GENERAL_toast_required_app_google_maps)),
                            Toast.LENGTH_SHORT
                    ).show()
                } else {
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Enabled from construction; registered in onCreate with the fragment as owner. Each press
     * closes one thing, in this order: the open filter drawer, then a details sheet that is not
     * hidden, then the map snaps back to the car or the radial menu closes, and only when nothing
     * was handled does the activity finish.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {

        override fun handleOnBackPressed() {
            var exit = false

            if (poiFilterUiControl.drawerLayout.isDrawerOpen(poiFilterUiControl.filterDrawer)) {
                poiFilterUiControl.drawerLayout.closeDrawer(poiFilterUiControl.filterDrawer)
            } else {
                if (poiDetailsControl.bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
                    poiDetailsControl.hide()
                } else {
                    // The || short-circuits: when snapBackToCar(false) returns true, closeMenu()
                    // is not called on this press, so an open menu stays open until the next
                    // press.
                    if (mapSnapViewModel.snapBackToCar(false) || radialMenuControl.closeMenu()) {
                        // back press handled by the map or the radial menu
                    } else {
                        // nothing left to close, the user leaves the screen
                        exit = true
                    }
                }
            }

            if (exit) {
                activity?.finish()
            }
        }
    }

    /**
     * Describes how the car button changes in one call of handleSnapPercentageChange, comparing
     * its current visibility with the visibility the new percentage requires.
     */
    enum class CarButtonVisibilityChangeType {
        NONE,
        HIDING,
        SHOWING;

        companion object
    }

    private val analyticsTracker: AnalyticsTracker by inject()

    /**
     * A Lazy object rather than a delegated property; onViewCreated reads .value, so one provider
     * is created per fragment instance and reused when the view is recreated.
     */
    private val mapPoiCollectionProvider = lazy {
        FilteredSortedPoiCollectionProvider(
                this.poisViewModel,
                this.poiCollectionFilterViewModel,
                Core.instance.things
        )
    }

    /**
     * The no-location button is only hidden here, never shown again; the bubbles are then
     * repositioned with the current snap percentage, which does nothing while the map or the
     * percentage is still null.
     */
    override fun onLocationChanged() {
        if (Core.instance.location.isLocationAvailable) {
            (findCachedViewById(R.id.mainMapNavigationOverlay) as MainMapOverlay).btnNoLocationSource.visibility =
                    View.GONE
        }

        updateLocationOnMap(mapboxMap, mapSnapViewModel.snapPercentage.value)
    }

    override fun onUserChanged() {
        updateUserImage()
    }

    override fun onCarThingChanged() {
        updateCarThingMarker()
    }

    /**
     * Falls back to 1 while the view model has no percentage yet, so callers such as
     * searchPoisAroundCar then treat the map as in the fully shifted state.
     */
    override fun getPercentage(): Float = mapSnapViewModel.snapPercentage.value ?: 1f

    /**
     * The dialog tag selects the action: the permission dialog requests fine location, the
     * services dialog opens the system location settings. Dialogs with any other tag do nothing
     * here.
     */
    override fun onPrimaryButtonClick(dialogTag: String, extras: Bundle?) {
        when (dialogTag) {
            DIALOG_TAG_LOCATION_PERMISSON -> {
                // REQUEST_CODE_LOCATION_PERMISSION is handed back by the platform together with
                // the permission result to the activity's result callback.
                ActivityCompat.requestPermissions(
                        requireActivity(),
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        REQUEST_CODE_LOCATION_PERMISSION)
            }
            DIALOG_TAG_LOCATION_SERVICES -> {
                val context = requireActivity()
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                // resolveActivity returns null when no activity handles the settings action, and
                // the error is then only logged.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    RydLog.logError("UIUtil", "Could NOT open settings screen. No fitting activity found.")
                }
            }
        }
    }

    /**
     * Returns whether the tap hit a car symbol or a POI; an unhandled tap, including one before
     * the map is set, hides the POI details sheet. Cars are checked first, and POIs only when no
     * car was hit.
     */
    override fun onTap(x: Float, y: Float): Boolean {
        val markersManager = mainMapMarkersManager
        var handled = true
        val map = markersManager.mapboxMap
        if (map == null) {
            RydLog.logError("Lifecycle issue! mpa click although map is not set!")
            handled = false
        } else {
            val tapPoint = PointF(x, y)
            // pick the car symbol that lies closest to the tap, relative to its tap radius
            var bestProximity = 0.01f
            var tappedCarLayer: CarMapSymbolLayer? = null
            for (carLayer in markersManager.carMapSymbolLayers.values) {
                val mapProjection = map.projection
                // Proximity is 1 minus distance over tap radius, clamped to 0..1. Example: radius
                // 40 px and distance 10 px gives 1 - 10/40 = 0.75; a distance of 40 px or more
                // gives 0. A radius of 0 or less, an unknown car or a null position all score 0.
                val proximity = if (carLayer.tapRadius > 0) {
                    val carThing = Core.instance.things.getThing(carLayer.carThingId)
                    if (carThing != null) {
                        val latLng = if (carThing.location != null) {
                            // A car without a location is placed at
                            // MainMapConstants.CAR_LOCATION_FALLBACK_LAT_LNG so it can still be
                            // tapped where it is drawn.
                            PlatformVersion.P0(carThing.location)
                        } else {
                            MainMapConstants.CAR_LOCATION_FALLBACK_LAT_LNG
                        }
                        if (latLng != null) {
                            val screenLocation = mapProjection.toScreenLocation(latLng)
                            (1.0f - Util.distance(tapPoint, screenLocation) / carLayer.tapRadius).coerceIn(0.0f, 1.0f)
                        } else {
                            0.0f
                        }
                    } else {
                        0.0f
                    }
                } else {
                    0.0f
                }
                if (proximity > bestProximity) {
                    tappedCarLayer = carLayer
                    bestProximity = proximity
                }
            }

            if (tappedCarLayer != null) {
                val carThingId = tappedCarLayer.carThingId
                // Selects the tapped car and posts a deselection event carrying its id; the
                // observer in onViewCreated turns that into hiding the POI sheet and snapping back
                // to the car.
                Core.instance.things.selectThing(carThingId)
                markersManager.mutablePoiDeSelectionEvent.value = LiveDataEvent(carThingId)
            } else {
                val presenter = markersManager.poiAnnotationsPresenter
                if (presenter != null) {
                    // The layer ids queried here must match the ids used when the layers are
                    // created in onViewCreated, and each rendered feature is expected to carry a
                    // poi_id string property.
                    val poiId = presenter.map.queryRenderedFeatures(tapPoint, "poi_layer_id")
                            .firstOrNull()?.getStringProperty("poi_id")
                    val flyOutPoiId = presenter.map.queryRenderedFeatures(tapPoint, "poi_flyout_layer_id")
                            .firstOrNull()?.getStringProperty("poi_id")
                    // A fly-out hit is used only when the value read from the fly-out layer equals
                    // exactly 1.0f and a fly-out feature carries an id; otherwise the plain POI
                    // layer is checked.
                    val flyOutOpacity = presenter.poiFlyOutsSymbolLayer.c().value as Float?
                    var poi: Poi? = if (flyOutOpacity != null && flyOutOpacity == 1.0f && flyOutPoiId != null) {
                        // The feature id is resolved against presenter.pois, so a feature whose id
                        // is not in that list is treated as a miss.
                        presenter.pois.firstOrNull { it.id == flyOutPoiId }
                    } else {
                        null
                    }
                    if (poi == null) {
                        poi = if (poiId != null) {
                            presenter.pois.firstOrNull { it.id == poiId }
                        } else {
                            null
                        }
                    }
                    if (poi != null) {
                        // The event is consumed by the observer in onViewCreated, which opens the
                        // details sheet for this POI.
                        markersManager.mutableOpenPoiDetailsEvent.value = LiveDataEvent(poi)
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }
            }
        }

        if (!handled) {
            poiDetailsControl.hide()
        }

        return handled
    }

    /**
     * The callback is registered with this fragment as lifecycle owner, so it only receives back
     * presses while the fragment is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the back callback from the activity's dispatcher once this fragment is
        // destroyed.
        backPressedCallback.remove()
    }

    /**
     * Applies a new snap percentage to the UI: car button visibility, radial menu state, incognito
     * progress in the overlay, top row offset, bubble positions and markers.
     */
    private fun handleSnapPercentageChange(percentage: Float) {
        // Only exactly 0 shows the car button; any other value, even 0.01, hides it.
        val isUpdatingCarButtonVisibility = percentage == 0f

        // car button visibility
        val carButton = findCachedViewById(R.id.bCar) as CarAvatarImageView
        val isCarButtonVisible = carButton.visibility == View.VISIBLE

        // Example: the button is visible and the percentage becomes 0.3, so the result is HIDING;
        // the button is gone and 0.3 arrives again, so the result is NONE and the menu is left as
        // it is.
        val newCarButtonVisibility = if (!isCarButtonVisible && isUpdatingCarButtonVisibility) {
            CarButtonVisibilityChangeType.SHOWING
        } else if (isCarButtonVisible && !isUpdatingCarButtonVisibility) {
            CarButtonVisibilityChangeType.HIDING
        } else {
            CarButtonVisibilityChangeType.NONE
        }

        when (newCarButtonVisibility) {
            CarButtonVisibilityChangeType.HIDING -> {
                // The customization mode flag is stored before the menu is hidden, and SHOWING
                // reopens the menu only when that flag was true, clearing it so it reopens once.
                radialMenuOpened = radialMenuControl.isMenuCustomizationMode
                radialMenuControl.hideRadialMenu()
            }
            CarButtonVisibilityChangeType.SHOWING -> {
                if (radialMenuOpened) {
                    radialMenuOpened = false
                    radialMenuControl.showRadialMenu()
                }
            }
            CarButtonVisibilityChangeType.NONE -> {
            }
        }

        carButton.visibility = if (isUpdatingCarButtonVisibility) View.VISIBLE else View.GONE

        (findCachedViewById(R.id.mainMapNavigationOverlay) as MainMapOverlay).setIncognitoProgress(
                percentage)

        // fully closed => dont show top rows container
        (findCachedViewById(R.id.mainMapTopRowsContainer) as MainMapTopRows).apply {
            // Moves the top rows up by a share of their height; with a height of 200 px a
            // percentage of 0.5 gives -100 and 1 gives -200, fully out of sight.
            translationY = -height * percentage
        }

        updateLocationOnMap(mapboxMap, percentage)
        mainMapMarkersManager.updateMarkers()
    }

    override fun onDestroyView() {
        // The MapView is told before super.onDestroyView, while the view is still reachable
        // through view.
        view?.findViewById<MapView>(R.id.mainMapView)?.onDestroy()
        super.onDestroyView()
        // Clearing the cache keeps findCachedViewById from handing out views of the destroyed
        // layout once a new view is created.
        viewCache?.clear()
    }

    /**
     * The car avatar bubble shows the current car's avatar only when Util.isActive accepts that
     * car; otherwise the avatar is set to null.
     */
    private fun updateCarThingMarker() {
        val carThing = Core.instance.things.currentCar
        if (carThing != null && Util.isActive(carThing)) {
            mapOffscreenBubblesPresenter.setCarAvatar(carThing.avatar)
        } else {
            mapOffscreenBubblesPresenter.setCarAvatar(null)
        }
    }

    /**
     * Projects the car and GPS positions to screen points for the offscreen bubbles; nothing
     * happens until both the map and a percentage are known.
     */
    private fun updateLocationOnMap(map: MapboxMap?, percentage: Float?) {
        if (map != null && percentage != null) {
            mapOffscreenBubblesPresenter.apply {
                val carLocation = PlatformVersion.P0(Core.instance.things.currentCar?.location)
                val gpsLocation = PlatformVersion.O0(Core.instance.location.lastLocation)

                // When the car location yields no LatLng, the fallback constant is projected, so
                // the car bubble always gets a point, while the user bubble may get null when
                // there is no GPS fix.
                val screenCarLocation = carLocation?.let { map.projection.toScreenLocation(it) }
                        ?: map.projection.toScreenLocation(MainMapConstants.CAR_LOCATION_FALLBACK_LAT_LNG)
                val screenGpsLocation = gpsLocation?.let { map.projection.toScreenLocation(it) }

                carBubble.updatePosition(screenCarLocation, percentage)
                userBubble.updatePosition(screenGpsLocation, percentage)
            }
        }
    }

    private fun updateUserImage() {
        // A user without an avatar, or no current user, passes null as the image path.
        val userAvatar = Core.instance.userModule.currentUser?.userAvatar
        (mapOffscreenBubblesPresenter.userBubble.imageView as UserTakenImageView).setImagePath(userAvatar)
    }

    private fun onPoiSearchUiStateChanged(state: PoiSearchUiState?) {
        val overlay = findCachedViewById(R.id.mainMapNavigationOverlay) as MainMapOverlay
        // The ordinals 0, 1 and 2 follow the declaration order of PoiSearchUiState, so reordering
        // its constants changes which state shows progress or an error; null and any other ordinal
        // clear both.
        when (state?.ordinal) {
            0 -> {
                overlay.showSearchProgress(true)
                overlay.showSearchError(false)
            }
            1 -> {
                overlay.showSearchProgress(false)
                overlay.showSearchError(false)
            }
            2 -> {
                overlay.showSearchProgress(false)
                overlay.showSearchError(true)
            }
            else -> {
                overlay.showSearchProgress(false)
                overlay.showSearchError(false)
            }
        }
    }

    private fun showPoiDetails(poi: Poi) {
        val currentCar = Core.instance.things.currentCar
        if (currentCar != null) {
            poiDetailsControl.show(poi, currentCar.id)
        } else {
            // With no current car an empty string is passed as the car id.
            poiDetailsControl.show(poi, "")
        }
    }

    private fun openParkingSearch() {
        val activity = activity
        val carThingId = Core.instance.currentCarThingId()
        // Navigation happens only while attached and with a current car id, but the analytics
        // event is recorded in every case.
        if (activity != null && carThingId != null) {
            val arguments = Bundle()
            arguments.putString("carThingId", carThingId)
            findNavController().navigate(R.id.showChargerSetup, arguments)
        }
        analyticsTracker.track(AnalyticsFeature.EasyPark, "searchParkPlaces")
    }

    /**
     * Chooses the search centre: the camera target when the percentage is exactly 1, otherwise the
     * car location, then the last GPS fix, then the camera target; nothing happens before the map
     * is ready.
     */
    private fun searchPoisAroundCar() {
        val map = mapboxMap ?: return
        if (getPercentage() == 1.0f) {
            mainMapMarkersManager.searchPois(map.cameraPosition.target)
        } else {
            val carThing = Core.instance.things.currentCar
            var latLng = carThing?.location?.let { LatLng(it.lat, it.lon) }
                    ?: Core.instance.location.lastLocation?.let { LatLng(it.latitude, it.longitude) }
            if (latLng == null) {
                latLng = map.cameraPosition.target
            }
            mainMapMarkersManager.searchPois(latLng)
        }
    }

    /**
     * Shows one of two dialogs, and the tag it is shown with decides in onPrimaryButtonClick
     * whether the button requests the permission or opens location settings.
     */
    private fun showLocationDialog() {
        val builder = RydDialogFragment.Builder()
        builder.setImageResId(R.drawable.img_why_location)
        builder.setTitleResId(R.string.HOME_dialog_title_why_location)
        if (!Core.instance.location.hasLocationPermission()) {
            builder.setTextResId(R.string.HOME_dialog_text_why_location)
            builder.setButtonTextResId(R.string.ACTIVATEGPS_dialog_btn_activate_location)
            builder.show(childFragmentManager, DIALOG_TAG_LOCATION_PERMISSON)
        } else {
            builder.setTextResId(R.string.HOME_dialog_text_no_location_source_available)
            builder.setButtonTextResId(R.string.GENERAL_btn_settings)
            builder.show(childFragmentManager, DIALOG_TAG_LOCATION_SERVICES)
        }
    }

    /**
     * Forwards low memory to the MapView; the MapView callbacks reached through view?.findViewById
     * do nothing while there is no view.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        view?.findViewById<MapView>(R.id.mainMapView)?.onLowMemory()
    }

    override fun onStart() {
        super.onStart()
        // The MapView is started after super.onStart, and onStop mirrors this by stopping it
        // before super.onStop.
        view?.findViewById<MapView>(R.id.mainMapView)?.onStart()
    }

    /**
     * Each listener is added and its handler is then called once directly, so views show the
     * current state at once instead of waiting for the next change; onPause removes the same
     * listeners.
     */
    override fun onResume() {
        super.onResume()
        (findCachedViewById(R.id.mainMapView) as MapView).onResume()

        radialMenuControl.run {
            Core.instance.registry.carThingListeners.add(this)
            onCarThingChanged()

            Core.instance.registry.incognitoListeners.add(this)
            onIncognitoStateChanged()

            Core.instance.registry.userListeners.add(this)
            Core.instance.userModule.currentUser?.let { btnProfile.setImagePath(it.userAvatar) }

            Core.instance.registry.followMeListeners.add(this)
            onFollowMeStateChanged()
            updateMenuItems()
        }

        (findCachedViewById(R.id.mainMapNavigationOverlay) as MainMapOverlay).apply {
            Core.instance.registry.privacyListeners.add(this)
            Core.instance.registry.featureListeners.add(this)
            Core.instance.registry.incognitoListeners.add(this)
            Core.instance.registry.carThingListeners.add(this)
            Core.instance.registry.connectionListeners.add(this)
            Core.instance.registry.eCallListeners.add(this)
            Core.instance.registry.thingStatisticsChangedListeners.add(this)

            onPrivacyChanged()
            onIncognitoStateChanged()
            onFeaturesChanged()
            updateButtons()
            onDongleStateChanged()
            updateButtons()
            onCarThingChanged()
            updateButtons()
            onLocationChanged()
        }

        (findCachedViewById(R.id.mainMapTopRowsContainer) as MainMapTopRows).apply {
            Core.instance.registry.connectionListeners.add(this)
            onConnectionStateChanged()

            Core.instance.registry.incognitoListeners.add(this)
            onIncognitoStateChanged()

            Core.instance.registry.carThingListeners.add(this)
            onCarThingChanged()

            Core.instance.registry.followMeListeners.add(this)
            onFollowMeStateChanged()

            Core.instance.registry.networkListeners.add(this)
            onNetworkStateChanged()

            Core.instance.registry.locationListeners.add(this)
            onLocationChanged()
        }

        Core.instance.registry.register(this)
        Core.instance.registry.locationListeners.add(this)
        onLocationChanged()

        Core.instance.location.addListener(this)

        Core.instance.registry.carThingListeners.add(this)

        Core.instance.registry.userListeners.add(this)

        updateCarThingMarker()

        updateUserImage()

        val markersManager = mainMapMarkersManager
        markersManager.startUpdates()
        Core.instance.registry.locationListeners.add(markersManager)
        Core.instance.registry.carThingListeners.add(markersManager)
        // observeForever is not bound to a lifecycle, so onPause removes this observer explicitly.
        markersManager.poiCollectionProvider.poiCollection.observeForever(markersManager.poiCollectionObserver)
        // The info window adapter and camera move listener are attached here only when the map
        // already exists; on first start that happens in the style callback.
        markersManager.mapboxMap?.let { map ->
            map.a(markersManager.infoWindowAdapter)
            map.addOnCameraMoveStartedListener(markersManager.cameraIdleListener)
        }

        // notify the initial percentage to all interested parties
        handleSnapPercentageChange(getPercentage())
    }

    override fun onPause() {
        // Unregisters in the reverse role of onResume so no registry callback reaches views that
        // are paused or about to be destroyed.
        Core.instance.registry.unregister(this)
        Core.instance.registry.locationListeners.remove(this)
        (findCachedViewById(R.id.mainMapView) as MapView).onPause()

        (findCachedViewById(R.id.mainMapNavigationOverlay) as MainMapOverlay).apply {
            Core.instance.registry.privacyListeners.remove(this)
            Core.instance.registry.featureListeners.remove(this)
            Core.instance.registry.incognitoListeners.remove(this)
            Core.instance.registry.carThingListeners.remove(this)
            Core.instance.registry.connectionListeners.remove(this)
            Core.instance.registry.eCallListeners.remove(this)
            Core.instance.registry.thingStatisticsChangedListeners.remove(this)
        }

        (findCachedViewById(R.id.mainMapTopRowsContainer) as MainMapTopRows).apply {
            Core.instance.registry.connectionListeners.remove(this)
            Core.instance.registry.incognitoListeners.remove(this)
            Core.instance.registry.carThingListeners.remove(this)
            Core.instance.registry.followMeListeners.remove(this)
            Core.instance.registry.networkListeners.remove(this)
            Core.instance.registry.locationListeners.remove(this)
        }

        val markersManager = mainMapMarkersManager
        markersManager.stopUpdates()
        markersManager.poiCollectionProvider.poiCollection.removeObserver(markersManager.poiCollectionObserver)
        // After updates stop, the search state is forced to SEARCH_COMPLETE, which clears both
        // progress and error in the overlay.
        markersManager.mutablePoiSearchUiState.value = PoiSearchUiState.SEARCH_COMPLETE
        Core.instance.registry.locationListeners.remove(markersManager)
        Core.instance.registry.carThingListeners.remove(markersManager)

        radialMenuControl.run {
            Core.instance.registry.carThingListeners.remove(this)
            Core.instance.registry.incognitoListeners.remove(this)
            Core.instance.registry.userListeners.remove(this)
            Core.instance.registry.followMeListeners.remove(this)
        }

        Core.instance.location.removeListener(this)
        Core.instance.registry.carThingListeners.remove(this)
        Core.instance.registry.userListeners.remove(this)

        super.onPause()
    }

    override fun onStop() {
        view?.findViewById<MapView>(R.id.mainMapView)?.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The MapView saves its camera and state into the same bundle before super writes the
        // fragment state.
        view?.findViewById<MapView>(R.id.mainMapView)?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Builds the controls first, since the map callback, tap handler and delegates all read these
     * lateinit fields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        radialMenuControl = RadialMenuControl(
                view,
                (activity as TankTalerActivity).uiStorage(),
                radialMenuControlDelegate)

        poiDetailsControl = PoiDetailsControl(
                view,
                viewLifecycleOwner,
                poisViewModel,
                object : PoiPriceSortingProvider {
                    // Maps the filter query to its sort price type; a null query gives a null
                    // price type.
                    override val priceSorting: LiveData<PoiPriceType> =
                            Transformations.map<PoiFilterQuery, PoiPriceType>(poiCollectionFilterViewModel.query) { query ->
                                query?.sortPriceType
                            }
                },
                poiDetailsControlDelegate
        )

        poiFilterUiControl = PoiFilterUiControl(
                view,
                viewLifecycleOwner,
                poiCollectionFilterViewModel,
                Core.instance.things
        )

        // The manager's search state drives the overlay's progress and error display for as long
        // as the view lifecycle lasts.
        mainMapMarkersManager = MainMapMarkersManager(
                view.context,
                this,
                mapPoiCollectionProvider.value).also { manager ->
            manager.poiSearchUiState.observe(viewLifecycleOwner) { state ->
                onPoiSearchUiStateChanged(state)
            }
        }

        // observe poi marker clicks
        mainMapMarkersManager.openPoiDetailsEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { poi ->
                showPoiDetails(poi)
            }
        }

        // observe poi deselection events
        mainMapMarkersManager.poiDeSelectionEvent.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() != null) {
                poiDetailsControl.hide()
                mapSnapViewModel.snapBackToCar(true)
            }
        }

        // The camera operator gets its map only in the style callback below; animations requested
        // before that have no map.
        mapCameraOperator = MapCameraOperator()

        (findCachedViewById(R.id.mainMapView) as MapView).onCreate(savedInstanceState)
        (findCachedViewById(R.id.mainMapView) as MapView).getMapAsync { map ->

            map.setStyle("mapbox://styles/mapbox/streets-v11") { style ->

                if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    return@setStyle
                }

                mapboxMap = map
                mapCameraOperator.map = map

                // snapping initialization
                val snapLatLng = SnapLatLng(
                        map,
                        resources,
                        { (findCachedViewById(R.id.mainMapTopRowsContainer) as MainMapTopRows).height })
                val snapPercentageCalculator = SnapPercentageCalculator(
                        resources.getDimension(R.dimen.map_snap_distance))
                val startCoordinates = Util.getCenter(map.cameraPosition)
                val startZoomLevel = Util.getZoomLevel(map.cameraPosition)
                // The snap fields are set under the view model's lock; Initial moves to
                // snap-to-car with a camera change event and percentage 0, SnapToCar recomputes
                // from the current camera, and any other state is left as it is.
                mapSnapViewModel.lock.withLock {
                    mapSnapViewModel.isInitialized = true
                    mapSnapViewModel.snapLatLng = snapLatLng
                    mapSnapViewModel.snapPercentageCalculator = snapPercentageCalculator
                    when (mapSnapViewModel.state) {
                        is MapSnapState.Initial -> {
                            val snapToCar = mapSnapViewModel.createSnapToCarState(snapLatLng)
                            mapSnapViewModel.changeState(snapToCar)
                            mapSnapViewModel.mutableSmoothScroll.value =
                                    LiveDataEvent(MapCameraChange(snapToCar.center, snapToCar.zoom, false))
                            mapSnapViewModel.mutableSnapPercentage.value = 0f
                        }
                        is MapSnapState.SnapToCar -> {
                            mapSnapViewModel.updateSnapState(startCoordinates, startZoomLevel)
                        }
                    }
                }

                map.addOnMoveListener(object : MapboxMap.OnMoveListener {
                    // A user drag sets the percentage to 0 and tells the view model the
                    // snap-to-car state is being left.
                    override fun onMoveBegin(detector: MoveGestureDetector) {
                        mapSnapViewModel.setSnapPercentage(0f)
                        mapSnapViewModel.onSnapToCarStateLeaving()
                    }

                    override fun onMove(detector: MoveGestureDetector) {
                    }

                    override fun onMoveEnd(detector: MoveGestureDetector) {
                    }
                })

                map.addOnCameraMoveStartedListener { reason ->
                    if (reason != MapboxMap.OnCameraMoveStartedListener.REASON_API_GESTURE) {
                        mapSnapViewModel.setSnapPercentage(0f)
                    }
                }

                // Every camera frame updates the snap state from the current centre and zoom, and
                // camera idle confirms the snap-to-car state.
                map.addOnCameraMoveListener {
                    mapSnapViewModel.updateSnapState(
                            Util.getCenter(map.cameraPosition),
                            Util.getZoomLevel(map.cameraPosition))
                }

                map.addOnCameraIdleListener {
                    mapSnapViewModel.confirmSnapToCarState()
                }

                // listen to changes/updates in the snap state
                mapSnapViewModel.smoothScroll.observe(viewLifecycleOwner) { event ->
                    event.getContentIfNotHandled()?.let { mapCameraChange ->
                        mapCameraOperator.animate(
                                target = MapCameraOperator.Target(
                                        position = mapCameraChange.coordinates,
                                        zoom = mapCameraChange.zoom
                                ),
                                durationMs = 400
                        )
                    }
                }
                mapSnapViewModel.snapPercentage.observe(viewLifecycleOwner) { current ->
                    handleSnapPercentageChange(current)
                }

                // set up the poi annotations
                val markersManager = mainMapMarkersManager
                // Updates are stopped while the map, style and presenter are replaced, and started
                // again only after the source and layers exist.
                markersManager.stopUpdates()
                markersManager.mapboxMap = map
                markersManager.style = style

                val presenter = PoiAnnotationsPresenter()
                markersManager.poiAnnotationsPresenter = presenter
                presenter.poiFlyOut = PoiFlyOut(markersManager.context)
                presenter.map = map
                presenter.style = style
                presenter.renderedPois.clear()
                // Sources and layers are added only when their id is absent from the style,
                // because adding a second source or layer with an existing id fails in Mapbox.
                if (style.getSource("poi_source_id") == null) {
                    val poiSource = GeoJsonSource("poi_source_id")
                    presenter.poiSource = poiSource
                    style.addSource(poiSource)
                }
                if (style.getLayerAs<Layer>("poi_layer_id") == null) {
                    val poiLayer = SymbolLayer("poi_layer_id", "poi_source_id")
                    poiLayer.b(
                            PlatformVersion.g0(Expression.b("poi_image_id")),
                            PlatformVersion.f0("center"),
                            PlatformVersion.j0(1.0f),
                            PlatformVersion.e0(true))
                    // Neither POI layer is drawn below zoom level 10, so no POI can be tapped
                    // there either.
                    poiLayer.setMinZoom(10.0.toFloat())
                    presenter.poiSymbolLayer = poiLayer
                    style.addLayer(poiLayer)
                }
                if (style.getLayerAs<Layer>("poi_flyout_layer_id") == null) {
                    val flyOutLayer = SymbolLayer("poi_flyout_layer_id", "poi_source_id")
                    flyOutLayer.b(
                            PlatformVersion.g0(Expression.b("poi_flyout_image_id")),
                            PlatformVersion.f0("bottom"),
                            PlatformVersion.e0(true),
                            PlatformVersion.j0(1.0f),
                            LayoutPropertyValue("icon-offset", Expression.b("poi_flyout_image_bottom_offset")))
                    flyOutLayer.setMinZoom(10.0.toFloat())
                    presenter.poiFlyOutsSymbolLayer = flyOutLayer
                    style.addLayer(flyOutLayer)
                }

                markersManager.updateMarkers()
                markersManager.startUpdates()

                // The first search is centred on the car when it has a location and neither
                // coordinate is -1.0, otherwise on the camera target.
                val carThing = Core.instance.things.currentCar
                if (carThing != null && carThing.location != null) {
                    val coordinates = Core.instance.things.currentCar.location
                    val lat = coordinates.lat
                    val lon = coordinates.lon
                    if (lon != -1.0 && lat != -1.0) {
                        markersManager.searchPois(LatLng(lat, lon))
                    } else {
                        markersManager.searchPois(map.cameraPosition.target)
                    }
                    markersManager.mapboxMap?.let { markersMap ->
                        markersMap.a(markersManager.infoWindowAdapter)
                        markersMap.addOnCameraMoveStartedListener(markersManager.cameraIdleListener)
                    }
                } else {
                    markersManager.searchPois(map.cameraPosition.target)
                }
            }
        }

        // notify and handle gestures
        (findCachedViewById(R.id.mainMapTouchCatchContainer) as TapCatchContainerView).setHandler(this)

        // The first lambda snaps the camera back to the car; the second pans to the last GPS fix
        // and does nothing when there is none.
        mapOffscreenBubblesPresenter = MapOffscreenBubblesPresenter(
                findCachedViewById(R.id.mainMapTouchCatchContainer) as TapCatchContainerView,
                { mapSnapViewModel.snapBackToCar(true) },
                {
                    Core.instance.location.lastLocation?.let { location ->
                        mapboxMap?.animateCamera(
                                CameraUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude)))
                    }
                })

        (findCachedViewById(R.id.mainMapNavigationOverlay) as MainMapOverlay).apply {
            customizationColorsProvider = MainCustomizationColorsProvider(
                    resources,
                    Core.instance.incognito,
                    Core.instance.things)
            setDelegate(mainOverlayDelegate)
        }

        // show the filter indicator while any poi filter is active
        poiCollectionFilterViewModel.query.observe(viewLifecycleOwner) { query ->
            val overlay = findCachedViewById(R.id.mainMapNavigationOverlay) as MainMapOverlay
            // A null query is treated as the default query, and the indicator shows when the gas
            // station filter or the charging station filter is both chosen and enabled, or when
            // any embedded POI category is set.
            val applyableQuery = query ?: PoiFilterQuery.DEFAULT_FILTER_QUERY
            val isGasStationsFilterActive =
                    applyableQuery.serverSideOptions.gasStations && applyableQuery.isGasStationsOptionEnabled
            val isChargingStationsFilterActive =
                    applyableQuery.serverSideOptions.chargingStations && applyableQuery.isChargingStationsOptionEnabled
            if (!isGasStationsFilterActive && !isChargingStationsFilterActive &&
                    applyableQuery.embeddedPoisCategories.isEmpty()) {
                Util.fadeOut(overlay.homeFilterButtonIndicator, 0L, 100L)
            } else {
                Util.fadeIn(overlay.homeFilterButtonIndicator, 0L, 100L)
            }
        }

        (findCachedViewById(R.id.mainMapTopRowsContainer) as MainMapTopRows).setMainMapTopRowsDelegate(
                mainMapTopRowsDelegate
        )
    }

    /**
     * Shows caution dialogs for failed follow-me and incognito changes, opens help pages, and
     * shows or hides one shared progress dialog.
     */
    private val mainMapTopRowsDelegate = object : MainMapTopRows.MainMapTopRowsDelegate {
        override fun onStopFollowMeFailed() {
            RydDialogFragment.Builder().apply {
                setTitleResId(R.string.GENERAL_text_caution)
                setTextResId(R.string.HELP_dialog_text_quit_follow_me_failed)
                setButtonTextResId(R.string.GENERAL_btn_ok)
            }.show(childFragmentManager, DIALOG_TAG_STOPPING_FOLLOW_ME_FAILED)
        }

        override fun onProlongIncognitoFailed() {
            RydDialogFragment.Builder().apply {
                setTitleResId(R.string.GENERAL_text_caution)
                setTextResId(R.string.HOME_dialog_text_prolonging_incognito_failed)
                setButtonTextResId(R.string.GENERAL_btn_ok)
            }.show(childFragmentManager, DIALOG_TAG_PROLONGING_INCOGNITO_FAILED)
        }

        override fun onProlongFollowMeFailed() {
            RydDialogFragment.Builder().apply {
                setTitleResId(R.string.GENERAL_text_caution)
                setTextResId(R.string.HELP_dialog_text_prolonging_follow_me_failed)
                setButtonTextResId(R.string.GENERAL_btn_ok)
            }.show(childFragmentManager, DIALOG_TAG_PROLONGING_FOLLOW_ME_FAILED)
        }

        override fun onPlugHelpClicked() {
            WebUtils.openUrlInBrowser(activity, URL_HELP_PLUG, true)
        }

        override fun onConnectHelpClicked() {
            WebUtils.openUrlInBrowser(activity, URL_HELP_CONNECT, true)
        }

        override fun onCarCheckupClicked() {
            findNavController().navigate(R.id.showCarCheckupSetup)
        }

        // Looks the progress dialog up by tag, so a call with no dialog showing does nothing.
        override fun hideProgress() {
            (childFragmentManager.findFragmentByTag(DIALOG_TAG_STATE_CHANGE_PROGRESS) as? DialogFragment)?.R1()
        }

        override fun onStopIncognitoFailed() {
            RydDialogFragment.Builder().apply {
                setTitleResId(R.string.GENERAL_text_caution)
                setTextResId(R.string.HOME_dialog_text_quit_incognito_failed)
                setButtonTextResId(R.string.GENERAL_btn_ok)
            }.show(childFragmentManager, DIALOG_TAG_STOPPING_INCOGNITO_FAILED)
        }

        override fun onWirelessSettingsClicked() {
            activity?.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
        }

        override fun showProgress() {
            // A second loading dialog is not added while one with the same tag is already in
            // childFragmentManager.
            if (childFragmentManager.findFragmentByTag(DIALOG_TAG_STATE_CHANGE_PROGRESS) == null) {
                RydLoadingDialogFragment().show(childFragmentManager, DIALOG_TAG_STATE_CHANGE_PROGRESS)
            }
        }

        override fun onNoLocationClicked() {
            showLocationDialog()
        }
    }

    /**
     * The dialog tags are the keys that onPrimaryButtonClick and the progress lookups match on, so
     * each must stay distinct.
     */
    companion object {

        private const val DIALOG_TAG_LOCATION_PERMISSON = "DIALOG_TAG_LOCATION_PERMISSON"
        private const val DIALOG_TAG_LOCATION_SERVICES = "DIALOG_TAG_LOCATION_SERVICES"
        private const val DIALOG_TAG_DISABLED_STATS_ACCESS_DONGLE_NOT_CONNECTED =
                "DIALOG_TAG_DISABLED_STATS_ACCESS_DONGLE_NOT_CONNECTED"
        private const val DIALOG_TAG_STOPPING_FOLLOW_ME_FAILED = "DIALOG_TAG_STOPPING_FOLLOW_ME_FAILED"
        private const val DIALOG_TAG_PROLONGING_INCOGNITO_FAILED = "DIALOG_TAG_PROLONGING_INCOGNITO_FAILED"
        private const val DIALOG_TAG_PROLONGING_FOLLOW_ME_FAILED = "DIALOG_TAG_PROLONGING_FOLLOW_ME_FAILED"
        private const val DIALOG_TAG_STOPPING_INCOGNITO_FAILED = "DIALOG_TAG_STOPPING_INCOGNITO_FAILED"
        private const val DIALOG_TAG_STATE_CHANGE_PROGRESS = "DIALOG_TAG_STATE_CHANGE_PROGRESS"
        private const val URL_HELP_PLUG = "https://links.example/help-plug"
        private const val URL_HELP_CONNECT = "https://links.example/help-connect"
        private const val REQUEST_CODE_LOCATION_PERMISSION = 825
    }

    /**
     * Maps view ids to views of the current layout; it is created on first lookup and cleared in
     * onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns null when there is no view; a lookup that found nothing is stored as null and so is
     * tried again on the next call.
     */
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            val rootView = view ?: return null
            cachedView = rootView.findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }
}
