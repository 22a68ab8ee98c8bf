/*
 * Connects the driving-score card's fields to its views by resource id and later disconnects them.
 * The constructor first lets the base binding handle the base card's views. It then looks up each
 * view with findRequiredView or findRequiredViewAsType, which fail when the id is missing or the
 * view has another type, and registers the tap handler on the trip-details button. unbind undoes
 * this: it clears every field and the listener, then calls the base unbind, and a second call
 * throws because target8 is already null.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.driving_score;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter;
import com.cyvilio.native_tanktaler_android.view.event_details.EventDetailsActivity;
import com.cyvilio.native_tanktaler_android.view.statistics.ACarCard_ViewBinding;
import com.cyvilio.native_tanktaler_android.view.util.views.RoundedCornerLinearLayout;

public class CarCardDrivingScore_ViewBinding extends ACarCard_ViewBinding {
    /**
     * The bound card; set to null by unbind, which makes any repeated unbind throw.
     */
    public CarCardDrivingScore target8;

    /**
     * Held separately because unbind sets target.btnToTripDetails to null before it removes the
     * listener from this view.
     */
    public View target8View1;

    public CarCardDrivingScore_ViewBinding(final CarCardDrivingScore target, final View source) {
        super(target, source);

        this.target8 = target;

        target.sponsorLogo = Utils.findRequiredViewAsType(source, R.id.sponsorLogo, "field 'sponsorLogo'", ImageView.class);
        target.circularProgressView = Utils.findRequiredViewAsType(source, R.id.circularProgressView, "field 'circularProgressView'", CircularProgressView.class);
        target.realScore = Utils.findRequiredViewAsType(source, R.id.realScore, "field 'realScore'", TextView.class);
        target.idealScore = Utils.findRequiredViewAsType(source, R.id.idealScore, "field 'idealScore'", TextView.class);
        target.labelBadOrMissingTrip = Utils.findRequiredViewAsType(source, R.id.labelBadOrMissingTrip, "field 'labelBadOrMissingTrip'", TextView.class);
        target.labelLastTrip = Utils.findRequiredView(source, R.id.labelLastTrip, "field 'labelLastTrip'");
        target.lastDriveDate = Utils.findRequiredViewAsType(source, R.id.lastDriveDate, "field 'lastDriveDate'", TextView.class);
        target.hardAccelerationTimes = Utils.findRequiredViewAsType(source, R.id.hardAccelerationTimes, "field 'hardAccelerationTimes'", TextView.class);
        target.hardAccelerationPenalty = Utils.findRequiredViewAsType(source, R.id.hardAccelerationPenalty, "field 'hardAccelerationPenalty'", TextView.class);
        target.hardAccelerationEmoticon = Utils.findRequiredViewAsType(source, R.id.hardAccelerationEmoticon, "field 'hardAccelerationEmoticon'", AppCompatImageView.class);
        target.hardBrakingTimes = Utils.findRequiredViewAsType(source, R.id.hardBrakingTimes, "field 'hardBrakingTimes'", TextView.class);
        target.hardBrakingPenalty = Utils.findRequiredViewAsType(source, R.id.hardBrakingPenalty, "field 'hardBrakingPenalty'", TextView.class);
        target.hardBrakingEmoticon = Utils.findRequiredViewAsType(source, R.id.hardBrakingEmoticon, "field 'hardBrakingEmoticon'", AppCompatImageView.class);
        target.containerTripDurationScale = Utils.findRequiredViewAsType(source, R.id.containerTripDurationScale, "field 'containerTripDurationScale'", RoundedCornerLinearLayout.class);
        target.tripDurationMinutes = Utils.findRequiredViewAsType(source, R.id.tripDurationMinutes, "field 'tripDurationMinutes'", TextView.class);
        target.tripDurationScaleLabel0 = Utils.findRequiredViewAsType(source, R.id.tripDurationScaleLabel0, "field 'tripDurationScaleLabel0'", TextView.class);
        target.tripDurationScaleLabel1 = Utils.findRequiredViewAsType(source, R.id.tripDurationScaleLabel1, "field 'tripDurationScaleLabel1'", TextView.class);
        target.tripDurationScaleLabel2 = Utils.findRequiredViewAsType(source, R.id.tripDurationScaleLabel2, "field 'tripDurationScaleLabel2'", TextView.class);
        target.tripDurationScaleLabel3 = Utils.findRequiredViewAsType(source, R.id.tripDurationScaleLabel3, "field 'tripDurationScaleLabel3'", TextView.class);
        target.tripDurationScaleLabel4 = Utils.findRequiredViewAsType(source, R.id.tripDurationScaleLabel4, "field 'tripDurationScaleLabel4'", TextView.class);
        target.tripDurationScaleSegmentSeparator0 = Utils.findRequiredView(source, R.id.tripDurationScaleSegmentSeparator0, "field 'tripDurationScaleSegmentSeparator0'");
        target.tripDurationScaleSegmentSeparator1 = Utils.findRequiredView(source, R.id.tripDurationScaleSegmentSeparator1, "field 'tripDurationScaleSegmentSeparator1'");
        target.tripDurationScaleSegmentSeparator2 = Utils.findRequiredView(source, R.id.tripDurationScaleSegmentSeparator2, "field 'tripDurationScaleSegmentSeparator2'");
        target.tripDurationScaleSegmentSeparator3 = Utils.findRequiredView(source, R.id.tripDurationScaleSegmentSeparator3, "field 'tripDurationScaleSegmentSeparator3'");
        target.tripDurationThumb = Utils.findRequiredView(source, R.id.tripDurationThumb, "field 'tripDurationThumb'");
        
        View view;
        view = Utils.findRequiredView(source, R.id.btnToTripDetails, "field 'btnToTripDetails' and method 'onBtnToTripDetailsTapped'");
        target.btnToTripDetails = view;
        this.target8View1 = view;
        // The debouncing listener ignores rapid repeat taps. The handler reads target.thingId and
        // target.event when tapped, so it opens the details screen for whatever attach last
        // stored, with an event filter for that thing and the event's id as the selected trip.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                target.getContext().startActivity(EventDetailsActivity.createIntent(target.getContext(), EventFilter.forThingId(target.thingId), target.event.getId()));
            }
        });

        target.infoTextTitle = Utils.findRequiredViewAsType(source, R.id.infoTextTitle, "field 'infoTextTitle'", TextView.class);
        target.infoText = Utils.findRequiredViewAsType(source, R.id.infoText, "field 'infoText'", TextView.class);
    }

    @Override
    public void unbind() {
        final CarCardDrivingScore target = this.target8;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the guard above rejects any later call.
        this.target8 = null;

        target.sponsorLogo = null;
        target.circularProgressView = null;
        target.realScore = null;
        target.idealScore = null;
        target.labelBadOrMissingTrip = null;
        target.labelLastTrip = null;
        target.lastDriveDate = null;
        target.hardAccelerationTimes = null;
        target.hardAccelerationPenalty = null;
        target.hardAccelerationEmoticon = null;
        target.hardBrakingTimes = null;
        target.hardBrakingPenalty = null;
        target.hardBrakingEmoticon = null;
        target.containerTripDurationScale = null;
        target.tripDurationMinutes = null;
        target.tripDurationScaleLabel0 = null;
        target.tripDurationScaleLabel1 = null;
        target.tripDurationScaleLabel2 = null;
        target.tripDurationScaleLabel3 = null;
        target.tripDurationScaleLabel4 = null;
        target.tripDurationScaleSegmentSeparator0 = null;
        target.tripDurationScaleSegmentSeparator1 = null;
        target.tripDurationScaleSegmentSeparator2 = null;
        target.tripDurationScaleSegmentSeparator3 = null;
        target.tripDurationThumb = null;
        target.btnToTripDetails = null;
        target.infoTextTitle = null;
        target.infoText = null;

        // The listener is removed through the saved view, because the card's own field was already
        // set to null above.
        this.target8View1.setOnClickListener(null);
        this.target8View1 = null;

        // Base bindings are released last, the reverse of the constructor, which binds them first.
        super.unbind();
    }
}
