/*
 * Shows a car's latest scored trip as a card: points earned out of ideal points, a circular
 * progress ring, hard-acceleration and hard-braking counts with penalties and emoticons, and the
 * trip duration as a thumb on a five-segment minute scale. bindViews binds the views and writes
 * the scale labels. attach stores the thing id, refreshes that thing's scored-trip events and
 * keeps the latest trip's Event in the event field. It then fills the texts for one of three
 * cases: no trip, corrupted score or valid score. refresh reads the same field to fill the ring
 * and slide the thumb to pixel positions taken from the separators, and onLayout centres the
 * labels on those separators.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.driving_score;

import com.cyvilio.native_tanktaler_android.view.util.functions.DateFormatUtils;
import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.events.ScoredTripsControl;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectScoring;
import com.cyvilio.native_tanktaler_android.core.model.event.EventExtraInformation;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureDrivingScore;
import com.cyvilio.native_tanktaler_android.util.ImageLoader;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.statistics.ACarCard;
import com.cyvilio.native_tanktaler_android.view.statistics.CarDetailsActivity;
import com.cyvilio.native_tanktaler_android.view.statistics.ICarCard;
import com.cyvilio.native_tanktaler_android.view.util.views.RoundedCornerLinearLayout;
import com.cyvilio.ryd.utils.RydLog;

public class CarCardDrivingScore extends ACarCard implements ICarCard {
    @SuppressLint("SetTextI18n")
    @Override
    public void bindViews() {
        super.bindViews();

        // Fills every @BindView field and installs the trip-details tap handler through
        // CarCardDrivingScore_ViewBinding; every view used below, in attach and in refresh is null
        // until this has run.
        ButterKnife.bind(this);

        this.containerTripDurationScale.setDrawShadow(false);

        // The labels read 0, 3, 10, 60 and 180: labels 1 to 4 show the first four steps, which are
        // the minute values at the four separators, while the last step, 300, is the unlabelled
        // end of the scale.
        this.tripDurationScaleLabel0.setText("0");
        this.tripDurationScaleLabel1.setText(Integer.toString(CarCardDrivingScore.tripDurationScaleSteps[0]));
        this.tripDurationScaleLabel2.setText(Integer.toString(CarCardDrivingScore.tripDurationScaleSteps[1]));
        this.tripDurationScaleLabel3.setText(Integer.toString(CarCardDrivingScore.tripDurationScaleSteps[2]));
        this.tripDurationScaleLabel4.setText(Integer.toString(CarCardDrivingScore.tripDurationScaleSteps[3]));
    }

    @Override
    public void attach(final CarDetailsActivity carDetailsActivity, final CarThing carThing) {
        super.attach(carDetailsActivity, carThing);

        // Kept in a field because the trip-details tap handler builds its event filter from it at
        // tap time, not at bind time.
        final String thingId = carThing.getId();
        this.thingId = thingId;

        /* Show latest trip data */
        final ScoredTripsControl scoredTripsControl = Core.instance.events.scoredTripsControl;
        // The refresh is requested before the latest trip is looked up; its event id is then
        // resolved to an Event, which may be null and which selects the branch taken below.
        scoredTripsControl.eventsControl.refresh(scoredTripsControl.filterForThing(thingId));
        final ScoredTripsControl.ScoredTripInfo latestScoredTripForThingId = scoredTripsControl.getLatestScoredTrip(thingId);
        this.event = scoredTripsControl.eventsControl.getEventById(latestScoredTripForThingId.tripEventId);

        // Show the sponsor's logo.
        final CarThingFeatureDrivingScore drivingScore = carThing.featuresAspect().drivingScoreFeature();
        // Without the driving score feature no logo is loaded; setUpInfoText still runs with null
        // and then only appends the generic terms link.
        if (drivingScore != null) {
            ImageLoader.load(drivingScore.getUrlLogo(), this.sponsorLogo);
        }

        this.setUpInfoText(drivingScore);

        /* Set score and qualitative numbers */
        if (this.event == null) {
            this.realScore.setText("-");
            this.idealScore.setText("/-");
            this.labelBadOrMissingTrip.setVisibility(View.VISIBLE);
            this.labelBadOrMissingTrip.setTextColor(this.getContext().getResources().getColor(R.color.waterBlue));
            this.labelBadOrMissingTrip.setText(R.string.CARINFO_lbl_driving_score_message_no_trip_yet);
            this.labelLastTrip.setVisibility(View.GONE);
            this.lastDriveDate.setVisibility(View.GONE);
            this.hardAccelerationTimes.setText("-");
            this.hardAccelerationPenalty.setText("");
            this.hardAccelerationEmoticon.setImageResource(R.drawable.emoji_happy_25_25);
            this.hardBrakingTimes.setText("-");
            this.hardBrakingPenalty.setText("");
            this.hardBrakingEmoticon.setImageResource(R.drawable.emoji_happy_25_25);
            this.tripDurationMinutes.setText(this.getContext().getString(R.string.GENERAL_x_minutes, "-"));
            this.tripDurationThumb.setVisibility(View.GONE);
            this.btnToTripDetails.setEnabled(false);
            this.btnToTripDetails.setAlpha(0.6f);
        } else {
            // A corrupted score takes the else branch further down, which shows question marks and
            // an orange "bad trip" message but leaves the details button enabled.
            if (!this.event.scoringAspect().drivingScoreIsCorrupted()) {
                final EventAspectScoring scoringAspect = this.event.scoringAspect();
                this.realScore.setText(Integer.toString(scoringAspect.getRealDrivingScorePointsEarned()));
                this.idealScore.setText("/" + Integer.toString(scoringAspect.getIdealDrivingScorePointsEarned()));

                // Show "Trip too short" message if that's the case.
                if (scoringAspect.getPointsEarned() < 1) {
                    this.labelBadOrMissingTrip.setVisibility(View.VISIBLE);
                    this.labelBadOrMissingTrip.setTextColor(ContextCompat.getColor(this.getContext(), R.color.waterBlue));
                    this.labelBadOrMissingTrip.setText(R.string.CARINFO_lbl_driving_score_message_trip_too_short);
                    this.labelLastTrip.setVisibility(View.GONE);
                    this.lastDriveDate.setVisibility(View.GONE);
                } else {
                    this.labelBadOrMissingTrip.setVisibility(View.GONE);
                    this.labelLastTrip.setVisibility(View.VISIBLE);
                    this.lastDriveDate.setVisibility(View.VISIBLE);
                }

                this.lastDriveDate.setText(DateFormatUtils.formatDateTime(this.event.getTimeStamp()));

                final EventExtraInformation.ScoreDimension scoreDimensionHardAcceleration = scoringAspect.getHardAccelerationScoring();
                // A missing dimension blanks both texts and shows the question emoticon, unlike
                // the no-trip case, which shows the happy one.
                if (scoreDimensionHardAcceleration != null) {
                    this.hardAccelerationTimes.setText(scoreDimensionHardAcceleration.getCount() + "x");
                    // A zero penalty is written as "-0"; any other score is printed as returned,
                    // so its sign comes from the data.
                    this.hardAccelerationPenalty.setText(scoreDimensionHardAcceleration.getScore() == 0 ? "-0" : Long.toString(scoreDimensionHardAcceleration.getScore()));
                    this.hardAccelerationEmoticon.setImageResource(CarCardDrivingScore.emoticonFor(scoreDimensionHardAcceleration.getRatingEmoji()));
                } else {
                    this.hardAccelerationTimes.setText(R.string.empty);
                    this.hardAccelerationPenalty.setText(R.string.empty);
                    this.hardAccelerationEmoticon.setImageResource(R.drawable.emoji_question_25_25);
                }

                final EventExtraInformation.ScoreDimension scoreDimensionHardBraking = scoringAspect.getHardBrakingScoring();
                if (scoreDimensionHardBraking != null) {
                    this.hardBrakingTimes.setText(scoreDimensionHardBraking.getCount() + "x");
                    this.hardBrakingPenalty.setText(scoreDimensionHardBraking.getScore() == 0 ? "-0" : Long.toString(scoreDimensionHardBraking.getScore()));
                    this.hardBrakingEmoticon.setImageResource(CarCardDrivingScore.emoticonFor(scoreDimensionHardBraking.getRatingEmoji()));
                } else {
                    this.hardBrakingTimes.setText("");
                    this.hardBrakingPenalty.setText("");
                    this.hardBrakingEmoticon.setImageResource(R.drawable.emoji_question_25_25);
                }

                final int tripDuration = this.getTripMinutes();

                this.tripDurationMinutes.setText(this.getContext().getString(R.string.GENERAL_x_minutes, Integer.toString(tripDuration)));
                // Only visibility is set here; the thumb's horizontal position is set in refresh
                // from the same rounded minutes.
                this.tripDurationThumb.setVisibility(View.VISIBLE);
                this.btnToTripDetails.setEnabled(true);
                this.btnToTripDetails.setAlpha(1f);
            } else {
                this.realScore.setText("?");
                this.idealScore.setText("/?");
                this.labelBadOrMissingTrip.setVisibility(View.VISIBLE);
                this.labelBadOrMissingTrip.setTextColor(ContextCompat.getColor(this.getContext(), R.color.textColorOrange));
                this.labelBadOrMissingTrip.setText(R.string.CARINFO_lbl_driving_score_message_bad_trip);
                this.labelLastTrip.setVisibility(View.GONE);
                this.lastDriveDate.setVisibility(View.GONE);
                this.hardAccelerationTimes.setText("?");
                this.hardAccelerationPenalty.setText("");
                this.hardAccelerationEmoticon.setImageResource(R.drawable.emoji_question_25_25);
                this.hardBrakingTimes.setText("?");
                this.hardBrakingPenalty.setText("");
                this.hardBrakingEmoticon.setImageResource(R.drawable.emoji_question_25_25);
                this.tripDurationMinutes.setText(this.getContext().getString(R.string.GENERAL_x_minutes, "?"));
                this.tripDurationThumb.setVisibility(View.GONE);
                // Unlike the no-trip case the button stays fully enabled, because an event exists
                // whose id the tap handler can pass on.
                this.btnToTripDetails.setEnabled(true);
                this.btnToTripDetails.setAlpha(1f);
            }
        }
    }

    /**
     * Returns -1 without an event; refresh clamps that to 0, which puts the thumb at the start of
     * the first segment.
     */
    private int getTripMinutes() {
        if (this.event == null) return -1;

        // Milliseconds to whole minutes, rounded half up: 150000 ms is 2.5 minutes and becomes 3,
        // while 89000 ms is about 1.48 and becomes 1.
        return (int) Math.round(Util.orZero(this.event.tripAspect().getDurationMs()) / (1000d * 60));
    }

    /**
     * Puts the sponsor name into the info title and text only when the feature exists, then always
     * appends a terms link whose URL is picked when it is tapped.
     */
    private void setUpInfoText(final CarThingFeatureDrivingScore drivingScore) {
        if (drivingScore != null) {
            String sponsorName = drivingScore.getFeatureName();
            // A null feature name becomes an empty string, so the formatted texts never contain
            // the word null.
            sponsorName = sponsorName == null ? "" : sponsorName;
            this.infoText.setText(this.getResources().getString(R.string.CARINFO_info_driving_score, sponsorName));
            this.infoTextTitle.setText(this.getResources().getString(R.string.CARINFO_info_title_driving_score, sponsorName));
        }
        Util.appendLink(this.infoText, this.getResources().getString(R.string.CARINFO_info_btn_driving_score_terms), new Runnable() {
            @Override
            public void run() {
                // The URL is chosen on each tap from the captured feature: no feature, an empty
                // terms URL or an exception while parsing all fall back to the generic terms page,
                // and otherwise the sponsor's own URL is opened.
                String url;
                if (drivingScore == null) {
                    // Here this is the anonymous Runnable, not the card, so the log entry is
                    // attributed to the Runnable.
                    RydLog.logWarning(this, "No sponsor. Fallback to generic terms of use and privacy declaration.");
                    url = "https://links.example/terms";
                } else if (StringUtils.isEmpty(drivingScore.getUrlTermsOfUse())) {
                    RydLog.logInfo(this, "No sponsor specific terms set. Showing general terms.");
                    url = "https://links.example/terms";
                } else {
                    try {
                        //noinspection ResultOfMethodCallIgnored
                        Uri.parse(drivingScore.getUrlTermsOfUse());
                        url = drivingScore.getUrlTermsOfUse();
                    } catch (final Exception e) {
                        RydLog.logWarning(this, "Exception when trying to create terms uri from \"" + drivingScore.getUrlTermsOfUse() + "\": " + e);
                        RydLog.logWarning(this, "... fallback to default terms.");
                        url = "https://links.example/terms";
                    }
                }

                WebUtils.INSTANCE.openUrlInBrowser(CarCardDrivingScore.this.getContext(), url, true);
            }
        });
    }

    @Override
    public boolean isScorable() {
        return true;
    }

    @Override
    public void onPremiumOverlayTapped() {}

    @Override
    public void refresh() {
        // With no event the ring is emptied; otherwise it shows real points as a percentage of
        // ideal points, e.g. 45 of 60 gives 75.
        if (this.event == null) {
            this.circularProgressView.setProgress(0f);
        } else {
            final float animateTo = ((float) this.event.scoringAspect().getRealDrivingScorePointsEarned() / (float) this.event.scoringAspect().getIdealDrivingScorePointsEarned()) * 100f;
            this.circularProgressView.setProgress(animateTo);
        }

        /* Trip duration */
        final int tripDuration = Util.clamp(this.getTripMinutes(), 0, CarCardDrivingScore.tripDurationScaleSteps[CarCardDrivingScore.tripDurationScaleSteps.length - 1]);

        // Pixel bounds of each scale segment
        final float[][] segmentBoundingBoxes = new float[][] // {start, end}
                {
                        {
                                this.tripDurationThumb.getWidth() / 2, this.tripDurationScaleSegmentSeparator0.getX()
                        },
                        {
                                this.tripDurationScaleSegmentSeparator0.getX(), this.tripDurationScaleSegmentSeparator1.getX()
                        },
                        {
                                this.tripDurationScaleSegmentSeparator1.getX(), this.tripDurationScaleSegmentSeparator2.getX()
                        },
                        {
                                this.tripDurationScaleSegmentSeparator2.getX(), this.tripDurationScaleSegmentSeparator3.getX()
                        },
                        {
                                this.tripDurationScaleSegmentSeparator3.getX(), this.containerTripDurationScale.getWidth() - this.tripDurationThumb.getWidth()
                        }
                };

        // The duration is first clamped to 0–300. Segments 0 to 4 cover 0–3, 3–10, 10–60, 60–180
        // and 180–300 minutes; in pixels they run from half the thumb width to separator 0,
        // between neighbouring separators, and from separator 3 to the container width minus the
        // thumb width. A clamped value of 300 is below no step, so the loop finds nothing and the
        // thumb stays at this end.
        float animateTo = segmentBoundingBoxes[CarCardDrivingScore.tripDurationScaleSteps.length - 1][1]; // last segment's end
        int offset = 0;
        // offset holds the previous step, and the first step above the duration selects the
        // segment to interpolate in linearly. Example: 35 minutes passes 3 and 10, then 35 < 60
        // gives (35 − 10) / (60 − 10) = 0.5, so the thumb goes halfway between separators 1 and 2.
        for (int i = 0; i < CarCardDrivingScore.tripDurationScaleSteps.length; i++) {
            if (tripDuration < CarCardDrivingScore.tripDurationScaleSteps[i]) {
                final float segmentLengthInMinutes = CarCardDrivingScore.tripDurationScaleSteps[i] - offset;
                final float minutesInSegment = tripDuration - offset;
                final float fractionOfSegment = minutesInSegment / segmentLengthInMinutes;

                final float segmentLength = segmentBoundingBoxes[i][1] - segmentBoundingBoxes[i][0];

                animateTo = segmentBoundingBoxes[i][0] + (fractionOfSegment * segmentLength);
                break;
            }
            offset = CarCardDrivingScore.tripDurationScaleSteps[i];
        }

        // translationX is relative to the thumb's laid-out position, and each animation starts
        // from the current translation, so repeated refreshes slide the thumb from where it last
        // stopped.
        this.tripDurationThumb.animate()
                .translationX(animateTo)
                .start();
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // After the base layout, labels 1 to 4 are each centred on one separator: the separator's
        // X plus the scale container's X, minus half the label's width; label 0 keeps its laid-out
        // position.
        super.onLayout(changed, left, top, right, bottom);

        final float tripDurationScaleLeft = this.containerTripDurationScale.getX();

        this.tripDurationScaleLabel1.setX(this.tripDurationScaleSegmentSeparator0.getX() + tripDurationScaleLeft - (this.tripDurationScaleLabel1.getWidth() / 2));
        this.tripDurationScaleLabel2.setX(this.tripDurationScaleSegmentSeparator1.getX() + tripDurationScaleLeft - (this.tripDurationScaleLabel2.getWidth() / 2));
        this.tripDurationScaleLabel3.setX(this.tripDurationScaleSegmentSeparator2.getX() + tripDurationScaleLeft - (this.tripDurationScaleLabel3.getWidth() / 2));
        this.tripDurationScaleLabel4.setX(this.tripDurationScaleSegmentSeparator3.getX() + tripDurationScaleLeft - (this.tripDurationScaleLabel4.getWidth() / 2));
    }

    /**
     * Maps by ordinal, not by constant: the first three constants give the happy, so-so and sad
     * emoticons and any later one the question mark, so reordering the enum changes the result.
     */
    public static int emoticonFor(final EventExtraInformation.ScoreDimension.RatingEmoji ratingDriver) {
        switch (ratingDriver.ordinal()) {
            case 0:
                return R.drawable.emoji_happy_25_25;
            case 1:
                return R.drawable.emoji_so_so_25_25;
            case 2:
                return R.drawable.emoji_sad_25_25;
            default:
                return R.drawable.emoji_question_25_25;
        }
    }

    //region // Injections and Data

    public CarCardDrivingScore(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ascending upper bounds, in minutes, of the scale segments; refresh depends on this order and
     * on the five entries matching its five pixel segments, and bindViews labels the first four.
     */
    public static final int[] tripDurationScaleSteps = {3, 10, 60, 180, 300};

    // @formatter:off
    @BindView(R.id.btnToTripDetails) public View btnToTripDetails;
    @BindView(R.id.containerTripDurationScale) public RoundedCornerLinearLayout containerTripDurationScale;
    @BindView(R.id.tripDurationMinutes) public TextView tripDurationMinutes;

    @BindView(R.id.sponsorLogo) public ImageView sponsorLogo;

    @BindView(R.id.circularProgressView) public CircularProgressView circularProgressView;
    @BindView(R.id.realScore) public TextView realScore;
    @BindView(R.id.idealScore) public TextView idealScore;

    @BindView(R.id.labelBadOrMissingTrip) public TextView labelBadOrMissingTrip;
    @BindView(R.id.labelLastTrip) public View labelLastTrip;
    @BindView(R.id.lastDriveDate) public TextView lastDriveDate;

    @BindView(R.id.hardAccelerationTimes) public TextView hardAccelerationTimes;
    @BindView(R.id.hardAccelerationPenalty) public TextView hardAccelerationPenalty;
    @BindView(R.id.hardAccelerationEmoticon) public AppCompatImageView hardAccelerationEmoticon;
    @BindView(R.id.hardBrakingTimes) public TextView hardBrakingTimes;
    @BindView(R.id.hardBrakingPenalty) public TextView hardBrakingPenalty;
    @BindView(R.id.hardBrakingEmoticon) public AppCompatImageView hardBrakingEmoticon;

    @BindView(R.id.tripDurationScaleLabel0) public TextView tripDurationScaleLabel0;
    @BindView(R.id.tripDurationScaleLabel1) public TextView tripDurationScaleLabel1;
    @BindView(R.id.tripDurationScaleLabel2) public TextView tripDurationScaleLabel2;
    @BindView(R.id.tripDurationScaleLabel3) public TextView tripDurationScaleLabel3;
    @BindView(R.id.tripDurationScaleLabel4) public TextView tripDurationScaleLabel4;

    @BindView(R.id.tripDurationScaleSegmentSeparator0) public View tripDurationScaleSegmentSeparator0;
    @BindView(R.id.tripDurationScaleSegmentSeparator1) public View tripDurationScaleSegmentSeparator1;
    @BindView(R.id.tripDurationScaleSegmentSeparator2) public View tripDurationScaleSegmentSeparator2;
    @BindView(R.id.tripDurationScaleSegmentSeparator3) public View tripDurationScaleSegmentSeparator3;
    @BindView(R.id.tripDurationThumb) public View tripDurationThumb;

    @BindView(R.id.infoTextTitle) public TextView infoTextTitle;
    @BindView(R.id.infoText) public TextView infoText;

    /**
     * The latest scored trip for the attached thing, or null when none was found; set in attach
     * and read by refresh, getTripMinutes and the trip-details tap handler.
     */
    public Event event;
    // @formatter:on

    //endregion
}
