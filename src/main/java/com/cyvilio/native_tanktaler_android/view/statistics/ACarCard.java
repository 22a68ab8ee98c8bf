/*
 * Base for the car detail cards. attach records the activity weakly, along with the car thing and
 * its id. bindViews binds views and makes the optional premium overlay open the premium offer, and
 * onResume shows that overlay only for lite cars. latestThing prefers the core's current copy of
 * the car over the one passed to attach.
 */
package com.cyvilio.native_tanktaler_android.view.statistics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.util.views.BasicInfoCardView;

import java.lang.ref.WeakReference;

/**
 * Abstract Car Card.
 */
public abstract class ACarCard extends BasicInfoCardView implements ICarCard {
	/**
	 * Held weakly so a card that outlives its activity does not keep it alive; the overlay
	 * listener checks for null before using it.
	 */
	public WeakReference<CarDetailsActivity> activityRef;
	public String thingId = "";
	public CarThing thing;

	@BindView(R.id.premium_overlay)
	public View premiumOverlay;

	public ACarCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void onPremiumOverlayTapped();

	@Override
	public void attach(final CarDetailsActivity activity, final CarThing thing) {
		activityRef = new WeakReference<>(activity);
		thingId = thing.getId();
		this.thing = thing;
	}

	@Override
	public void bindViews() {
		ButterKnife.bind(this);

		if (premiumOverlay != null) {
			// attach must have run before the overlay is tapped, since activityRef is read without
			// a null check; the subclass hook runs after the offer is shown.
			premiumOverlay.setOnClickListener(view -> {
				final CarDetailsActivity activity = activityRef.get();

				if (activity == null) return; // out of lifecycle

				Util.showPremiumOffer(activity, thing);
				onPremiumOverlayTapped();
			});
		}

		setLayerType(View.LAYER_TYPE_NONE, null);
		setDrawShadow(false);
	}

	@Override
	public void detach() {
		// override if required.
	}

	@Override
	public void onResume() {
		if (premiumOverlay != null) {
			// Uses latestThing so a change to the lite state made after attach is reflected on
			// each resume.
			premiumOverlay.setVisibility(latestThing().isLite() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onPause() {
		// override if required.
	}

	@Override
	public void refresh() {
		// override if required.
	}

	/**
	 * Returns the thing known to the core for this card's id, or the attached one if the core has none.
	 */
	public CarThing latestThing() {
		final CarThing coreThing = Core.instance.things.getCarThing(thingId);

		if (coreThing != null) return coreThing;

		return thing;
	}
}
