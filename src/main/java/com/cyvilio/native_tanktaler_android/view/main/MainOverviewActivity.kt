/*
 * Hosts the main tab navigation and decides, on each resume, which dialog or screen to show first.
 * onResume adds the activity as a car-thing and generic-event listener, shows pending dialogs, and
 * then, unless a purchase request dialog is due, checks four things in order, stopping at the
 * first that applies: a car whose pay-as-you-drive state is notActivated, a promotion message, a
 * deep link in the notification intent, and a target screen in the intent extras. onPause removes
 * the same registrations, so events reach the activity only while it is resumed. createIntent
 * writes the target screen id that onResume later reads and removes.
 */
package com.cyvilio.native_tanktaler_android.view.main

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.ResourcesFlusher
import androidx.navigation.NavController
import butterknife.ButterKnife
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeFilter
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeSubFilter
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener
import com.cyvilio.native_tanktaler_android.core.listeners.IGenericEventListener
import com.cyvilio.native_tanktaler_android.core.model.PushMessage
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost
import com.cyvilio.native_tanktaler_android.core.model.event.GenericEvent
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectPayAsYouDrive
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectTaxBook
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureTravelInformation
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType
import com.cyvilio.native_tanktaler_android.notifications.RydNotificationPresenter
import com.cyvilio.native_tanktaler_android.util.SessionStorage
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity
import com.cyvilio.native_tanktaler_android.view.dialogs.ITaxBookExplanationDialogDelegate
import com.cyvilio.native_tanktaler_android.view.dialogs.PayAsYouDriveWarningDialog
import com.cyvilio.native_tanktaler_android.view.ecall.XCallActivity
import com.cyvilio.native_tanktaler_android.view.events.EventsActivity
import com.cyvilio.native_tanktaler_android.view.login_register.StartNavigator
import com.cyvilio.native_tanktaler_android.view.loyalty.LoyaltyFragment
import com.cyvilio.native_tanktaler_android.view.profile.ProfileFragment
import com.cyvilio.native_tanktaler_android.view.statistics.CarCardFactory
import com.cyvilio.native_tanktaler_android.view.statistics.CarDetailsActivity
import com.cyvilio.native_tanktaler_android.view.statistics.odometer.dialog.UpdateOdometerDialog
import com.cyvilio.native_tanktaler_android.view.statistics.payd.PayAsYouDriveTermsDialog
import com.cyvilio.native_tanktaler_android.view.tco.TcoActivity
import com.cyvilio.native_tanktaler_android.view.util.GenericWebActivity
import com.cyvilio.ryd.utils.ArrayUtils
import com.cyvilio.ryd.utils.RydLog
import org.koin.java.KoinJavaComponent

/**
 * Implements the listener interfaces so the core registry can pass events and car changes to it,
 * and the tax book delegate so a dialog can start the purchase flow.
 */
class MainOverviewActivity : TankTalerActivity(), IGenericEventListener, ICarThingListener,
                             ITaxBookExplanationDialogDelegate {

    /**
     * Used in onCreate to cancel the notification with id Int.MIN_VALUE whenever the activity is
     * created.
     */
    val notificationPresenter: RydNotificationPresenter by KoinJavaComponent.d(
            RydNotificationPresenter::class.java)
    /**
     * Holds the per-car flags named odoSyncDialog_<id>; once a car's flag is set,
     * showPendingDialogs skips the odometer dialog for that car.
     */
    val sessionStorage: SessionStorage by KoinJavaComponent.d(SessionStorage::class.java)
    /**
     * Assigned in onCreate after setContentView; navigateUp and the deep-link branches use it, and
     * any use before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController

    /**
     * The navigation controller gets the first chance, and the activity's own up handling runs
     * only when that call returns false.
     */
    override fun navigateUp(): Boolean = navController.i() || super.navigateUp()

    /**
     * Uses only the first PROMOTION message, even when several are stored, and builds a
     * PromotionDialog for its messageId under the tag PROMOTION_DIALOG_TAG. The return value tells
     * onResume whether to skip deep links: two stored promotions give one dialog and true, and
     * none give false.
     */
    fun showPromotionDialogIfAny(): Boolean {
        val pushMessages = Core.instance.notifications.getByType(PushNotificationType.PROMOTION)
        if (pushMessages.isNotEmpty()) {
            PromotionDialog.newInstance(pushMessages[0].messageId).Y1(supportFragmentManager, "PROMOTION_DIALOG_TAG")
            return true
        }
        return false
    }

    /**
     * Reached through the tax book delegate interface; the given car id is passed unchanged to the
     * purchase flow.
     */
    override fun onTaxBookRequested(thingId: String) {
        StartNavigator.startTaxBookPurchase(this, thingId)
    }

    /**
     * Only push notification events are handled, because a newly arrived push may be a promotion,
     * so the promotion check runs again; all other event types are ignored.
     */
    override fun onGenericEvent(event: GenericEvent) {
        if (event is GenericEvent.PushNotificationEvent) {
            showPromotionDialogIfAny()
        }
    }

    // =============================================================================================
    // Lifecycle
    // =============================================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_overview)
        ButterKnife.bind(this)
        navController = ResourcesFlusher.C(this, R.id.tab_nav_host)
        notificationPresenter.notificationManager.cancel(Int.MIN_VALUE)
    }

    /**
     * Removes each managed dialog once it is dismissed, so the next request for the same id builds
     * a new dialog instead of reusing the old one. A null dialog from super is returned unchanged.
     */
    override fun onCreateDialog(id: Int, args: Bundle?): Dialog? {
        val dialog = super.onCreateDialog(id)
        if (dialog != null) {
            dialog.setOnDismissListener { _ -> removeDialog(id) }
        }
        return dialog
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that onResume, which runs after onNewIntent, reads the new
        // deep link and extras rather than those of the earlier launch.
        setIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button behaves exactly like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Undoes all three registrations made in onResume, so a paused activity receives no car or
        // generic events.
        Core.instance.registry.genericEventListeners.remove(this)
        Core.instance.registry.carThingListeners.remove(this)
        Core.instance.registry.unregister(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, results: IntArray) {
        // Reads only the first entry of results. When it is PERMISSION_GRANTED the location
        // component is told; otherwise only a debug line is logged. Empty arrays, which Android
        // delivers when a request is interrupted, take the not-granted path.
        if (permissions.size >= 1 && results.size >= 1 && results[0] == PackageManager.PERMISSION_GRANTED) {
            RydLog.logDebug(this, "Location permission granted.")
            Core.instance.location.onPermissionGranted()
        } else {
            RydLog.logDebug(this, "Location permission not granted.")
        }
    }

    override fun onResume() {
        super.onResume()

        Core.instance.registry.carThingListeners.add(this)

        // Runs before any routing below. If a purchase request dialog is due, only that dialog is
        // shown, and the check that follows skips the rest of the routing too.
        showPendingDialogs()

        Core.instance.registry.genericEventListeners.add(this)

        if (!PurchaseRequestDialog.shouldShow()) {
            // every state is queried, no early exit
            var isAnyInPaydFlow = false
            for (thingId in Core.instance.carThingIds) {
                // Example: cars with states notActivated and then active give false or true =
                // true, then true or false = true, so one terms dialog appears.
                isAnyInPaydFlow = isAnyInPaydFlow or
                        (Core.instance.payAsYouDrive.getState(thingId) == CarThingAspectPayAsYouDrive.PayAsYouDriveState.notActivated)
            }
            // At most one terms dialog is created, however many cars match.
            if (isAnyInPaydFlow) {
                PayAsYouDriveTermsDialog().Y1(supportFragmentManager, "PAY_AS_YOU_DRIVE_TERMS_DIALOG")
            }

            // Because && short-circuits, showPromotionDialogIfAny is not called at all when a
            // terms dialog was shown. Deep links are handled only when neither dialog appeared.
            if (!isAnyInPaydFlow && !showPromotionDialogIfAny()) {
                // Handle incoming deep-links
                var followedDeepLink = false
                // A null result skips straight to the intent-extra target below.
                val deepLink = PushMessage.readAndClearFromNotificationIntent(intent)
                if (deepLink != null) {
                    // Treats a missing deep link as an empty id, so fromId always receives a
                    // string.
                    val deepLinkId = deepLink.deepLink ?: ""
                    when (InternalNavigationScreen.fromId(deepLinkId)) {
                        InternalNavigationScreen.Events -> {
                            EventsActivity.launch(this)
                            followedDeepLink = true
                        }
                        InternalNavigationScreen.Home -> {
                            navController.k(R.id.tab_host, false)
                            navController.f(R.id.nav_home, null)

                            followedDeepLink = true
                        }
                        InternalNavigationScreen.Profile -> {
                            navController.k(R.id.tab_host, false)
                            navController.f(R.id.nav_profile, null)

                            followedDeepLink = true
                        }
                        InternalNavigationScreen.Tco -> {
                            // The id is split on slashes, and its third part, if present, becomes
                            // sourceUid. Example: "a/b/c" gives three parts and sourceUid "c";
                            // "a/b" gives two parts, so sourceUid is empty and is left out of the
                            // bundle.
                            val deepLinkParts = (deepLink.deepLink ?: "").split("/").toTypedArray()
                            val sourceUid = if (ArrayUtils.length(deepLinkParts) > 2) deepLinkParts[2] else ""
                            // Only sourceUid and thingId vary with the deep link. The three source
                            // values are null and so never reach the bundle, while costType is
                            // set, so costTypeIndex is written as 0.
                            val costType: EventAspectCost.CostType? = EventAspectCost.CostType.fuel_up
                            val thingId = deepLink.car
                            val sourceEventId: String? = null
                            val sourcePoiId: String? = null
                            val sourcePoiBrand: String? = null

                            val tcoIntent = Intent(applicationContext, TcoActivity::class.java)
                            val args = Bundle()
                            // Each key is added only when StringUtils.isEmpty reports false, so
                            // TcoActivity finds the key absent rather than holding an empty value.
                            if (!StringUtils.isEmpty(sourceEventId)) {
                                args.putString("sourceEventId", sourceEventId)
                            }
                            if (!StringUtils.isEmpty(sourcePoiId)) {
                                args.putString("sourcePoiId", sourcePoiId)
                            }
                            if (!StringUtils.isEmpty(sourcePoiBrand)) {
                                args.putString("sourcePoiBrand", sourcePoiBrand)
                            }
                            if (!StringUtils.isEmpty(sourceUid)) {
                                args.putString("sourceUid", sourceUid)
                            }
                            if (!StringUtils.isEmpty(thingId)) {
                                args.putString("thingId", thingId)
                            }
                            if (costType != null) {
                                args.putInt("costTypeIndex", 0)
                            }
                            args.putBoolean("modifyEvent", false)
                            // The whole bundle travels as one extra under the key arrrrrrgs, and
                            // TcoActivity has to read it with that same key.
                            tcoIntent.putExtra("arrrrrrgs", args)
                            startActivity(tcoIntent)

                            followedDeepLink = true
                        }
                        InternalNavigationScreen.CarDetails -> {
                            CarDetailsActivity.launch(this)
                            followedDeepLink = true
                        }
                        InternalNavigationScreen.Map -> {
                            navController.k(R.id.tab_host, false)
                            navController.f(R.id.nav_map, null)

                            followedDeepLink = true
                        }
                        InternalNavigationScreen.DrivingScore -> {

                            RydLog.logInfo(this, "Got a driving score deepLink for thingId: " + deepLink.car)
                            // The deep link's car is selected before the details screen opens on
                            // the driving score card. The eco score and average consumption
                            // branches below follow the same order.
                            Core.instance.things.select(deepLink.car)
                            CarDetailsActivity.launchFocused(this, CarCardFactory.CarCardSlot.DRIVING_SCORE)

                            followedDeepLink = true
                        }
                        InternalNavigationScreen.EcoScore -> {

                            RydLog.logInfo(this, "Got an ECO SCORE deepLink for thingId: " + deepLink.car)
                            Core.instance.things.select(deepLink.car)
                            CarDetailsActivity.launchFocused(this, CarCardFactory.CarCardSlot.ECO_SCORE)

                            followedDeepLink = true
                        }
                        InternalNavigationScreen.AverageConsumption -> {

                            RydLog.logInfo(this, "Got an average consumption deepLink for thingId: " + deepLink.car)
                            Core.instance.things.select(deepLink.car)
                            CarDetailsActivity.launchFocused(this, CarCardFactory.CarCardSlot.AVERAGE_CONSUMPTION)

                            followedDeepLink = true
                        }
                        InternalNavigationScreen.Loyalty -> {
                            // the loyalty deep link carries its argument after "<id>:"
                            val matchingScreen = InternalNavigationScreen.values().firstOrNull {
                                // Matches the raw id again: the first screen whose id equals it or
                                // starts it wins, with Main as the fallback.
                                it.id == deepLinkId || deepLinkId.startsWith(it.id)
                            } ?: InternalNavigationScreen.Main
                            var loyaltyArgument: String? = null
                            if (matchingScreen == InternalNavigationScreen.Loyalty) {
                                val prefix = InternalNavigationScreen.Loyalty.id + ":"
                                // Example: if Loyalty's id were L, "L:abc" gives the prefix "L:"
                                // of length 2 and the argument "abc". An id of exactly "L:" or "L"
                                // yields no argument, so nothing is navigated and the extras
                                // target below is tried.
                                if (deepLinkId.length > prefix.length) {
                                    loyaltyArgument = deepLinkId.substring(prefix.length, deepLinkId.length)
                                }
                            }
                            if (loyaltyArgument != null) {
                                val loyaltyArgs = LoyaltyFragment.createArguments(loyaltyArgument)
                                navController.k(R.id.tab_host, false)
                                navController.f(R.id.nav_loyalty, loyaltyArgs)

                                followedDeepLink = true
                            }
                        }
                        InternalNavigationScreen.Travel -> {
                            GenericWebActivity.launch(this, CarThingFeatureTravelInformation.completeURL("de"),
                                    getString(R.string.TRAVEL_INFO_CARD_title))
                            followedDeepLink = true
                        }
                        else -> {
                            RydLog.logInfo(this, "No known deeplink to follow '$deepLinkId'")
                            // Unknown ids still lead to the loyalty tab when the push was a
                            // promotion. Otherwise followedDeepLink stays false and the extras
                            // target is tried.
                            if (deepLink.pushType === PushNotificationType.PROMOTION) {
                                navController.k(R.id.tab_host, false)
                                navController.f(R.id.nav_loyalty, null)
                                followedDeepLink = true
                            }
                        }
                    }
                }
                // Reached when there is no deep link, when its id matched no handled branch, or
                // when a loyalty link carried no argument.
                if (!followedDeepLink) {
                    // Otherwise follow the screen requested in the intent extras
                    val incomingIntent = intent
                    incomingIntent?.let {
                        // getStringExtra gives null when the extra is absent. Only Warnings,
                        // TankSize and Call start anything; every other result of fromId does
                        // nothing.
                        when (InternalNavigationScreen.fromId(it.getStringExtra(EXTRA_INTERNAL_NAVIGATION_TARGET_ID))) {
                            InternalNavigationScreen.Warnings -> EventsActivity.launchFiltered(this,
                                    EventFilter.Companion.forType(TypeFilter.warningCategory).withSubType(TypeSubFilter.dtc))
                            InternalNavigationScreen.TankSize -> {
                                navController.k(R.id.tab_host, false)
                                navController.f(R.id.nav_profile, ProfileFragment.createTankSizeArguments())
                            }
                            InternalNavigationScreen.Call -> {
                                val xCallActivityIntent = Intent(this, XCallActivity::class.java)
                                startActivity(xCallActivityIntent)
                            }
                            else -> Unit
                        }

                        // Removed after one use, whether or not a screen matched, so a later
                        // resume with the same intent does not open the screen again.
                        incomingIntent.removeExtra(EXTRA_INTERNAL_NAVIGATION_TARGET_ID)
                    }
                }
            }
        }

        // Refresh stats
        Core.instance.thingStatistics.loadStatistics(Core.instance.things.currentCarId ?: "")
        // Runs on every resume, even after a dialog or deep link was handled above. loadStatistics
        // gets an empty id when no car is selected, while loadWeekStatistics receives the id as it
        // is, possibly null.
        Core.instance.thingStatistics.loadWeekStatistics(Core.instance.things.currentCarId)

        // Top-up reminder events are reloaded on each resume.
        Core.instance.events.load(EventFilter.Companion.forType(TypeFilter.top_up_reminder))
        // The last step of onResume; onPause's unregister undoes it.
        Core.instance.registry.register(this)

        RydLog.logInfo(this, "Main activity 'onResume'd.")
    }

    /**
     * A due purchase request dialog is shown alone. Otherwise the pay-as-you-drive warning may be
     * added, guarded by a lookup on its tag, followed by at most one odometer dialog for the first
     * car that qualifies.
     */
    override fun showPendingDialogs() {
        if (PurchaseRequestDialog.shouldShow()) {
            PurchaseRequestDialog().Y1(supportFragmentManager, "PURCHASE_REQUEST_DIALOG")
            // show only this dialog when present!
            return
        }

        val fragmentManager = supportFragmentManager
        if (PayAsYouDriveWarningDialog.shouldShow()) {
            if (fragmentManager.J("PayAsYouDriveDialogFragment") == null) {
                PayAsYouDriveWarningDialog().Y1(supportFragmentManager, "PayAsYouDriveDialogFragment")
            }
        }

        val cars = Core.instance.things.getThings()

        for (carThing in cars) {
            val odometerData = carThing.status.odometerData

            if (odometerData != null) {
                // Odometer tracking counts as demanded when the car's tax book is active or its
                // pay-as-you-drive state is an active one.
                val trackingDemanded = carThing.taxBookAspect().taxBookState == CarThingAspectTaxBook.TaxBookState.active
                        || carThing.payAsYouDriveAspect().state.isActiveState
                // Example: car 7 with an active tax book, a required sync and no odoSyncDialog_7
                // flag gets the dialog. Once that flag is set, it does not, even while sync is
                // still required.
                val shouldShow = trackingDemanded && !sessionStorage.data.getBoolean("odoSyncDialog_${carThing.id}") && odometerData.isSyncRequired
                if (shouldShow) {
                    UpdateOdometerDialog.newInstance(carThing.id).Y1(supportFragmentManager, "UPDATE_ODOMETER_DIALOG_TAG");
                    // The flag is set right after the dialog is created, so later resumes skip
                    // this car whether or not the odometer gets updated.
                    sessionStorage.data.putBoolean("odoSyncDialog_${carThing.id}", true);
                    // only show one dialog at a time
                    break
                }
            }
        }
    }

    companion object {
        /**
         * The key shared by createIntent and onResume; onResume removes it after reading it.
         */
        private const val EXTRA_INTERNAL_NAVIGATION_TARGET_ID = "internal_navigation_screen_id"

        @JvmStatic
        fun createIntent(context: Context, screen: InternalNavigationScreen): Intent {
            val intent = Intent(context, MainOverviewActivity::class.java)
            intent.putExtra(EXTRA_INTERNAL_NAVIGATION_TARGET_ID, screen.id)
            return intent
        }
    }
}
