/*
 * Shows a two-sided sliding switch for whether the tank was filled, only in fuel-up sessions, and
 * shakes it while no choice has been made. The panel becomes the switch's listener once, at
 * inflation. onSessionDataChanged stores the session that onSessionInteractionChanged and
 * onSessionSent then read, so a data-changed call has to come before either of them.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.databinding.PanelTcoToppedUpBinding;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoActivityView;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoSessionListener;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionData;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;
import com.cyvilio.native_tanktaler_android.view.util.views.SlidingSwitch;

/**
 * Only present for fuel ups. It has its own validation logic: the switch is shaken
 * while no topped-up state is chosen.
 */
public class TcoPanelToppedUp
		extends LinearLayout
		implements ITcoSessionListener, ITcoActivityView, SlidingSwitch.ISlidingSwitchListener {

	public PanelTcoToppedUpBinding binding;
	public TcoSession session;

	public TcoPanelToppedUp(final Context context, @Nullable final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * There is one required child here, and its absence throws with its resource name, as in the
	 * other panels.
	 */
	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();

		SlidingSwitch tankFullSwitch = ViewBindings.findChildViewById(this, R.id.panelTcoTankFillState_tankFullSwitch);
		if (tankFullSwitch == null) {
			String resourceName = getResources().getResourceName(R.id.panelTcoTankFillState_tankFullSwitch);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
		binding = new PanelTcoToppedUpBinding(this, tankFullSwitch);

		// State binding
		tankFullSwitch.setListener(this);
	}

	@Override
	public final void onSessionTypeChanged(final TcoSession tcoSession) {

		// Only a shown panel can shake, which means a fuel-up session after onSessionSent. A
		// hidden panel skips the check.
		if (getVisibility() == VISIBLE) {
			final boolean isReady = tcoSession.validation.session.data.toppedUpState != TcoSessionData.ToppedUpState.notChosen;

			if (!isReady) {
				ViewUtils.shakeView(binding.panelTcoTankFillStateTankFullSwitch);
			}
		}
	}

	@Override
	public final void onSessionInteractionChanged(final TcoSession tcoSession) {
		session.addListener(this);
		onSessionSent(tcoSession);
	}

	@Override
	public final void onSessionDataChanged(final TcoSession tcoSession) {
		session = tcoSession;
	}

	/**
	 * Non-fuel-up sessions hide the panel and return before the switch is touched.
	 */
	@Override
	public final void onSessionSent(final TcoSession tcoSession) {
		final boolean isFuelUp = session.validation.session.data.costType == EventAspectCost.CostType.fuel_up;
		if (!isFuelUp) {
			setVisibility(GONE);
			return;
		}

		setVisibility(VISIBLE);

		// Set the switch state
		SlidingSwitch.ChosenState chosenState = SlidingSwitch.ChosenState.notChosen;
		// toppedUp maps to the left side and notToppedUp to the right; any other state leaves the
		// switch at notChosen.
		if (tcoSession.data.toppedUpState == TcoSessionData.ToppedUpState.toppedUp)
			chosenState = SlidingSwitch.ChosenState.left;
		else if (tcoSession.data.toppedUpState == TcoSessionData.ToppedUpState.notToppedUp)
			chosenState = SlidingSwitch.ChosenState.right;

		// Skips the update while the user is still touching the switch, so a notification raised
		// during the gesture does not move it. Also skips it when the switch already shows the
		// mapped state.
		if (!binding.panelTcoTankFillStateTankFullSwitch.touching && binding.panelTcoTankFillStateTankFullSwitch.chosenState != chosenState) {
			binding.panelTcoTankFillStateTankFullSwitch.selectState(
					chosenState, false
			);
		}
	}

	/**
	 * Counterpart of the addListener call in onSessionInteractionChanged.
	 */
	@Override
	public final void onSessionSendingChanged(final TcoSession tcoSession) {
		tcoSession.removeListener(this);
	}
}
