/*
 * Hosts a Navigation graph behind a custom bottom navigation bar, keeping the bar's selected item
 * and visibility in step with the current destination and logging a screen view for each top-level
 * tab. While resumed it registers itself in Core's car-thing and event listener registries, and
 * each car change re-checks, in a fixed priority, whether to show the purchase dialog, the
 * pay-as-you-drive warning or a once-per-car odometer dialog. On resume it may read a deep link
 * key from a push message or intent extra, resolve it through Firebase Dynamic Links and route it
 * to a tab. It also drives the trip location naming flow, building confirmation dialogs whose tags
 * and argument bundles come back through the primary and secondary click callbacks.
 */
package com.cyvilio.native_tanktaler_android.view.main

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.analytics.AnalyticsTracker
import com.cyvilio.native_tanktaler_android.core.analytics.FirebaseScreenName
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeFilter
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener
import com.cyvilio.native_tanktaler_android.core.model.PushMessage
import com.cyvilio.native_tanktaler_android.core.model.logreport.LogReportTriggerType
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectPayAsYouDrive
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeaturePayAsYouDrive
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureTravelInformation
import com.cyvilio.native_tanktaler_android.databinding.ActivityMainBinding
import com.cyvilio.native_tanktaler_android.notifications.RydNotificationPresenter
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity
import com.cyvilio.native_tanktaler_android.view.dialogs.PayAsYouDriveWarningDialog
import com.cyvilio.native_tanktaler_android.view.events.EventsFragment
import com.cyvilio.native_tanktaler_android.view.events.EventsViewModel
import com.cyvilio.native_tanktaler_android.view.events.LocationNameDialogFragment
import com.cyvilio.native_tanktaler_android.view.main.bottomNavigation.MainNavigationDestination
import com.cyvilio.native_tanktaler_android.view.main.bottomNavigation.NavigationVisibilityViewModel
import com.cyvilio.native_tanktaler_android.view.rating.UserRatingActivity
import com.cyvilio.native_tanktaler_android.view.statistics.odometer.dialog.UpdateOdometerDialog
import com.cyvilio.native_tanktaler_android.view.statistics.payd.PayAsYouDriveTermsDialog
import com.cyvilio.native_tanktaler_android.view.tco.TcoActivityIntentCreator
import com.cyvilio.native_tanktaler_android.view.util.GenericWebActivity
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.ryd.ui_library.RydDialogFragment
import com.cyvilio.ui_library.fadeIn
import com.cyvilio.ui_library.fadeOut
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Main screen that implements the car-thing listener, the location naming and events delegates,
 * and the dialog click callbacks, so all of those flows report back to this one object.
 */
class MainActivity : TankTalerActivity(), ICarThingListener, LocationNameDialogFragment.Delegate,
    EventsFragment.Delegate, RydDialogFragment.OnSecondaryButtonClickListener{

    /**
     * Koin view models scoped to this activity; they are created on first access and survive
     * configuration changes.
     */
    private val eventsViewModel: EventsViewModel by viewModel()
    private val notificationPresenter: RydNotificationPresenter by inject()
    private val navigationVisibilityViewModel: NavigationVisibilityViewModel by viewModel()
    private val userRatingViewModel : UserRatingViewModel by viewModel()
    /**
     * Inflated on first access, which is the setContentView call in onCreate; NONE skips locking
     * because the binding is only touched from the main thread.
     */
    private val viewBinding: ActivityMainBinding by lazy(LazyThreadSafetyMode.NONE) { ActivityMainBinding.inflate(layoutInflater) }

    private val analyticsTracker: AnalyticsTracker by inject()

    /**
     * Ids of cars whose odometer dialog has already been opened by this activity instance, so each
     * car sees it at most once per session; the set is a plain field and is not written to the
     * saved state.
     */
    private val shownOdometerDialogThingIds = mutableSetOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)

        notificationPresenter.notificationManager.cancel(Int.MIN_VALUE)

        // Held in a local and captured by the lambda below, so the NavHostFragment lookup done by
        // the getter runs once here instead of on every tab tap.
        val navController = this.navController

        // Bottom navigation click listener.
        this.viewBinding.bottomNavigation.onItemSelected = { destination ->
            val currentDestinationId = navController.currentDestination?.id
            if (currentDestinationId == null || destination.itemId != currentDestinationId) {
                // launchSingleTop keeps a second copy of the same destination from being stacked
                // on top when the target is already at the top of the back stack.
                val navOptions = NavOptions.Builder()
                        .setLaunchSingleTop(true)
                        .setEnterAnim(R.animator.nav_default_enter_anim)
                        .setExitAnim(R.animator.nav_default_exit_anim)
                        .setPopEnterAnim(R.animator.nav_default_pop_enter_anim)
                        .setPopExitAnim(R.animator.nav_default_pop_exit_anim)
                        .build()
                navController.navigate(destination.itemId, null, navOptions)
            }
        }

        // Only content that getContentIfNotHandled returns as true starts the rating screen; null
        // or false leave the activity as it is.
        userRatingViewModel.skippedEvent.observe(this) { value ->
            if(value.getContentIfNotHandled() == true)
                startActivity(Intent(this, UserRatingActivity::class.java))
        }

    }

    /**
     * Managed dialogs are cached by id; removing the dialog on dismiss makes the next request for
     * that id build a fresh one instead of reusing the old instance.
     */
    override fun onCreateDialog(id: Int, args: Bundle): Dialog? {
        return onCreateDialog(id)?.apply {
            setOnDismissListener { removeDialog(id) }
        }
    }

    /**
     * onResume runs after this and reads deep link data from getIntent(), so replacing the intent
     * here lets a new launch of the running activity be routed.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * The home item is consumed and reports true without further action, so the superclass never
     * receives it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()

        // Matches the registrations made in onResume, so no car or event callbacks reach this
        // activity while it is paused.
        Core.instance.registry.carThingListeners.remove(this)
        Core.instance.registry.eventListeners.remove(this)
    }

    override fun onResume() {
        super.onResume()

        // Registering first and then calling the callback once evaluates the dialogs against any
        // car state that changed while the activity was not resumed.
        Core.instance.registry.carThingListeners.add(this)
        onCarThingChanged()

        if (!PurchaseDialog.shouldShowDialog()) {
            // Check for PAYD terms
            var termsOrPrivacyNull = false
            // Once any car reports notActivated the flag stays true for the rest of the loop; for
            // cars A (active) and B (notActivated) the result is true, and with no cars it stays
            // false.
            for (carThingId in Core.instance.carThingIds) {
                if (termsOrPrivacyNull || Core.instance.payAsYouDrive.getPayAsYouDriveState(carThingId) == CarThingAspectPayAsYouDrive.PayAsYouDriveState.notActivated) {
                    termsOrPrivacyNull = true
                }
            }
            if (termsOrPrivacyNull) {
                // Checking the tag keeps a second copy of the terms dialog from being stacked when
                // the activity is resumed while it is still open.
                if (supportFragmentManager.findFragmentByTag(DIALOG_PAY_AS_YOU_DRIVE_TERMS) == null) {
                    PayAsYouDriveTermsDialog().show(supportFragmentManager, DIALOG_PAY_AS_YOU_DRIVE_TERMS)
                }
            }

            // When the terms dialog is due, the push message and the extra are neither read nor
            // removed here, so they remain in the intent for a later resume.
            if (!termsOrPrivacyNull) {
                var deepLinkKey: String? = null

                // A deep link from a push message takes precedence; the internal navigation extra
                // is used only when no push deep link is present.
                val pushMessage = PushMessage.readAndClearFromNotificationIntent(intent)
                deepLinkKey = pushMessage?.deepLink
                if (deepLinkKey == null) {
                    deepLinkKey = intent.getStringExtra("internal_navigation_screen_id")
                }

                if (deepLinkKey != null) {
                    // The extra is removed so a later resume with the same intent does not route
                    // again.
                    intent.removeExtra("internal_navigation_screen_id")

                    val finalDeepLinkKey = deepLinkKey
                    // The key is parsed as a Uri and resolved as a dynamic link; with resolved
                    // data the path of its link is routed, with null data the raw key is routed as
                    // it is, and on failure no navigation happens.
                    FirebaseDynamicLinks.getInstance().getDynamicLink(Uri.parse(deepLinkKey))
                            .addOnSuccessListener { data ->
                                if (data != null) {
                                    handleDeepLink(pushMessage, this, data.link!!.path!!)
                                } else {
                                    handleDeepLink(pushMessage, this, finalDeepLinkKey)
                                }
                            }
                            .addOnFailureListener {
                                // the dynamic link is invalid
                            }

                }

            }
        }

        // Each resume loads events narrowed to the top-up reminder type through the default
        // filter.
        Core.instance.events.load(EventFilter.DEFAULT.withType(TypeFilter.top_up_reminder))

        Core.instance.registry.eventListeners.add(this)

        RydLog.logInfo(this, "Main activity 'onResume'd.")

        // The observer shows or removes the whole navigation container, and GONE also gives its
        // space back to the layout.
        navigationVisibilityViewModel.visibility.observe(this) { value ->
            if (value) {
                viewBinding.navContainer.visibility = View.VISIBLE
            } else {
                viewBinding.navContainer.visibility = View.GONE
            }
        }
    }

    override fun onStart() {
        super.onStart()

        val navController = this.navController
        // Both listeners are added here and removed in onStop, so destination changes are only
        // handled while the activity is visible.
        navController.addOnDestinationChangedListener(bottomNavigationDestinationListener)
        navController.addOnDestinationChangedListener(screenTrackingDestinationListener)
        // The current destination is applied at once without animation, so a restarted activity
        // shows the bar in its correct state immediately.
        navController.currentDestination?.run {
            updateBottomNavigationVisibility(id, false)
            trackScreen(id)
        }
    }

    override fun onStop() {
        super.onStop()

        val navController = this.navController
        navController.removeOnDestinationChangedListener(bottomNavigationDestinationListener)
        navController.removeOnDestinationChangedListener(screenTrackingDestinationListener)
    }

    override fun onSupportNavigateUp(): Boolean {
            return navController.navigateUp() || super.onSupportNavigateUp()
    }

    /**
     * Only the five top-level destinations are logged; any other destination id matches no branch
     * and sends no screen view.
     */
    private fun trackScreen(destinationId: Int) {
        when (destinationId) {
            R.id.home_map -> {
                analyticsTracker.logScreenView(FirebaseScreenName.MAIN_MAP)
            }
            R.id.home_events -> {
                analyticsTracker.logScreenView(FirebaseScreenName.MAIN_HISTORY)
            }
            R.id.home_car_details -> {
                analyticsTracker.logScreenView(FirebaseScreenName.MAIN_CAR)
            }
            R.id.home_profile -> {
                analyticsTracker.logScreenView(FirebaseScreenName.MAIN_PROFILE)
            }
            R.id.home_loyalty -> {
                analyticsTracker.logScreenView(FirebaseScreenName.MAIN_CAMPAIGNS)
            }
        }
    }

    /**
     * The bar is shown only for destinations that match a MainNavigationDestination item. With
     * animation it fades only when the state really changes: a tab destination with the bar GONE
     * calls fadeIn(150), and with the bar already VISIBLE nothing happens. Without animation the
     * visibility is set directly.
     */
    private fun updateBottomNavigationVisibility(destinationId: Int, animated: Boolean) {
        val navigationDestination = MainNavigationDestination.values().find { it.itemId == destinationId }
        if (navigationDestination != null) {
            if (animated) {
                if (viewBinding.bottomNavigation.visibility != View.VISIBLE) {
                    viewBinding.bottomNavigation.fadeIn(150)
                }
            }
            else {
                viewBinding.bottomNavigation.visibility = View.VISIBLE
            }
        }
        else {
            // Bottom navigation should be hidden.
            if (animated) {
                if (viewBinding.bottomNavigation.visibility == View.VISIBLE) {
                    viewBinding.bottomNavigation.fadeOut(150)
                }
            }
            else {
                viewBinding.bottomNavigation.visibility = View.GONE
            }
        }
    }

    /**
     * Picks the first InternalNavigationScreen in declaration order whose anchor equals the link
     * or occurs anywhere inside it, so when several anchors occur in one path the order of the
     * entries decides. A null link or no match gives Main, which falls through to the logging
     * branch.
     */
    private fun handleDeepLink(message: PushMessage?, mainActivity: MainActivity, deepLink: String?) {
        // A NullPointerException raised anywhere in the routing is caught and dropped, leaving
        // navigation wherever it stopped.
        try {
            val navController = mainActivity.navController
            val screen = InternalNavigationScreen.values().find { it.anchor == deepLink || deepLink?.contains(it.anchor) == true } ?: InternalNavigationScreen.Main
            when (screen) {
                InternalNavigationScreen.Events -> {
                    // Popping back to home_map, which is kept because inclusive is false, before
                    // navigating puts the target tab directly above the map instead of on top of
                    // whatever stack was there.
                    navController.popBackStack(R.id.home_map, false)
                    navController.navigate(R.id.home_events)
                }
                InternalNavigationScreen.PurchaseProducts -> {
                    navController.popBackStack(R.id.home_map, false)
                }
                InternalNavigationScreen.Account,
                InternalNavigationScreen.PaydTerms -> {
                    navController.popBackStack(R.id.home_map, false)
                    navController.navigate(R.id.home_profile)
                }
                InternalNavigationScreen.Tco -> {
                    navController.popBackStack(R.id.home_map, false)
                    navController.navigate(R.id.home_events)
                    // The TCO screen opens as a separate activity over the events tab, built from
                    // the push message, which may be null here.
                    mainActivity.startActivity(TcoActivityIntentCreator.createIntentFromPush(mainActivity.applicationContext, message))
                }
                InternalNavigationScreen.CarDetails -> {
                    navController.popBackStack(R.id.home_map, false)
                    navController.navigate(R.id.home_car_details)
                }
                InternalNavigationScreen.DrivingScoreTab -> {
                    // Only a push message carries the car id, so without a message this route does
                    // nothing at all.
                    message?.run {
                        RydLog.logInfo(mainActivity, "Got a driving score deepLink for thingId: $car")
                        Core.instance.things.selectCar(car)
                        navController.popBackStack(R.id.home_map, false)
                        navController.navigate(R.id.home_car_details)
                    }
                }
                InternalNavigationScreen.TravelInfo -> {
                    navController.popBackStack(R.id.home_map, false)
                    navController.navigate(R.id.home_car_details)
                    // After switching to the car details tab, the travel information page opens in
                    // a web activity titled from resources.
                    val localURL = CarThingFeatureTravelInformation.getURL()
                    GenericWebActivity.start(mainActivity, localURL, mainActivity.getString(R.string.TRAVEL_INFO_CARD_title))
                }
                else -> RydLog.logInfo(mainActivity, "No known deeplink to follow '$deepLink'")
            }
        } catch (exception: NullPointerException) {
            // Nothing to manually handle.
        }
    }

    /**
     * Returns early when the trip aspect is missing or lacks the chosen start or end location. The
     * confirmation dialog's primary button removes the name from this one event, and its secondary
     * button removes the name filter for all events.
     */
    override fun onTripFavoriteChanged(eventId: String, isStartLocation: Boolean) {
        // Check any location (start or end), get the name from the respective location.
        val location = Core.instance.events.tripAspect(eventId)
        if ((if (isStartLocation) location?.startLocation else location?.endLocation) == null) {
            RydLog.logMultiple(this, "Event not found! ", eventId, ". Aborted.")
            return
        }

        // Valid? Work with it!
        val event = Core.instance.events.tripAspect(eventId)

        if (event != null) {
            val extraInformation = if (isStartLocation) event.startLocation else event.endLocation

            if (extraInformation == null) {
                RydLog.logError("Missing location for remove location dialog. This will not work.")
            }

            // The fallback text is only used for the dialog message and the arguments; it never
            // comes from the event itself.
            val locationName = extraInformation?.name ?: "<missing>"

            // The primary bundle carries the event id and the name, while the secondary bundle
            // carries only the name, because removing the name everywhere does not need an event.
            val dismissArguments = Bundle().apply {
                putString(DIALOG_REMOVE_NAME_LOCATION_ARG_EVENT_ID, eventId)
                putString(DIALOG_REMOVE_NAME_LOCATION_ARG_LOCATION_NAME, locationName)
            }
            val secondaryArguments = Bundle().apply {
                putString(DIALOG_REMOVE_NAME_LOCATION_ARG_LOCATION_NAME, locationName)
            }
            RydDialogFragment.Builder().apply {
                setTitleResId(R.string.GENERAL_text_caution)
                setText(
                        getString(R.string.EVENTS_dialog_choose_delete_single_all_location_names, locationName)
                )
                setButtonTextResId(R.string.EVENTS_dialog_btn_delete_place_name_single)
                setPrimaryButtonArguments(dismissArguments)
                setSecondaryButtonTextResId(R.string.EVENTS_dialog_btn_delete_place_name_all)
                setSecondaryButtonArguments(secondaryArguments)
            }.show(supportFragmentManager, DIALOG_REMOVE_NAME_LOCATION)
        } else {
            RydLog.logError(this, "Unexpected state: Trying to show 'remove name' dialog for an event that does not have Extra Information!")
            RydLog.logError(this, "Fallback to simple error dialog.")
            Core.instance.sendLogReport("remove_location_fail", "Missing extra information. Can not delete name", LogReportTriggerType.WARNING)

            AlertDialog.Builder(this)
                    .setTitle(R.string.GENERAL_error_title)
                    .setMessage(R.string.GENERAL_error_message)
                    .setCancelable(true)
                    .create()
                    .show()
        }
    }

    /**
     * Routes by dialog tag. In the single-removal dialog the primary button removes the name from
     * one event through the repository. In the dialog opened from the location name flow the
     * primary button removes the name filter globally. Any argument that is missing skips the
     * action.
     */
    override fun onPrimaryDialogClick(arguments: Bundle?, tag: String?) {
        super.onPrimaryDialogClick(arguments, tag)
        if (tag == DIALOG_REMOVE_NAME_LOCATION && arguments != null) {
            val eventId = arguments.getString(DIALOG_REMOVE_NAME_LOCATION_ARG_EVENT_ID)
            val locationName = arguments.getString(DIALOG_REMOVE_NAME_LOCATION_ARG_LOCATION_NAME)
            if (eventId != null && locationName != null) {
                eventsViewModel.repository.removeLocationName(eventId, locationName)
            }
        }
        if (tag == DIALOG_REMOVE_FILTER_NAME && arguments != null) {
            val locationName = arguments.getString(DIALOG_REMOVE_NAME_LOCATION_ARG_LOCATION_NAME)
            if (locationName != null) {
                eventsViewModel.removeFilter(locationName)
            }
        }
    }

    /**
     * Only the removal dialog has a meaningful secondary button; in the dialog opened from the
     * location name flow the secondary button is cancel and the tag matches nothing, so it is
     * ignored.
     */
    override fun onSecondaryDialogClick(arguments: Bundle?, tag: String?) {
        if (tag == DIALOG_REMOVE_NAME_LOCATION && arguments != null) {
            val locationName = arguments.getString(DIALOG_REMOVE_NAME_LOCATION_ARG_LOCATION_NAME)
            if (locationName != null) {
                eventsViewModel.removeFilter(locationName)
            }
        }
    }

    override fun onTripStatusChanged(eventId: String, isStartLocation: Boolean) {
        // The event id and the start or end flag go to the naming dialog as fragment arguments so
        // they are restored together with the fragment.
        val arguments = bundleOf(
                "EVENT_ID" to eventId,
                "START_LOCATION" to isStartLocation
        )
        val locationNameDialogFragment = LocationNameDialogFragment()
        locationNameDialogFragment.arguments = arguments
        locationNameDialogFragment.f1(supportFragmentManager, "DIALOG_LOCATION_NAME")
    }

    /**
     * Asks for confirmation before removing a chosen name everywhere; the name travels in the
     * primary button's arguments under the shared name key and is handled by onPrimaryDialogClick
     * under DIALOG_REMOVE_FILTER_NAME.
     */
    override fun onLocationNameSelected(locationName: String) {
        val secondaryArguments = Bundle()
        secondaryArguments.putString(DIALOG_REMOVE_NAME_LOCATION_ARG_LOCATION_NAME, locationName)
        RydDialogFragment.Builder()
                .setTitleResId(R.string.GENERAL_text_caution)
                .setText(getString(R.string.EVENTS_dialog_confirm_delete_location_name, locationName))
                .setButtonTextResId(R.string.EVENTS_dialog_btn_delete_place_name_all)
                .setPrimaryButtonArguments(secondaryArguments)
                .setSecondaryButtonTextResId(R.string.GENERAL_btn_cancel)
                .show(supportFragmentManager, DIALOG_REMOVE_FILTER_NAME)
    }

    /**
     * Looked up on every access rather than cached, so callers always get the controller of the
     * fragment that currently sits in nav_host_fragment.
     */
    val navController: NavHostController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
                .navController as NavHostController

    /**
     * At most one of three dialogs is opened per call, in this priority: the purchase dialog, then
     * the pay-as-you-drive warning, then the odometer dialog. Each is guarded by its tag so
     * repeated callbacks do not stack copies.
     */
    override fun onCarThingChanged() {
        // Check if we should display the purchase or the pay as you drive dialog.

        if (PurchaseDialog.shouldShowDialog()) {
            if (supportFragmentManager.findFragmentByTag(PURCHASE_REQUEST_DIALOG) == null) {
                PurchaseDialog().show(supportFragmentManager, PURCHASE_REQUEST_DIALOG)
            }
        } else {

            // True when the current car's pay-as-you-drive dialog state is anything other than
            // noDialog; with no current car the elvis block logs and yields false.
            val dialogState = Core.instance.things.currentCar
                    ?.run { featuresAspect().payAsYouDriveFeature().dialogState }
                    ?.run { this != CarThingFeaturePayAsYouDrive.DialogState.noDialog }
                    ?: run {
                        RydLog.logDebug("No current car! Logged out? Not showing pay as you drive dialog.")
                        false
                    }

            if (dialogState) {
                if (supportFragmentManager.findFragmentByTag(DIALOG_PAY_AS_YOU_DRIVE_WARNING) == null) {
                    PayAsYouDriveWarningDialog().show(supportFragmentManager, DIALOG_PAY_AS_YOU_DRIVE_WARNING)
                }
                // We show only one at a time and do not display the odometer dialog if we already want to show the "update pay as you drive" note.
            } else {
                // Check if we should display odometer dialog.
                Core.instance.things.currentCar
                        ?.also { currentCar ->
                            val carThingOdometerData = currentCar.status.odometerData
                            // For a car already in the set nothing happens. Example: car A needs a
                            // sync, so its dialog opens and A is recorded; if car B is then
                            // selected with no sync needed, A's open dialog is dismissed, nothing
                            // is shown and B is not recorded, so B is checked again on the next
                            // change.
                            if (carThingOdometerData != null && !shownOdometerDialogThingIds.contains(currentCar.id)) {
                                // Close potential already open dialog during car change and before we recreate it.
                                (supportFragmentManager.findFragmentByTag(UPDATE_ODOMETER_DIALOG_TAG) as DialogFragment?)
                                        ?.dismiss()

                                // Either open the dialog if a sync is required. Or fail silently if we already opened the dialog during this session.
                                if (carThingOdometerData.isSyncRequired) {
                                    val updateOdometerDialog = UpdateOdometerDialog()
                                    updateOdometerDialog.arguments = Bundle().apply {
                                        putString("carThingId", currentCar.id)
                                    }
                                    updateOdometerDialog.show(supportFragmentManager, UPDATE_ODOMETER_DIALOG_TAG)
                                    // The id is recorded only after the dialog is shown, so cars
                                    // that never needed a sync stay eligible.
                                    shownOdometerDialogThingIds.add(currentCar.id)
                                }
                            }
                        }
            }
        }
    }

    /**
     * The dialog tags serve both to find open dialogs in the fragment manager and to route button
     * clicks; both removal dialogs use the same location name argument key.
     */
    companion object {
        private const val DIALOG_PAY_AS_YOU_DRIVE_WARNING = "PayAsYouDriveDialogFragment"

        private const val DIALOG_PAY_AS_YOU_DRIVE_TERMS = "PAY_AS_YOU_DRIVE_TERMS_DIALOG"

        private const val PURCHASE_REQUEST_DIALOG = "PURCHASE_REQUEST_DIALOG"

        private const val DIALOG_REMOVE_NAME_LOCATION_ARG_EVENT_ID = "DIALOG_REMOVE_NAME_LOCATION_ARG_EVENT_ID"

        private const val DIALOG_REMOVE_NAME_LOCATION_ARG_LOCATION_NAME = "DIALOG_REMOVE_NAME_LOCATION_ARG_LOCATION_NAME"

        private const val DIALOG_REMOVE_NAME_LOCATION = "DIALOG_TAG_REMOVE_NAME_LOCATION"

        private const val DIALOG_REMOVE_FILTER_NAME = "DIALOG_TAG_REMOVE_NAME_IN_NAME_DIALOG"

        private const val UPDATE_ODOMETER_DIALOG_TAG = "UPDATE_ODOMETER_DIALOG_TAG"
    }

    /**
     * Marks the matching bar item as selected, when there is one, and then updates the bar's
     * visibility with animation; destinations outside the bar only take the visibility path and
     * hide it.
     */
    val bottomNavigationDestinationListener = NavController.OnDestinationChangedListener { _, destination ->
        MainNavigationDestination.values().find { it.itemId == destination.id }?.run { viewBinding.bottomNavigation.setSelectedItem(this) }

        val destinationId = destination.id
        updateBottomNavigationVisibility(destinationId, true)
    }

    /**
     * Sends a screen view on each destination change through trackScreen, which ignores
     * destinations other than the five tabs.
     */
    val screenTrackingDestinationListener = NavController.OnDestinationChangedListener { _, destination ->
        trackScreen(destination.id)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
