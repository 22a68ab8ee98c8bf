/*
 * Shows a car's eco score for its last scored trip and its overall eco score, with logo, title and
 * colors taken from the car's eco score feature. The card listens to both event changes and
 * car-thing changes while resumed, and each one rebuilds the whole card through updateContent.
 * When the last scored trip has a score, its id is kept so the trip button can open that trip's
 * details; otherwise the card shows placeholders. Score values are grouped into five bands that
 * pick both a text color and a tree image.
 */
package com.cyvilio.native_tanktaler_android.view.statistics;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ResourcesFlusher;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.events.ScoredTripsControl;
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter;
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeFilter;
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IEventListener;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureEcoScore;
import com.cyvilio.native_tanktaler_android.util.ImageLoader;
import com.cyvilio.native_tanktaler_android.view.event_details.EventDetailsActivity;
import com.cyvilio.ryd.utils.RydLog;

public class CarCardEcoScore extends ACarCard
    implements IEventListener, ICarThingListener {

  @BindView(R.id.topBar)
  public View topBar;

  @BindView(R.id.logo)
  public ImageView logo;

  @BindView(R.id.title)
  public TextView title;

  @BindView(R.id.overallScoreView)
  public TextView overallScoreView;

  @BindView(R.id.overallTree)
  public ImageView overallTree;

  @BindView(R.id.lastTripScoreView)
  public TextView lastTripScoreView;

  @BindView(R.id.lastTripTree)
  public ImageView lastTripTree;

  @BindView(R.id.noTripYetFooter)
  public View noTripYetFooter;

  @BindView(R.id.toTripButton)
  public View toTripButton;

  @BindView(R.id.infoTextTitle)
  public TextView infoTextTitle;

  /**
   * Set only when the last scored trip has a score, and cleared by showNoScore; onToTripTapped
   * reads it to find the trip to open.
   */
  public String lastEventId;

  public CarCardEcoScore(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean usesCustomHeader() {
    return true;
  }

  @Override
  public void bindViews() {
    ButterKnife.bind(this);
    setDrawShadow(false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The card listens to both sources because the score comes from trip events and the branding
    // comes from the car thing; it then draws once at once.
    Core.instance.registry.eventListeners.add(this);
    Core.instance.registry.carThingListeners.add(this);
    updateContent();
  }

  @Override
  public void onPause() {
    Core.instance.registry.eventListeners.remove(this);
    Core.instance.registry.carThingListeners.remove(this);
  }

  @Override
  public void onEventsChanged() {
    updateContent();
  }

  @Override
  public void onCarThingChanged() {
    updateContent();
  }

  public final void updateContent() {
    final CarThing carThing = latestThing();
    final CarThingFeatureEcoScore ecoScoreFeature = carThing.featuresAspect().ecoScoreFeature();
    // Without the feature the method returns early, leaving all views as they were last drawn.
    if (ecoScoreFeature == null) {
      RydLog.logError("Trying to bind eco score card - but: NO FEATURE DEFINITION FOUND for car" + carThing + "! Aborted. Card will stay empty.");
      return;
    }

    this.topBar.setBackgroundColor(ecoScoreFeature.getTitleBackgroundColor(ResourcesFlusher.H(getResources(), R.color.waterBlue, null)));
    ImageLoader.load(ecoScoreFeature.getUrlLogo(), this.logo);

    // A null title becomes an empty string, and the same text fills both the header title and the
    // info text title.
    String titleText = ecoScoreFeature.getTitle();
    if (titleText == null) {
      titleText = "";
    }
    this.title.setText(titleText);
    this.title.setTextColor(ecoScoreFeature.getTitleTextColor(ResourcesFlusher.H(getResources(), R.color.white, null)));
    this.infoTextTitle.setText(titleText);

    final String carthingId = carThing.getId();
    final ScoredTripsControl scoredTripsControl = Core.instance.events.scoredTripsControl;
    // The store is asked to load this car's scored trips before the last trip id is looked up in
    // it.
    scoredTripsControl.eventStore.ensureLoaded(scoredTripsControl.scoredTripsFilter(carthingId));
    final ScoredTripsControl.ScoredTripInfo scoredTripInfo = scoredTripsControl.getScoredTripInfo(carthingId);
    final Event lastScoredTrip = scoredTripsControl.eventStore.getEvent(scoredTripInfo.lastTripId);
    // If there is no event for the last trip id, or that trip has no score, the card shows the
    // no-score state instead.
    if (lastScoredTrip == null) {
      showNoScore();
      return;
    }

    final Integer lastTripEcoScore = lastScoredTrip.scoringAspect().getLastTripEcoScore();
    if (lastTripEcoScore == null) {
      showNoScore();
      return;
    }

    this.lastEventId = lastScoredTrip.getId();

    this.lastTripScoreView.setText(getResources().getString(R.string.CARINFO_lbl_eco_score_x_percent, lastTripEcoScore));
    setScoreColor(this.lastTripScoreView, lastTripEcoScore);
    setTreeImage(this.lastTripTree, lastTripEcoScore);

    final Integer overallEcoScore = lastScoredTrip.scoringAspect().getOverallEcoScore();
    // A missing overall score still shows "-%", drawn in the band for 75 (61 to 80), while the
    // last trip score stays visible.
    if (overallEcoScore == null) {
      this.overallScoreView.setText("-%");
      setScoreColor(this.overallScoreView, 75L);
      setTreeImage(this.overallTree, 75L);
    }
    else {
      this.overallScoreView.setText(getResources().getString(R.string.CARINFO_lbl_eco_score_x_percent, overallEcoScore));
      setScoreColor(this.overallScoreView, overallEcoScore);
      setTreeImage(this.overallTree, overallEcoScore);
    }

    // A scored trip exists, so the "no trip yet" footer is hidden and the trip button is shown.
    this.noTripYetFooter.setVisibility(View.GONE);
    this.toTripButton.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.toTripButton)
  void onToTripTapped() {
    final Event lastEvent = Core.instance.events.getEvent(this.lastEventId);
    // The event may be gone from the store since the card was drawn; the tap is then logged and
    // ignored.
    if (lastEvent == null) {
      RydLog.logWarning(this, "MISSING EVENT! Not showing trip.");
      return;
    }

    // The details screen receives a filter narrowed to this event's thing and to trips, plus the
    // id of the event to show first.
    final EventFilter eventFilter = EventFilter.ALL.withThing(lastEvent.getThingId()).withType(TypeFilter.trip);
    final Intent intent = EventDetailsActivity.createIntent(getContext(), eventFilter, lastEvent.getId());
    getContext().startActivity(intent);
  }

  /**
   * The bands are strict greater-than checks, so a boundary value goes to the lower band: 81 gives
   * 81_100, 80 gives 61_80, 20 gives 0_20, and negative values also give 0_20.
   */
  public final void setScoreColor(final TextView scoreView, final long scoreValue) {
    final int colorRes = (scoreValue > 80)
        ? R.color.ecoColor_81_100 : (scoreValue > 60)
        ? R.color.ecoColor_61_80 : (scoreValue > 40)
        ? R.color.ecoColor_41_60 : (scoreValue > 20)
        ? R.color.ecoColor_21_40 : R.color.ecoColor_0_20;

    scoreView.setTextColor(ContextCompat.b(getContext(), colorRes));
  }

  public final void setTreeImage(final ImageView treeImage, final long scoreValue) {
    // The thresholds match setScoreColor, so the text color and the tree always show the same
    // band; change both together.
    final int tree = (scoreValue > 80)
        ? R.drawable.ic_tree_81_100 : (scoreValue > 60)
        ? R.drawable.ic_tree_61_80 : (scoreValue > 40)
        ? R.drawable.ic_tree_41_60 : (scoreValue > 20)
        ? R.drawable.ic_tree_21_40 : R.drawable.ic_tree_0_20;

    treeImage.setImageResource(tree);
  }

  /**
   * Clears lastEventId and shows "-%" in both score views, drawn in the band for 75, then shows
   * the footer and hides the trip button so no stale trip can be opened.
   */
  public final void showNoScore() {
    this.lastEventId = null;

    this.overallScoreView.setText("-%");
    setScoreColor(this.overallScoreView, 75L);
    setTreeImage(this.overallTree, 75L);

    this.lastTripScoreView.setText("-%");
    setScoreColor(this.lastTripScoreView, 75L);
    setTreeImage(this.lastTripTree, 75L);

    this.noTripYetFooter.setVisibility(View.VISIBLE);
    this.toTripButton.setVisibility(View.GONE);
  }

  /**
   * Taps on the card body and on the premium overlay do nothing for this card.
   */
  @Override
  public void onCardClicked() {
  }

  @Override
  public void onPremiumOverlayTapped() {
  }
}
