/*
 * Builds the map screen's overlay from the current car, account, campaign and customization state
 * held by Core.instance, and slides its blocks off-screen as a panel opens. The constructor
 * inflates the layout, and ButterKnife binds the views in onFinishInflate, so every bound field
 * and colorsProvider must be ready before refreshAll, applyColorScheme or applySlideOffset runs.
 * refreshAll rebuilds the whole overlay. The listener callbacks redraw only the parts their change
 * touches. Clicks are passed on to an optional MainOverlayDelegate, and applySlideOffset only
 * moves and hides views that the refresh methods have already filled.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.overlay

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.app.ResourcesFlusher
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.ViewCompat

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.google.android.gms.common.util.PlatformVersion
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter
import com.cyvilio.native_tanktaler_android.core.listeners.IAccountListener
import com.cyvilio.native_tanktaler_android.core.listeners.ICampaignsListener
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener
import com.cyvilio.native_tanktaler_android.core.listeners.ICoreStateListener
import com.cyvilio.native_tanktaler_android.core.listeners.IDtcsListener
import com.cyvilio.native_tanktaler_android.core.listeners.IEventListener
import com.cyvilio.native_tanktaler_android.core.listeners.IIncognitoListener
import com.cyvilio.native_tanktaler_android.core.model.Location
import com.cyvilio.native_tanktaler_android.core.model.account.Account
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeaturePSP
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.model.thing.MeasurementType
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureHomeScreenCustomization
import com.cyvilio.native_tanktaler_android.core.psp.TorriLorSubscriptionProxy
import com.cyvilio.native_tanktaler_android.util.ImageLoader
import com.cyvilio.native_tanktaler_android.util.functions.Util
import com.cyvilio.native_tanktaler_android.view.main.MainOverviewActivity
import com.cyvilio.native_tanktaler_android.view.util.MainCustomizationColorsProvider
import com.cyvilio.native_tanktaler_android.view.util.functions.ColorUtils

/**
 * Implements several core listener interfaces so the same view can be registered for incognito,
 * campaign, car, state, event, account and DTC updates; each callback maps to one or more of the
 * update methods below.
 */
class MainMapOverlay(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs),
        IIncognitoListener,
        ICampaignsListener,
        ICarThingListener,
        ICoreStateListener,
        IEventListener,
        IAccountListener,
        IDtcsListener {

    /**
     * Must be assigned before refreshAll, applyColorScheme or onCustomizationChanged runs, since
     * they all read colors from it and the lateinit access would throw otherwise.
     */
    lateinit var colorsProvider: MainCustomizationColorsProvider

    /**
     * Click callbacks for the host; this class itself calls onXCallClicked, onPairDongleClicked
     * and onCarDetailsClicked, and with a null delegate those clicks do nothing.
     */
    interface MainOverlayDelegate {
        fun onXCallClicked()
        fun onSearchPoisClicked()
        fun onFilterClicked()
        fun onTopUpClicked()
        fun onSetupPaymentClicked()
        fun onEasyParkClicked()
        fun onLastEventClicked()
        fun onCarDetailsClicked()
        fun onCampaignsClicked()
        fun onLoyaltyClicked()
        fun onPairDongleClicked()
        fun onLocationSelected(location: Location)
    }

    var delegate: MainOverlayDelegate? = null

    /**
     * Attaches the layout to this RelativeLayout (attachToRoot true), so the overlay's children
     * live directly under this view and can be bound from it.
     */
    init {
        LayoutInflater.from(getContext()).inflate(R.layout.main_navigation_overlay, this, true)
    }

    @BindView(R.id.sponsor_toolbar)
    lateinit var sponsorToolbar: View

    @BindView(R.id.sponsor_toolbar_logo)
    lateinit var sponsorToolbarLogo: ImageView

    @BindView(R.id.sponsor_toolbar_xcall_button)
    lateinit var sponsorToolbarXCallButton: AppCompatImageButton

    @BindView(R.id.container_balance)
    lateinit var containerBalance: View

    @BindView(R.id.pointbalance)
    lateinit var pointBalanceText: TextView

    @BindView(R.id.pointbalance_tt_icon)
    lateinit var pointBalanceTtIcon: View

    @BindView(R.id.container_car_name)
    lateinit var containerCarName: View

    @BindView(R.id.container_car_state_title)
    lateinit var containerCarStatus: View

    @BindView(R.id.container_car_state_content)
    lateinit var containerCarStatusContent: View

    @BindView(R.id.car_name)
    lateinit var carName: TextView

    @BindView(R.id.car_status_image)
    lateinit var carStatusImage: ImageView

    @BindView(R.id.car_status)
    lateinit var carStatus: TextView

    @BindView(R.id.container_events)
    lateinit var containerEvents: View

    @BindView(R.id.events)
    lateinit var eventsView: TextView

    @BindView(R.id.container_last_event)
    lateinit var containerLastEvent: View

    @BindView(R.id.last_event)
    lateinit var lastEventView: TextView

    @BindView(R.id.container_loyalty)
    lateinit var containerLoyalty: View

    @BindView(R.id.loyalty)
    lateinit var loyalty: TextView

    @BindView(R.id.home_fabs_container)
    lateinit var homeFabsContainer: View

    @BindView(R.id.home_fabs_container_bottom_margin)
    lateinit var homeFabsContainerBottomMargin: Space

    @BindView(R.id.home_topup_button)
    lateinit var homeTopUpButton: FloatingActionButton

    @BindView(R.id.home_pay_now_button)
    lateinit var homeSetupPaymentButton: FloatingActionButton

    @BindView(R.id.home_park_now_button)
    lateinit var homeEasyParkNowButton: FloatingActionButton

    @BindView(R.id.home_unread_car_statistics_bubble)
    lateinit var unreadCarStatsBubble: TextView

    @BindView(R.id.home_unread_campaigns_bubble)
    lateinit var unreadCampaignsBubble: TextView

    @BindView(R.id.home_filter_button_container)
    lateinit var homeFilterButtonContainer: View

    @BindView(R.id.home_filter_button_indicator)
    lateinit var homeFilterButtonIndicator: View

    @BindView(R.id.start_navigation)
    lateinit var startNavigation: View

    @BindView(R.id.button_search_pois)
    lateinit var searchPoisButton: Button

    @BindView(R.id.progress_search_pois)
    lateinit var searchPoisProgress: ProgressBar

    @BindView(R.id.container_bottom_left)
    lateinit var btnNoLocationSource: View

    fun setSearchPoisVisible(visible: Boolean) {
        searchPoisButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setSearchPoisProgressVisible(visible: Boolean) {
        searchPoisProgress.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        ButterKnife.bind(this)
    }

    /**
     * Full redraw: sponsor toolbar, car name, fuel/consumption status and event title, then
     * delegates to updateLastEvent, updatePointBalance, applyColorScheme and updateHomeFabs in
     * that order.
     */
    override fun refreshAll() {
        val homeScreenCustomization = currentHomeScreenCustomizations

        // The sponsor toolbar exists only when the current car has a home screen customization
        // feature; applySlideOffset applies the same rule.
        if (homeScreenCustomization == null) {
            sponsorToolbar.visibility = View.GONE
        } else {
            sponsorToolbar.visibility = View.VISIBLE
        }

        // Without a customization the X-call click listener is removed so a hidden toolbar cannot
        // forward clicks.
        if (homeScreenCustomization == null) {
            sponsorToolbarXCallButton.setOnClickListener(null)
        } else {
            // Sponsor logo background color, falling back to the bar background color
            sponsorToolbarLogo.setBackgroundColor(
                    ColorUtils.parseColor(
                            colorsProvider
                                    .things
                                    .selectedCarThing()
                                    ?.featuresAspect()
                                    ?.homeScreenCustomizationsFeature()
                                    ?.sponsorLogoBackgroundColor
                                    ?: colorsProvider
                                            .things
                                            .selectedCarThing()
                                            ?.featuresAspect()
                                            ?.homeScreenCustomizationsFeature()
                                            ?.barBackgroundColor,
                            colorsProvider.waterBlueColor()
                    )
            )

            // Sponsor logo
            ImageLoader.load(
                    homeScreenCustomization.sponsorLogoUrl,
                    sponsorToolbarLogo
            )

            // The button color comes from colorsProvider.resolveColor, given two fallback colors
            // and a selector that picks the customization's sponsorEcallButtonColor.
            ViewCompat.Y(sponsorToolbarXCallButton, ColorStateList.valueOf(
                    colorsProvider.resolveColor(colorsProvider.waterBlueColor(), colorsProvider.incognitoColor()) { it.sponsorEcallButtonColor }))

            // The X-call button is shown and clickable only when a current car exists and its
            // xCallAspect reports any X-call feature; otherwise it is hidden and its listener
            // cleared.
            val carThingCandidate = Core.instance.things.currentCar
            if (carThingCandidate != null && carThingCandidate.xCallAspect().hasAnyXCallFeature) {
                // The icon depends on the eCallState ordinal: 3 and 2 pick their own drawables,
                // every other ordinal gets the default icon.
                val imgRes = when (carThingCandidate.xCallAspect().eCallState.ordinal) {
                    3 -> R.drawable.ic_xcall_ecall_inactive
                    2 -> R.drawable.ic_xcall_ecall_active
                    else -> R.drawable.ic_xcall_defaul
                }
                sponsorToolbarXCallButton.setImageResource(imgRes)

                sponsorToolbarXCallButton.visibility = View.VISIBLE
                sponsorToolbarXCallButton.setOnClickListener {
                    delegate?.onXCallClicked()
                }
            } else {
                sponsorToolbarXCallButton.visibility = View.GONE
                sponsorToolbarXCallButton.setOnClickListener(null)
            }
        }

        // Car name
        var nickName = nonNullCurrentHomeScreenCustomizations.vehicleStatsTitle
        // The vehicleStatsTitle may contain the "%nickName%" placeholder; for a title "Hello
        // %nickName%" and nickname "Bolt" the text becomes "Hello Bolt" before going to
        // PlatformVersion.Q0 with the ellipsis string and 16.
        val carThing = Core.instance.things.currentCar
        // A missing car or nickname becomes an empty string, so the placeholder replacement below
        // never inserts "null".
        val carThingNickname = carThing?.nickName ?: ""
        // When the title fails the PlatformVersion.n0 check or is exactly the placeholder, the
        // car's own nickname is shown, and the name view is hidden if that nickname also fails the
        // check.
        if (PlatformVersion.n0(nickName) || nickName == "%nickName%") {
            if (PlatformVersion.n0(carThingNickname)) {
                carName.visibility = View.GONE
            } else {
                carName.visibility = View.VISIBLE
                carName.text = PlatformVersion.Q0(carThingNickname, resources.getString(R.string.GENERAL_label_ellipsis_three_dots), 16)
            }
        } else {
            carName.visibility = View.VISIBLE
            // The !! relies on the branch above: reaching here means nickName passed the n0 check,
            // which is treated as non-null.
            nickName = nickName!!.replace("%nickName%", carThingNickname)
            carName.text = PlatformVersion.Q0(nickName, resources.getString(R.string.GENERAL_label_ellipsis_three_dots), 16)
        }

        // With no current car the whole status block is hidden; otherwise the status text is built
        // from fuel level and average consumption.
        val statusCarThing = Core.instance.things.currentCar
        if (statusCarThing == null) {
            containerCarStatusContent.visibility = View.GONE
        } else {
            var fuelLevelPercentageStr = ""
            val context = getContext()
            if (context != null) {
                // The overlay is expected to sit inside MainOverviewActivity, which supplies the
                // measurement types used to choose between measured and approximate values.
                val activity = context as MainOverviewActivity
                val fuelType = activity.measurementTypes().fuelLevelType(statusCarThing)
                val fuelDataContainer = statusCarThing.status.fuel
                // No fuel data at all yields the status string with "--" for level and "--.--" for
                // consumption.
                if (fuelDataContainer == null) {
                    fuelLevelPercentageStr = getContext().getString(R.string.HOME_btn_car_state, "--", "--.--")
                } else {
                    var fuelLevelPercentage = fuelDataContainer.getFuelLevelPercentage(fuelType)
                    var fuelLevelStr = "--"
                    if (fuelLevelPercentage != null) {
                        // A MEASURED fuel type shows the bare percentage, while any other type
                        // uses the approximate-percentage resource; a null percentage keeps "--".
                        fuelLevelStr = when (fuelType) {
                            MeasurementType.MEASURED -> {
                                fuelLevelPercentage.toString()
                            }
                            else -> {
                                getContext().getString(R.string.HOME_btn_car_state_fuel_percentage_approx, fuelLevelPercentage.toString())
                            }
                        }

                    }

                    val consumptionType = activity.measurementTypes().consumptionType(statusCarThing)
                    var consumptionAverageCandidate = fuelDataContainer.getLatestAverageConsumptionLPer100km(consumptionType)
                    // A consumption of 0 or below shows "--.--"; a MEASURED value is formatted
                    // with PlatformVersion.F(…, 2, 2), any other type with F(…, 1, 1) and a
                    // leading "~".
                    val consumptionAverageCandidateStr = if (consumptionAverageCandidate > 0) {
                        when {
                            consumptionType == MeasurementType.MEASURED -> {
                                PlatformVersion.F(consumptionAverageCandidate, 2, 2)
                            }
                            else -> {
                                "~" + PlatformVersion.F(consumptionAverageCandidate, 1, 1)
                            }
                        }
                    } else {
                        "--.--"
                    }
                    fuelLevelPercentageStr = getContext().getString(R.string.HOME_btn_car_state, fuelLevelStr, consumptionAverageCandidateStr)
                }
            }


            // The block is shown only when the built string passes the PlatformVersion.n0 check;
            // styleUnits then styles the "ca.", "l/100km" and "%" parts of the text.
            containerCarStatusContent.visibility = if (!PlatformVersion.n0(fuelLevelPercentageStr)) View.VISIBLE else View.GONE
            carStatus.text = fuelLevelPercentageStr
            Util.styleUnits(carStatus, "ca.", "l/100km", "%")
        }

        // Events
        val historyTitle = nonNullCurrentHomeScreenCustomizations.historyTitle
        // A customization history title replaces the default events label;
        // nonNullCurrentHomeScreenCustomizations means this read works even without a car.
        if (PlatformVersion.n0(historyTitle)) {
            eventsView.setText(R.string.HOME_btn_events)
        } else {
            eventsView.text = historyTitle
        }

        updateLastEvent()
        updatePointBalance()

        // Colors are applied after texts are set, and FAB visibility last, so the final state
        // reflects the current customization and incognito mode.
        applyColorScheme()
        updateHomeFabs()
    }

    override fun onIdle() {
        // No op
    }

    /**
     * Account changes can alter both the balance text and whether the payment setup button is
     * offered.
     */
    override fun onAccountStateChanged() {
        updatePointBalance()
        updateHomeFabs()
    }

    override fun onIncognitoChanged() {
        updateHomeFabs()
    }

    /**
     * The bubble count is 0 or 1: it is 1 only when the car's DTC entry has a notification. If the
     * car id fails the PlatformVersion.n0 check, the bubble is left as it was.
     */
    override fun updateUnreadCarStats() {
        val carThingId = Core.instance.currentCarThingId()

        if (!PlatformVersion.n0(carThingId)) {

            val core = Core.instance

            val hasFwNotification = core.dtcs.forCarThing(carThingId).hasNotification()

            val count = if (hasFwNotification) 1 else 0
            unreadCarStatsBubble.visibility = if (count > 0) View.VISIBLE else View.GONE
            unreadCarStatsBubble.text = count.toString()
        }
    }

    /**
     * When campaigns are disabled both the loyalty text and the unread bubble are hidden;
     * otherwise the bubble shows the unread count, for example 2 of 3 campaigns unread shows "2",
     * and it is hidden at 0.
     */
    override fun updateLoyaltyBlock() {
        if (Core.instance.campaigns.isEnabled()) {

            loyalty.visibility = View.VISIBLE

            val unreadCount = unreadCampaignsCount
            unreadCampaignsBubble.text = unreadCount.toString()
            unreadCampaignsBubble.visibility = if (unreadCount > 0) View.VISIBLE else View.GONE

            // Reading campaignTagLine may start a campaign load as a side effect; see the
            // companion getter.
            val campaignTagLine = campaignTagLine

            // PlatformVersion.E0 receives the tag line, which may be null, together with the
            // default loyalty string.
            loyalty.text = PlatformVersion.E0(campaignTagLine, context.getString(R.string.HOME_btn_collect_more_tanktaler))
        } else {
            loyalty.visibility = View.GONE
            unreadCampaignsBubble.visibility = View.GONE
        }
    }

    /**
     * Null when there is no current car or the car has no home screen customization feature;
     * refreshAll and applySlideOffset use null to hide the sponsor toolbar.
     */
    private val currentHomeScreenCustomizations: CarThingFeatureHomeScreenCustomization?
        get() {
            val carThing = Core.instance.things.currentCar ?: return null
            return carThing.featuresAspect().homeScreenCustomizationsFeature()
        }

    /**
     * Falls back to a default-constructed customization so title fields can be read without null
     * checks when no car or feature exists.
     */
    private val nonNullCurrentHomeScreenCustomizations: CarThingFeatureHomeScreenCustomization
        get() = currentHomeScreenCustomizations ?: CarThingFeatureHomeScreenCustomization()

    /**
     * Without a current car the state is unknown, which routes clicks to car details rather than
     * pairing.
     */
    private val currentCarDongleState: CarThing.ThingDeviceConnectionState
        get() {
            val carThing = Core.instance.things.currentCar
            return if (carThing == null) CarThing.ThingDeviceConnectionState.unknown else carThing.deviceConnectionState
        }

    /**
     * Bound to the car state title and a second view id; an unpaired dongle sends the user to
     * pairing, any other state to car details.
     */
    @OnClick(R.id.container_car_state_title, 2131362017)
    fun eventButtonClickCarDetails() {
        val dongleState = this.currentCarDongleState
        if (dongleState == CarThing.ThingDeviceConnectionState.unpaired) {
            this.delegate?.onPairDongleClicked()
        } else {
            this.delegate?.onCarDetailsClicked()
        }
    }

    /**
     * Colors the car, event and balance blocks from colorsProvider; resolveColor is passed the two
     * default colors and a selector for the matching customization field.
     */
    fun applyColorScheme() {
        carName.setBackgroundColor(
                colorsProvider.resolveColor(
                        colorsProvider.waterBlueColor(),
                        colorsProvider.incognitoColor()
                ) { it.carBlockColor }
        )

        containerCarStatusContent.setBackgroundColor(
                colorsProvider.resolveColor(
                        colorsProvider.waterBlueColor(),
                        colorsProvider.incognitoColor()
                ) { it.carBlockColor }

        )

        carName.setTextColor(colorsProvider.carBlockTextColor())

        // The status icon is tinted with the same car block text color as the status text so both
        // stay matched.
        ResourcesFlusher.u0(carStatusImage, ColorStateList.valueOf(colorsProvider.carBlockTextColor()))
        carStatus.setTextColor(colorsProvider.carBlockTextColor())

        eventsView.setBackgroundColor(colorsProvider.eventBlockColor())
        lastEventView.setBackgroundColor(colorsProvider.eventBlockColor())

        eventsView.setTextColor(
                colorsProvider.resolveColor(
                        colorsProvider.defaultCarTextColor(),
                        colorsProvider.defaultEventTextColor()
                ) { it.eventBlockTextColor }
        )
        lastEventView.setTextColor(
                colorsProvider.resolveColor(
                        colorsProvider.defaultCarTextColor(),
                        colorsProvider.defaultEventTextColor()
                ) { it.eventBlockTextColor }
        )

        // The balance container and loyalty text share one block color and one text color selector
        // (rydBlockTextColor).
        containerBalance.setBackgroundColor(colorsProvider.rydBlockColor())
        loyalty.setBackgroundColor(colorsProvider.rydBlockColor())
        pointBalanceText.setTextColor(
                colorsProvider.resolveColor(
                        colorsProvider.defaultCarTextColor(),
                        colorsProvider.defaultEventTextColor()
                ) { it.rydBlockTextColor }
        )

        loyalty.setTextColor(
                colorsProvider.resolveColor(
                        colorsProvider.defaultCarTextColor(),
                        colorsProvider.defaultEventTextColor()
                ) { it.rydBlockTextColor }
        )
    }

    /**
     * The campaign title may contain "%ttBalance%"; a title "Saldo: %ttBalance%" with a balance
     * string "120" becomes "Saldo: 120", and the separate icon is then hidden.
     */
    fun updatePointBalance() {
        val campaignTitle: String?
        val account: Account?

        campaignTitle = nonNullCurrentHomeScreenCustomizations.campaignTitle
        account = Core.instance.account.currentAccount()

        // Without an account or balance the balance string is empty, so the placeholder is
        // replaced by nothing rather than "null".
        val balanceStr = account?.currentBalance?.let { PlatformVersion.G(it) } ?: ""

        // A title that fails the PlatformVersion.n0 check, or is just the placeholder, shows the
        // bare balance with its icon.
        if (PlatformVersion.n0(campaignTitle) || campaignTitle == "%ttBalance%") {
            pointBalanceText.text = balanceStr
            pointBalanceTtIcon.visibility = View.VISIBLE
        } else {
            val res = campaignTitle!!.replace("%ttBalance%", balanceStr)
            pointBalanceText.text = res
            pointBalanceTtIcon.visibility = View.GONE

        }
    }

    override fun onEventsChanged() {
        updateLastEvent()
    }

    /**
     * Walks the current car's filtered event ids in order and shows text for the first event that
     * yields usable text; if none does, the view is cleared.
     */
    fun updateLastEvent() {
        for (eventUUID in Core.instance.events.filteredEventIds(EventFilter.forCarThing(Core.instance.currentCarThingId()))) {
            // Ids with no stored event are skipped instead of ending the search.
            val event = Core.instance.events.eventById(eventUUID) ?: continue

            val eventType = event.filterAspect().eventType
            var text: String? = null

            val resources = resources
            // The event type ordinal picks the message: 0 fuel top-up, 1 trip, and 2 to 8 fixed
            // resource strings; any other ordinal leaves text null.
            when (eventType.ordinal) {
                1 -> {
                    val tripAspect = event.tripAspect()
                    val dist = tripAspect.tripDistanceKm
                    val durationMs = tripAspect.durationMs

                    // A trip counts only with a distance of at least 1 km and a known duration; a
                    // 0.4 km trip is passed over in favor of the next event.
                    if (dist != null && dist >= 1 && durationMs != null) {
                        text = resources.getString(R.string.HOME_label_last_event_trip_event, dist.toString(), Util.formatDuration(durationMs))
                    }
                }

                0 -> {
                    val topUpAmount = event.topUpAspect().fuelTopUpAmount

                    if (topUpAmount != null) {
                        // The top-up amount is converted by Util.convertFuelAmount before
                        // PlatformVersion.E formats it with 2 as its second argument.
                        val centsAmount = Util.convertFuelAmount(topUpAmount)

                        text = resources.getString(R.string.HOME_label_last_event_fuel_event, PlatformVersion.E(centsAmount, 2))
                    }
                }

                2 -> {
                    text = resources.getString(R.string.EVENTS_CARD_label_manualdonglepairing_primary)
                }

                3 -> {
                    text = resources.getString(R.string.EVENTS_CARD_title_donglein_event)
                }

                4 -> {
                    text = resources.getString(R.string.EVENTS_CARD_title_dongleout_event)
                }

                5 -> {
                    text = resources.getString(R.string.EVENTS_dialog_text_redemption_event)
                }

                6 -> {
                    text = resources.getString(R.string.EVENTS_CARD_label_referral_event)
                }

                7 -> {
                    text = resources.getString(R.string.EVENTS_CARD_label_campaign_event)
                }

                8 -> {
                    text = resources.getString(R.string.EVENTS_CARD_label_supportcase_event)
                }
            }

            // Events whose text fails the PlatformVersion.n0 check are passed over so an older
            // event can be shown instead.
            if (PlatformVersion.n0(text)) {
                continue
            }

            lastEventView.text = text
            Util.styleUnits(lastEventView, "km", " h")

            // Returning here keeps the first usable event; the clearing line below runs only when
            // the loop finds none.
            return
        }

        lastEventView.text = ""
    }

    /**
     * Customization changes touch colors and FABs only; texts wait for the next refreshAll.
     */
    override fun onCustomizationChanged() {
        applyColorScheme()
        updateHomeFabs()
    }

    /**
     * Offset runs from 0, the overlay fully shown, to 1, fully slid away; each block moves by its
     * own size times the offset, so the sizes must already be laid out.
     */
    fun applySlideOffset(offset: Float) {
        val car = Core.instance.things.currentCar

        // For offset 0.5 and a toolbar 100 px high the toolbar moves up 50 px; it is hidden from
        // 0.95 on.
        if (currentHomeScreenCustomizations == null) {
            sponsorToolbar.visibility = View.GONE
        } else {
            sponsorToolbar.translationY = -sponsorToolbar.height * offset
            sponsorToolbar.visibility = if (offset < 0.95) View.VISIBLE else View.GONE
        }

        run {
            // For a missing or lite car the navigation button stays invisible; otherwise it slides
            // in from the right as the offset grows (width 80, offset 0.5 gives 40 px) and shows
            // above 0.1.
            if (car == null || car.isLite()) {
                startNavigation.visibility = View.INVISIBLE
            } else {
                startNavigation.translationX = startNavigation.width * (1 - offset)
                startNavigation.visibility = if (offset > 0.1) View.VISIBLE else View.INVISIBLE
            }
        }

        // The no-location-source button slides in from the left and is visible only above 0.1 and
        // while the location module reports no location source.
        btnNoLocationSource.translationX = -btnNoLocationSource.width * (1 - offset)
        btnNoLocationSource.visibility = if (offset > 0.1 && !Core.instance.location.hasLocationSource()) View.VISIBLE else View.INVISIBLE

        // Main infos
        run {
            // The car name and loyalty containers move an extra half bubble width so their unread
            // bubbles also leave the screen; width 200 with a 30 px bubble moves by 215 times the
            // offset (integer halving).
            containerCarName.translationX = -(containerCarName.width + unreadCarStatsBubble.width / 2) * offset
            containerCarStatus.translationX = -containerCarStatus.width * offset

            containerEvents.translationX = -containerEvents.width * offset

            containerLastEvent.translationX = -containerLastEvent.width * offset

            containerBalance.translationX = -containerBalance.width * offset
            containerLoyalty.translationX = -(containerLoyalty.width + unreadCampaignsBubble.width / 2) * offset
        }

        // FABs
        run {
            // With the payment setup button visible the FAB offset is doubled, so at offset 0.5
            // the FABs already reach their full shift of container width minus their left edge.
            var fo = offset
            if (homeSetupPaymentButton.visibility == View.VISIBLE) {
                fo *= 2f
            }

            // The filter button uses the squared offset, moving slowly at first: at 0.5 it covers
            // a quarter of the distance from its bottom to the margin's top.
            val fo2 = offset * offset

            // Calculate a margin to move the FABs outside parent's border
            homeEasyParkNowButton.translationX = (homeFabsContainer.width - homeEasyParkNowButton.left) * fo
            homeTopUpButton.translationX = (homeFabsContainer.width - homeTopUpButton.left) * fo
            homeSetupPaymentButton.translationX = (homeFabsContainer.width - homeSetupPaymentButton.left) * fo

            // Calculate a margin to pull the Filter button to the master home button initial location
            homeFilterButtonContainer.translationY = (homeFabsContainerBottomMargin.top - homeFilterButtonContainer.bottom) * fo2
        }
    }

    /**
     * Incognito for the current car hides every FAB; outside it, the top-up button is always shown
     * and the others depend on their own conditions.
     */
    fun updateHomeFabs() {
        val suppress = Core.instance.incognito.isActive(Core.instance.things.currentCarId)

        val carThing = Core.instance.things.currentCar
        val easyPark = carThing?.featuresAspect()?.easyParkFeature()
        val easyParkEnabled = easyPark != null && easyPark.hasOptedIn()
        // The park button needs the car's easyParkFeature and an opt-in from the user.
        homeEasyParkNowButton.visibility = if (easyParkEnabled && !suppress) View.VISIBLE else View.GONE

        homeTopUpButton.visibility = if (suppress) View.GONE else View.VISIBLE

        // Show payment button for German users without configured payment
        val user = Core.instance.userModule.currentUser
        val isGerman = user != null && user.localisation.country == "DE"
        // The setup payment button appears only for users with country "DE" when the PSP proxy
        // offers setup and no payment is configured yet.
        val psp = TorriLorSubscriptionProxy(Core.instance.storage, Core.instance.account.feature(AccountFeatureType.PSP) as AccountFeaturePSP?)
        val showSetupPaymentButton = isGerman && psp.isSetupAvailable() && !psp.hasPaymentConfigured()
        homeSetupPaymentButton.visibility = if (showSetupPaymentButton && !suppress) View.VISIBLE else View.GONE
    }

    companion object {

        /**
         * Triggers campaignRepo.load() when campaigns are available but not loaded, then returns
         * the tag line of the first non-expired campaign, or null if every item is expired or the
         * list is empty.
         */
        @JvmStatic
        val campaignTagLine: String?
            get() {
                val campRepo = Core.instance.campaigns

                val augmentCampaignTask = campRepo.isAvailable() && !campRepo.isLoaded()

                if (augmentCampaignTask) {
                    campRepo.load()
                }

                for (item in campRepo.items) {
                    if (!item.isExpired) {
                        return item.tagLine
                    }
                }

                return null
            }

        /**
         * Counts campaigns flagged unread; it ignores expiry, so an expired unread campaign still
         * raises the count.
         */
        @JvmStatic
        val unreadCampaignsCount: Int
            get() {
                var r = 0

                for (campaign in Core.instance.campaigns.items) {
                    if (campaign.isUnread) {
                        r += 1
                    }
                }

                return r
            }
    }
}
