/*
 * Shows a scrollable stack of detail cards for the currently selected car and keeps them in step
 * with the car's data and the screen lifecycle. onResume registers listeners, and
 * onCarThingChanged or updateRefreshing compute the ordered slot list through buildSlotList and
 * call rebuildCards when that list changes. rebuildCards posts one staggered AddCardJob per slot,
 * and each job inflates, attaches and fades in a card. A repeating visibilityChecker moves tracked
 * cards between RESUMED and ON_SCREEN by how much of each is visible. onPause unregisters
 * everything and pauses all cards, and the buildUpId counter stops jobs from an older build from
 * adding cards.
 */
package com.cyvilio.native_tanktaler_android.view.statistics;

import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreModuleAccidentReport;
import com.cyvilio.native_tanktaler_android.core.events.CoreModuleEvents;
import com.cyvilio.native_tanktaler_android.core.events.ScoredTripsControl;
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener;
import com.cyvilio.native_tanktaler_android.core.listeners.ILatestScoredTripListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IThingStatisticsChangedListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IThingStatisticsWeekChangedListener;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature;
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatistics;
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatisticsWeeklyStatsDay;
import com.cyvilio.native_tanktaler_android.core.requests.CommConstants;
import com.cyvilio.native_tanktaler_android.util.TTHandler;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity;
import com.cyvilio.native_tanktaler_android.view.statistics.contact.CarCardContact;
import com.cyvilio.native_tanktaler_android.view.util.views.AnimatedPositionLinearLayout;
import com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView;
import com.cyvilio.ryd.ui_library.RydDialogFragment;
import com.cyvilio.ryd.utils.RydLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import static com.cyvilio.native_tanktaler_android.view.statistics.CarCardFactory.CarCardSlot.*;

public class CarDetailsActivity extends TankTalerActivity implements
        IThingStatisticsChangedListener, IThingStatisticsWeekChangedListener,
        ICarThingListener, ILatestScoredTripListener, SwipeRefreshLayout.OnRefreshListener,
        CoreModuleAccidentReport.IAccidentReportUrlListener {

    @BindView(R.id.cardsContainer)
    public AnimatedPositionLinearLayout cardsContainer;

    @BindView(R.id.animationScrollView)
    public NestedScrollView scrollView;

    @BindView(R.id.pullToRefreshContainer)
    public SwipeRefreshLayout pullToRefreshContainer;

    @BindView(R.id.carNameTitle)
    public TextView title;

    @BindView(R.id.carNamePreTitle)
    public TextView titleCarNameView;

    @BindView(R.id.carAvatarPreTitle)
    public CarAvatarImageView titleCarAvatarView;

    @BindView(R.id.switchCarBtn)
    public View switchCarsButton;

    public final TTHandler handler = new TTHandler();
    public String loadedThingId = null;

    /**
     * Display order for full cars; buildSlotList walks this array in order, so moving an entry
     * moves its card on screen.
     */
    public final CarCardFactory.CarCardSlot[] fullSlots = {
            DONGLE_OUT_WARNING,
            CAR_LOCATION,
            PAY_AS_YOU_DRIVE,
            FUEL_LEVEL,
            AVERAGE_CONSUMPTION,
            GPS_ALARM,
            DTCS,
            PARTNER_TILE_0,
            PARTNER_TILE_1,
            PARTNER_TILE_2,
            BATTERY,
            ECO_SCORE,
            DRIVING_SCORE,
            ODOMETER,
            CONTACT_CARD_0,
            CONTACT_CARD_1,
            CONTACT_CARD_2,
            TRAVEL_INFORMATION,
            IN_MOTION,
            WEEKLY_STATS,
            NIGHT_DAY,
            ACCIDENT_REPORT_CARD,
            MILEAGE_ESTIMATE,
    };

    /**
     * Display order for lite cars; PREMIUM comes first here, and DONGLE_OUT_WARNING and
     * PAY_AS_YOU_DRIVE do not appear at all.
     */
    public final CarCardFactory.CarCardSlot[] liteSlots = {
            PREMIUM,
            AVERAGE_CONSUMPTION,
            CONTACT_CARD_0,
            CONTACT_CARD_1,
            CONTACT_CARD_2,
            CAR_LOCATION,
            GPS_ALARM,
            FUEL_LEVEL,
            DTCS,
            PARTNER_TILE_0,
            PARTNER_TILE_1,
            PARTNER_TILE_2,
            BATTERY,
            ECO_SCORE,
            DRIVING_SCORE,
            ODOMETER,
            TRAVEL_INFORMATION,
            IN_MOTION,
            WEEKLY_STATS,
            NIGHT_DAY,
            ACCIDENT_REPORT_CARD,
            MILEAGE_ESTIMATE,
    };

    /**
     * Slot list behind the cards currently built; updateRefreshing compares a freshly built list
     * against it to decide whether to rebuild.
     */
    public ArrayList<CarCardFactory.CarCardSlot> slots = new ArrayList<>();
    public List<ScreenCard> screenCards = new ArrayList<>(fullSlots.length); // Cards on or near screen
    /**
     * Slot to scroll to once its card is added; set only from the focusCard intent extra and kept
     * across later rebuilds, so each rebuild that adds this slot scrolls to it again.
     */
    public CarCardFactory.CarCardSlot focusSlot;
    /**
     * Build generation counter; each AddCardJob copies it at construction and does nothing if it
     * has changed by the time the job runs.
     */
    public int buildUpId = 0;

    /**
     * Static accessor so AddCardJob can read the inherited resumed flag of its outer activity.
     */
    public static boolean isVisible(CarDetailsActivity activity) {
        return activity.resumed;
    }

    /**
     * Scratch buffer for getLocationOnScreen, reused for the scroll view and for every card; index
     * 1 holds the y coordinate.
     */
    public static int[] screenLocation = new int[2];
    /**
     * Polls card visibility every 200 ms while resumed; onResume starts it and onPause removes it.
     */
    public final Runnable visibilityChecker = new Runnable() {
        @Override
        public void run() {
            scrollView.getLocationOnScreen(screenLocation);
            final float scrollViewTop = screenLocation[1];
            final float scrollViewBottom = scrollViewTop + scrollView.getHeight();

            for (ScreenCard screenCard : screenCards) {
                final View cardV = (View) screenCard.card;
                final float cardH = cardV.getHeight();

                cardV.getLocationOnScreen(screenLocation);

                // Clips the card's vertical extent to the scroll view; a card entirely outside the
                // viewport gives a negative visibleHeight and so a ratio below 0.20.
                final float cardTop = Math.max(screenLocation[1], scrollViewTop);
                final float cardBottom = Math.min(screenLocation[1] + cardH, scrollViewBottom);
                final float visibleHeight = cardBottom - cardTop;

                // Mostly visible cards count as on screen, mostly hidden ones fall back to resumed
                final float heightRatio = visibleHeight / cardH;
                // Between 0.20 and 0.75 the state is left unchanged, so a card does not flip back
                // and forth near a single threshold. Example: a 400 px card with 350 px visible
                // gives 0.875 and becomes ON_SCREEN, with 60 px visible gives 0.15 and drops to
                // RESUMED, and with 200 px visible gives 0.5 and keeps its state.
                if (heightRatio > 0.75f) {
                    // refresh runs only on the transition into ON_SCREEN, not on every poll.
                    if (screenCard.state != ScreenCardState.ON_SCREEN) {
                        screenCard.card.refresh();
                    }

                    screenCard.state = ScreenCardState.ON_SCREEN;
                } else if (heightRatio < 0.20f) {
                    if (screenCard.state != ScreenCardState.RESUMED) {
                        screenCard.card.detach();
                    }
                    screenCard.state = ScreenCardState.RESUMED;
                }
            }

            // Reschedules itself, which keeps the loop running until handler.removeCallbacks is
            // called.
            handler.postDelayed(this, 200);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cardetails);
        // Must run after setContentView so the @BindView fields exist before the refresh listener
        // is set.
        ButterKnife.bind(this);

        pullToRefreshContainer.setOnRefreshListener(this);
        pullToRefreshContainer.setColorSchemeResources(R.color.waterBlue, R.color.darkBlue);
    }

    /**
     * Pull-to-refresh handler that forces a reload of the car, its statistics and its scored
     * trips; the spinner is later switched off through the listener callbacks that lead to
     * updateRefreshing.
     */
    @Override
    public void onRefresh() {
        String thingId = Core.instance.things.getCurrentCarId();

        RydLog.logInfo(this, "Forcing update through pull-refresh for thing: " + thingId);

        Core.instance.things.refreshCarThing(null, thingId);
        // Statistics reloads are skipped while one is already running for this car, so repeated
        // pulls do not start parallel loads.
        if (!Core.instance.thingStatistics.isStatisticsLoading(thingId)) {
            Core.instance.thingStatistics.loadStatistics(thingId);
        }
        if (!Core.instance.thingStatistics.isWeekStatisticsLoading(thingId)) {
            Core.instance.thingStatistics.loadWeekStatistics(thingId);
        }
        final ScoredTripsControl scoredTrips = Core.instance.events.scoredTripsControl;
        final CoreModuleEvents events = scoredTrips.events;
        // Reloads the scored-trip event list built from this car's filter, with 40 as the numeric
        // argument.
        events.loadEvents(events.getEventList(scoredTrips.createFilter(thingId)), null, 40, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        screenCards.clear();
        // AddCardJob checks for null screenCards, so jobs still queued after destruction return
        // without touching the list.
        screenCards = null;
    }

    /**
     * Undoes onResume: listeners are removed, the visibility loop stops, and every card is paused
     * before the superclass pauses.
     */
    @Override
    public void onPause() {
        Core.instance.accidentReport.removeListener(this);

        Core.instance.registry.thingStatisticsChangedListeners.remove(this);
        Core.instance.registry.thingStatisticsWeekChangedListeners.remove(this);

        Core.instance.registry.carThingListeners.remove(this);
        Core.instance.registry.latestScoredTripListeners.remove(this);

        handler.removeCallbacks(visibilityChecker);
        pauseCards();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        Core.instance.registry.thingStatisticsChangedListeners.add(this);
        Core.instance.registry.thingStatisticsWeekChangedListeners.add(this);

        Core.instance.registry.carThingListeners.add(this);
        Core.instance.registry.latestScoredTripListeners.add(this);

        // Reads the focus request that launchFocused stores under the same key.
        final String str = getIntent().getStringExtra("focusCard");
        if (StringUtils.isEmpty(str)) {
            RydLog.logDebug(this, "No focus card defined");
        } else {
            RydLog.logDebug(this, "Focusing on card: " + str);
            try {
                // valueOf throws for a name that is not a CarCardSlot constant; that is logged,
                // and focusSlot keeps its previous value.
                focusSlot = CarCardFactory.CarCardSlot.valueOf(str);
            } catch (Exception e) {
                RydLog.logError("ERROR when trying to determine focus card: " + e);
            }
        }
        // Clears the extra so a later resume of the same activity does not apply the focus request
        // again.
        getIntent().putExtra("focusCard", (String) null);

        // Resetting loadedThingId makes the id comparison in onCarThingChanged fail for any
        // non-empty current car id, so each resume rebuilds the cards for the current car.
        loadedThingId = "";
        onCarThingChanged();

        // Brings cards that remain in the list back to RESUMED; ON_SCREEN is reached again only
        // through visibilityChecker.
        for (ScreenCard screenCard : screenCards) {
            if (screenCard.state == ScreenCardState.PAUSED) {
                screenCard.card.onResume();
            }
            screenCard.state = ScreenCardState.RESUMED;
        }
        // Removing first ensures only one visibilityChecker is queued, even if a previous one is
        // still pending.
        handler.removeCallbacks(visibilityChecker);
        handler.postDelayed(visibilityChecker, 200);

        Core.instance.accidentReport.addListener(this);
    }

    /**
     * Rebuilds only when the selected car differs from the one the cards were built for; otherwise
     * it just updates the title, the slot list check and the spinner.
     */
    @Override
    public void onCarThingChanged() {
        if (!resumed) {
            return;
        }

        if (!java.util.Objects.equals(loadedThingId, Core.instance.things.getCurrentCarId())) {
            updateTitle();
            rebuildCards();
        }
        updateRefreshing();
    }

    /**
     * With fewer than two cars the switch UI is hidden and the name goes into the main title; with
     * two or more the name and avatar go into the pre-title row and the main title text is left
     * unchanged.
     */
    public final void updateTitle() {
        final String[] cars = Core.instance.getCarThingIds();
        final int carCount = cars.length;
        final CarThing carThing = Core.instance.things.getCurrentCar();
        if (carCount < 2) {
            titleCarNameView.setVisibility(View.INVISIBLE);
            switchCarsButton.setVisibility(View.INVISIBLE);
            title.setText(carThing != null ? carThing.getNickName() : "");
        } else {
            titleCarNameView.setVisibility(View.VISIBLE);
            switchCarsButton.setVisibility(View.VISIBLE);
            if (carThing != null) {
                titleCarNameView.setText(carThing.getNickName());
                titleCarAvatarView.setAvatar(carThing.getAvatar());
            } else {
                titleCarNameView.setText("");
            }
        }
    }

    /**
     * Turns the current car and its cached statistics into the ordered slot list. Lite cars keep
     * every slot not marked HIDE, in liteSlots order. Full cars keep NORMAL slots in order and
     * move TEMP_UNAVAILABLE ones after a header. Example: DONGLE_OUT_WARNING NORMAL, CAR_LOCATION
     * TEMP_UNAVAILABLE and FUEL_LEVEL NORMAL give DONGLE_OUT_WARNING, FUEL_LEVEL,
     * HEADER_TEMP_UNAVAILABLE, CAR_LOCATION.
     */
    public final ArrayList<CarCardFactory.CarCardSlot> buildSlotList() {
        final ArrayList<CarCardFactory.CarCardSlot> result = new ArrayList<>();
        final ArrayList<CarCardFactory.CarCardSlot> unavailableSlots = new ArrayList<>();

        final CarThing carThing = Core.instance.things.getCurrentCar();
        if (carThing == null) {
            RydLog.logWarning(this, "Car not found! Fallback to empty screen.");
            // With no current car the list is empty, which updateRefreshing then compares like any
            // other list.
            return result;
        }

        final ThingStatistics stats = Core.instance.thingStatistics.getStatistics(Core.instance.things.getCurrentCarId());
        final ThingStatisticsWeeklyStatsDay[] week = Core.instance.thingStatistics.getWeekStatistics(Core.instance.things.getCurrentCarId());

        if (carThing.isLite()) {
            for (CarCardFactory.CarCardSlot slot : liteSlots) {
                if (Util.getCardDataSegment(slot, carThing, stats, week) != CarCardFactory.CarCardDataSegment.HIDE) {
                    result.add(slot);
                }
            }
        } else {
            // For full cars any segment other than NORMAL or TEMP_UNAVAILABLE drops the slot.
            for (CarCardFactory.CarCardSlot slot : fullSlots) {
                final CarCardFactory.CarCardDataSegment dataSegment = Util.getCardDataSegment(slot, carThing, stats, week);
                if (dataSegment == CarCardFactory.CarCardDataSegment.NORMAL) {
                    result.add(slot);
                } else if (dataSegment == CarCardFactory.CarCardDataSegment.TEMP_UNAVAILABLE) {
                    unavailableSlots.add(slot);
                }
            }

            // The header is added only when at least one slot is temporarily unavailable, so it
            // never appears on its own.
            if (unavailableSlots.size() > 0) {
                result.add(CarCardFactory.CarCardSlot.HEADER_TEMP_UNAVAILABLE);
                result.addAll(unavailableSlots);
            }
        }

        return result;
    }

    /**
     * The first increment invalidates queued AddCardJobs even when the method returns early for a
     * missing car. loadedThingId is set before anything else, so a repeated car-change callback
     * for the same car does not rebuild again.
     */
    public final void rebuildCards() {
        buildUpId++;

        // Recreate
        loadedThingId = Core.instance.things.getCurrentCarId();

        slots = buildSlotList();
        for (CarCardFactory.CarCardSlot slot : slots) {
            RydLog.logDebug(this, "slot: " + slot);
        }

        // Cards are paused while still in screenCards, before the list is cleared and their views
        // removed, so each gets its detach and onPause calls.
        pauseCards();

        cardsContainer.removeAllViews();
        screenCards.clear();

        final CarThing carThing = Core.instance.things.getCurrentCar();
        if (carThing == null) {
            RydLog.logWarning(this, "Missing current car(??)! Not adding any cards");
            return;
        }

        // New jobs capture the counter value after this second increment.
        buildUpId++;

        // Cards appear one after another; for four slots the jobs run at 120, 170, 220 and 270 ms.
        long delay = 120;
        for (CarCardFactory.CarCardSlot slot : slots) {
            handler.postDelayed(new AddCardJob(slot), delay);
            delay += 50;
        }
    }

    /**
     * ON_SCREEN cards are detached and paused, RESUMED cards are paused. Every card ends up PAUSED, which
     * onResume and AddCardJob rely on.
     */
    public final void pauseCards() {
        for (ScreenCard screenCard : screenCards) {
            if (screenCard.state == ScreenCardState.ON_SCREEN) {
                screenCard.card.detach();
            }
            if (screenCard.state == ScreenCardState.RESUMED || screenCard.state == ScreenCardState.ON_SCREEN) {
                screenCard.card.onPause();
            }
            screenCard.state = ScreenCardState.PAUSED;
        }
    }

    @Override
    public void onThingStatisticsChanged() {
        updateRefreshing();
    }

    @Override
    public void onThingStatisticsWeekChanged() {
        updateRefreshing();
    }

    @Override
    public void onLatestScoredTripChanged() {
        updateRefreshing();
    }

    /**
     * Called from each data listener. A slot list that differs in content or order triggers a full
     * rebuild; otherwise only the pull-to-refresh spinner is updated.
     */
    public final void updateRefreshing() {
        if (!resumed) {
            return;
        }

        updateTitle();

        final ArrayList<CarCardFactory.CarCardSlot> newSlots = buildSlotList();
        boolean listChanged = !newSlots.equals(slots);
        if (listChanged) {
            RydLog.logDebug(this, "** LIST CHANGED! **");
        }

        if (listChanged) {
            rebuildCards();
        } else {
            final CarThing carThing = Core.instance.things.getCurrentCar();
            if (carThing == null) {
                RydLog.logWarning(this, "No current carThing. Nothing will be shown.");
            } else {
                final String thingId = Core.instance.things.getCurrentCarId();
                final ThingStatistics stats = Core.instance.thingStatistics.getStatistics(thingId);
                final ThingStatisticsWeeklyStatsDay[] weeklyStats = Core.instance.thingStatistics.getWeekStatistics(thingId);

                final boolean supportsDrivingScore = carThing.featuresAspect().hasFeature(CarThingFeature.CarThingFeatureType.drivingScore);
                // Year-to-date statistics loading counts only when year-to-date data is already
                // present.
                final boolean isLoadingStats = stats != null && stats.isLoading() && stats.getYearToDate() != null;
                final ScoredTripsControl scoredTrips = Core.instance.events.scoredTripsControl;

                // The spinner shows while statistics load, while scored trips load for cars with
                // the drivingScore feature, or while weekly statistics load and some weekly data
                // is already present.
                pullToRefreshContainer.setRefreshing(isLoadingStats
                        || (supportsDrivingScore && scoredTrips.events.getEventList(scoredTrips.createFilter(thingId)).isLoading())
                        || (Core.instance.thingStatistics.isWeekStatisticsLoading(thingId) && weeklyStats.length > 0));
            }
        }
    }

    /**
     * Opens the accident report URL in the browser, then calls R1 on the dialog stored under the
     * start tag, if one is present.
     */
    @Override
    public void onAccidentReportUrl(final String url) {
        WebUtils.INSTANCE.openUrlInBrowser(this, url, true);

        final Fragment dialog = getSupportFragmentManager().findFragmentByTag("DIALOG_TAG_START_ACCIDENT_REPORT");
        if (dialog != null) {
            ((DialogFragment) dialog).R1();
        }
    }

    @Override
    public void onAccidentReportFailed() {
        // Calls R1 on the start dialog first, then shows an error dialog under its own separate
        // tag.
        final Fragment dialog = getSupportFragmentManager().findFragmentByTag("DIALOG_TAG_START_ACCIDENT_REPORT");
        if (dialog != null) {
            ((DialogFragment) dialog).R1();
        }

        final RydDialogFragment.Builder builder = new RydDialogFragment.Builder();
        builder.setTitleResId(R.string.GENERAL_error_title);
        builder.setTextResId(R.string.CARINFO_dialog_accident_report_failed);
        builder.setButtonTextResId(R.string.GENERAL_btn_ok);

        builder.show(getSupportFragmentManager(), "DIALOG_TAG_START_ACCIDENT_REPORT_FAILED");
    }

    /**
     * Pairs a tracked card with its lifecycle state; a new entry starts PAUSED, so AddCardJob
     * always calls onResume on it once.
     */
    public static class ScreenCard {
        public final ICarCard card;
        public ScreenCardState state = ScreenCardState.PAUSED;

        public ScreenCard(ICarCard card) {
            this.card = card;
        }
    }

    /**
     * PAUSED after pauseCards, RESUMED once onResume has run, ON_SCREEN once visibilityChecker has
     * found the card mostly visible and refreshed it.
     */
    public enum ScreenCardState {
        PAUSED,
        RESUMED,
        ON_SCREEN
    }

    /**
     * Adds the card for one slot to the container; it is posted with a delay by rebuildCards.
     */
    public class AddCardJob implements Runnable {
        public final CarCardFactory.CarCardSlot slot;
        public final int buildId;

        public AddCardJob(CarCardFactory.CarCardSlot slot) {
            this.slot = slot;
            this.buildId = CarDetailsActivity.this.buildUpId;
        }

        @Override
        public void run() {
            // Stops if the activity is not resumed or has been destroyed, then if a newer build
            // has started, so cards from two builds never mix.
            if (!CarDetailsActivity.isVisible(CarDetailsActivity.this) || cardsContainer == null || screenCards == null) {
                return;
            }
            if (buildId != CarDetailsActivity.this.buildUpId) {
                RydLog.logVerbose(this, "Aborted, no longer part of the current buildUp");
                return;
            }

            final CarThing carThing = Core.instance.things.getCurrentCar();
            if (carThing == null) {
                RydLog.logWarning(this, "Missing current car(??)! Not adding card.");
                return;
            }

            final String thingId = carThing.getId();
            final ThingStatistics stats = Core.instance.thingStatistics.getStatistics(thingId);
            final ThingStatisticsWeeklyStatsDay[] week = Core.instance.thingStatistics.getWeekStatistics(thingId);
            // The data segment is read again at run time, so a card can show its unavailable
            // layout even though the slot was listed as NORMAL when the list was built.
            final CarCardFactory.CarCardDataSegment dataSegment = Util.getCardDataSegment(slot, carThing, stats, week);
            final boolean available = dataSegment == CarCardFactory.CarCardDataSegment.NORMAL;

            final LayoutInflater inflater = getLayoutInflater();
            final View card;

            final int layoutId = available ? slot.layoutId : slot.unavailableLayoutId;
            // A negative layout id means the slot has no layout for this state; an invisible
            // placeholder is added in its place and a warning log report keyed by the slot name
            // plus "-1" is sent.
            if (layoutId < 0) {
                RydLog.logWarning("CarCardFactory", "Tried to inflate cardSlot: " + slot + " with undefined unavailable state! Will be invisible.");
                Core.instance.sendLogReport(slot + "-1", "Tried to inflate invalid unavailable state for " + slot, com.cyvilio.native_tanktaler_android.core.model.logreport.LogReportTriggerType.WARNING);

                card = inflater.inflate(R.layout.row_log, cardsContainer, false);
                card.setVisibility(View.INVISIBLE);
            } else {
                card = inflater.inflate(layoutId, cardsContainer, false);

                // The 0 variants of contact cards and partner tiles keep their default index or
                // tag; only variants 1 and 2 are set here.
                if (slot == CarCardFactory.CarCardSlot.CONTACT_CARD_1) {
                    ((CarCardContact) card).setCardIndex(1);
                }
                if (slot == CarCardFactory.CarCardSlot.CONTACT_CARD_2) {
                    ((CarCardContact) card).setCardIndex(2);
                }
                if (slot == CarCardFactory.CarCardSlot.PARTNER_TILE_1) {
                    card.setTag(1);
                }
                if (slot == CarCardFactory.CarCardSlot.PARTNER_TILE_2) {
                    card.setTag(2);
                }
            }
            // Starts transparent so the animation below fades it in over 190 ms.
            card.setAlpha(0);

            // Only views implementing ICarCard are bound, attached and tracked; any other view,
            // such as the placeholder, is added to the container but is ignored by pauseCards and
            // visibilityChecker.
            if (card instanceof ICarCard) {
                final ICarCard iCard = (ICarCard) card;
                iCard.bindViews();
                iCard.attach(CarDetailsActivity.this, carThing);

                final ScreenCard screenCard = new ScreenCard(iCard);

                screenCards.add(screenCard);

                if (screenCard.state == ScreenCardState.PAUSED) {
                    screenCard.card.onResume();
                }
                screenCard.state = ScreenCardState.RESUMED;
            }

            cardsContainer.addView(card);

            card.animate()
                    .setDuration(190)
                    .alpha(1)
                    .start();

            // The scroll is posted 5 ms later and holds the card only through a WeakReference; it
            // stops if the container is gone, the card has been collected, or childOffsets has no
            // entry for it.
            if (slot == focusSlot) {
                final WeakReference<View> viewRef = new WeakReference<View>(card);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (cardsContainer == null) {
                            RydLog.logDebug(this, "Not focusing. Already cleaned up.");
                            return;
                        }

                        final View view = viewRef.get();
                        if (view == null) {
                            RydLog.logDebug(this, "Can not focus on card: Card not found.");
                            return;
                        }

                        Integer topOffset = cardsContainer.childOffsets.get(view);
                        if (topOffset == null) {
                            RydLog.logDebug(this, "Can not focus on card: Not in cards container!");
                            return;
                        }

                        // Scrolls by the difference to reach the card's offset and horizontal
                        // position 0. Example: offset 800 with scrollY 300 scrolls down by 500 px
                        // over 250 ms.
                        scrollView.smoothScrollBy(0 - scrollView.getScrollX(), topOffset - scrollView.getScrollY(), 250);
                    }
                }, 5);
            }
        }
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CarDetailsActivity.class));
    }

    /**
     * Stores the slot's enum name, which onResume turns back into a CarCardSlot with valueOf.
     */
    public static void launchFocused(Context context, CarCardFactory.CarCardSlot focusCard) {
        final Intent intent = new Intent(context, CarDetailsActivity.class);
        intent.putExtra("focusCard", focusCard.name());
        context.startActivity(intent);
    }
}
