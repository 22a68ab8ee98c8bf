/*
 * Shows a car's odometer on a statistics card: an animated counter of the km reading, a subtitle
 * naming the reading's date, an edit button for user-entered values, and a road with cars driving
 * both ways. refresh() starts everything: it attaches the road view to its FrameAnimator, creating
 * the looping ValueAnimator when none runs, puts one car in each lane, registers for car-thing
 * updates and fills in the odometer. Every thing update calls updateOdometer() again. detach()
 * undoes refresh() by unregistering, queueing the road view for removal from the animator and
 * stopping the counter. bindViews() has to run before either, since both use the bound views and
 * the counter.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.odometer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener;
import com.cyvilio.native_tanktaler_android.core.model.thing.MeasurementType;
import com.cyvilio.native_tanktaler_android.core.model.thing.OdometerData;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.statistics.ACarCard;
import com.cyvilio.native_tanktaler_android.view.statistics.ICarCard;
import com.cyvilio.native_tanktaler_android.view.util.FrameAnimator;
import com.cyvilio.native_tanktaler_android.view.util.ValueCounter;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public class CarCardOdometer extends ACarCard implements ICarCard, ICarThingListener {

	// MEMBER /////////////////////////////////////////////////////////////////////////////////////////////////////////

	public ValueCounter valueCounter;

	// VIEWS //////////////////////////////////////////////////////////////////////////////////////////////////////////

	@BindView(R.id.card_odometer_road)
	public RoadView odometerRoadView;

	@BindView(R.id.card_odometer_change_button)
	public RippleView odometerChangeButton;

	@BindView(R.id.card_odometer_value_textview)
	public TextView odometerValueTextView;

	@BindView(R.id.card_odometer_prefix)
	public TextView odometerPrefixTextView;

	@BindView(R.id.card_odometer_subtitle)
	public TextView odometerSubtitleTextView;

	// CONSTRUCTOR ////////////////////////////////////////////////////////////////////////////////////////////////////

	public CarCardOdometer(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	// OVERRIDDEN METHODS /////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void detach() {
		// Unregistering first means a late thing update can no longer restart the counter once it
		// has been stopped.
		Core.instance.things.carThingListeners.unregister(this);

		// The job is not taken out here; the animator's next tick drops it, and it cancels itself
		// if no job is left.
		odometerRoadView.frameAnimator.removedJobs.add(odometerRoadView);
		valueCounter.stop();
	}

	@Override
	public void refresh() {
		final RoadView roadView = this.odometerRoadView;
		final FrameAnimator frameAnimator = roadView.frameAnimator;

		// register the road view as frame job unless it already is one
		boolean attached = false;
		// Jobs are held as weak references, so the check compares the referents by identity. A
		// repeated refresh() would otherwise add the same road view twice and step it twice per
		// frame.
		final Iterator<WeakReference<FrameAnimator.IFrameJob>> iterator = frameAnimator.jobs.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().get() == roadView) {
				attached = true;
				break;
			}
		}
		if (!attached) {
			frameAnimator.jobs.add(new WeakReference<FrameAnimator.IFrameJob>(roadView));
			// The animator's values are not used. With an infinite repeat count it acts only as a
			// per-frame tick and calls the listener below on every animation frame.
			if (frameAnimator.animator == null) {
				frameAnimator.animator = ValueAnimator.ofInt(0, 100);
				frameAnimator.animator.setDuration(1000L);
				frameAnimator.animator.setRepeatCount(ValueAnimator.INFINITE);
				frameAnimator.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(final ValueAnimator animation) {
						// drop released and removed jobs, stop once none is left, else run a frame on each job
						final Iterator<WeakReference<FrameAnimator.IFrameJob>> jobs = frameAnimator.jobs.iterator();
						while (jobs.hasNext()) {
							final FrameAnimator.IFrameJob job = jobs.next().get();
							// Jobs whose view was collected, or that were queued through
							// removedJobs by detach() or by RoadView.onFrame(), are removed while
							// iterating, before any frame runs.
							if (job == null || frameAnimator.removedJobs.contains(job)) {
								jobs.remove();
							}
						}
						frameAnimator.removedJobs.clear();

						// Setting animator to null also ends the road's car-adding chain, because
						// the add-car runnables check for a running animator before they add a
						// car.
						if (frameAnimator.jobs.isEmpty()) {
							animation.cancel();
							frameAnimator.animator = null;
							return;
						}

						for (final WeakReference<FrameAnimator.IFrameJob> reference : frameAnimator.jobs) {
							final FrameAnimator.IFrameJob job = reference.get();
							if (job != null) {
								job.onFrame();
							}
						}
					}
				});
				frameAnimator.animator.start();
			}
		}
		// One car per direction starts two independent chains; each addCar() schedules the next
		// car of its own lane.
		roadView.addCar(true);
		roadView.addCar(false);

		Core.instance.things.carThingListeners.register(this);

		updateOdometer();
	}

	@Override
	public void bindViews() {
		super.bindViews();

		// ButterKnife must fill odometerValueTextView before the ValueCounter is built around it,
		// or the counter would hold null.
		ButterKnife.bind(this);
		valueCounter = new ValueCounter(this.odometerValueTextView, new ValueCounter.IValueFormatter() {
			@Override
			public CharSequence format(final int value) {
				return StringUtils.formatNumber(value);
			}
		});
	}

	// INTERFACE METHODS //////////////////////////////////////////////////////////////////////////////////////////////

	// ICarThingListener

	@Override
	public void onThingUpdated() {
		// Every update re-reads the latest thing, so the counter animates from its current value
		// to the new reading.
		updateOdometer();
	}

	// ICarCard

	@Override
	public void onPremiumOverlayTapped() {
	}

	// PRIVATE METHODS ////////////////////////////////////////////////////////////////////////////////////////////////

	public final void updateOdometer() {
		// When the thing has no odometer data, the views keep whatever they showed before.
		final OdometerData odometerData = latestThing().getStatus().getOdometerData();

		if (odometerData != null) {
			// Only values entered by the user get the change button; measured or calculated values
			// hide it.
			final boolean editable = odometerData.getSourceType() == MeasurementType.USER_INPUT;
			this.odometerChangeButton.setVisibility(editable ? VISIBLE : GONE);
			this.odometerPrefixTextView.setVisibility(odometerData.getSourceType().isMeasured() ? GONE : VISIBLE);

			// The counter animates from its shown value to the new km value, with 1000 passed as
			// the duration.
			this.valueCounter.animateTo(odometerData.getOdometerKm(), 1000);

			final boolean canCalculated = odometerData.getSourceType().isMeasured();
			final String dateOfMeasurement = StringUtils.replaceIfEmpty(Util.formatDate(odometerData.getTimestamp()), "");
			// A measured source gets the "last reading" text and any other source the "last
			// calculation" text, each with the formatted timestamp filled in.
			final int stringId = canCalculated ? R.string.ODOMETER_last_reading : R.string.ODOMETER_last_calculation;
			final String textSubtitle = this.getResources().getString(stringId, dateOfMeasurement);

			this.odometerSubtitleTextView.setText(textSubtitle);
		}
	}
}
