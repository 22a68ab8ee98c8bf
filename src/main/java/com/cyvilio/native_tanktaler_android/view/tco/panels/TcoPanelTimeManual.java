/*
 * Shows the manually entered date and time of a TCO session when the time source is manual and the
 * session's cost type has a device. As with the event panel, the session registers it through
 * onSessionInteractionChanged, pushes updates through onSessionSent and removes it in
 * onSessionSendingChanged. onSessionDataChanged only stores the session reference. After
 * inflation, eight children are checked, and two buttons are wired to one listener class.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.databinding.PanelTcoTimeManualBinding;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoActivityView;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoSessionListener;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionData;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import listeners.TimeManualClickListener;

/**
 * Only present if the type offers a choice of time source and has
 * {@link TcoSessionData.TimeSource} set to {@link TcoSessionData.TimeSource#manual}.
 * <br/>
 * It shows the value as the current value of {@link TcoSession#data}{@link TcoSessionData#timestamp}.
 */
public class TcoPanelTimeManual
		extends ConstraintLayout
		implements ITcoSessionListener, ITcoActivityView {

	/**
	 * Same pattern as the event and time-only panels, so all three format times the same way.
	 */
	public final SimpleDateFormat dateFormat = new SimpleDateFormat("EE dd. MMM yyyy, HH:mm", Locale.getDefault());

	public PanelTcoTimeManualBinding binding;

	public TcoSession session;

	/**
	 * One Date instance is reused; onSessionSent overwrites its value on every render instead of
	 * allocating a new one.
	 */
	public final Date date = new Date();

	public TcoPanelTimeManual(final Context context, @Nullable final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onSessionInteractionChanged(final TcoSession tcoSession) {

		tcoSession.addListener(this);
		onSessionSent(tcoSession);
	}

	@Override
	public final void onSessionTypeChanged(final TcoSession tcoSession) {
	}

	@Override
	public final void onSessionDataChanged(final TcoSession tcoSession) {

		// Only the reference is stored here; the display is refreshed by onSessionSent.
		session = tcoSession;
	}

	/**
	 * Uses the same condition as the event panel but with manual in place of event. For any one
	 * session state, at most one of the two panels is visible.
	 */
	@Override
	public final void onSessionSent(final TcoSession tcoSession) {

		final boolean isManual = tcoSession.validation.hasDeviceForCostType()
				&& tcoSession.data.timeSource == TcoSessionData.TimeSource.manual;
		setVisibility(isManual ? VISIBLE : GONE);

		if (isManual) {
			// timestamp is read as epoch milliseconds, which is what Date.setTime expects.
			date.setTime(tcoSession.data.timestamp);
			binding.panelTcoTimeManualDateTimeText.setText(dateFormat.format(date));
		}
	}

	@Override
	public final void onSessionSendingChanged(final TcoSession tcoSession) {
		tcoSession.removeListener(this);
	}

	/**
	 * missingId tracks the child being checked, so the exception names the first one that is
	 * absent. Only the choose-time button, the date-time text and the to-trip-end button go into
	 * the binding.
	 */
	@Override
	public final void onFinishInflate() {

		super.onFinishInflate();

		// Find children
		int missingId = R.id.guide_center_horizontal;
		if (ViewBindings.findChildViewById(this, R.id.guide_center_horizontal) != null) {
			missingId = R.id.icon_place_and_time;
			if (ViewBindings.findChildViewById(this, R.id.icon_place_and_time) != null) {
				missingId = R.id.panelTcoTimeManual_chooseTimeButton;
				RippleView chooseTimeButton = ViewBindings.findChildViewById(this, R.id.panelTcoTimeManual_chooseTimeButton);
				if (chooseTimeButton != null) {
					missingId = R.id.panelTcoTimeManual_dateTimeText;
					TextView dateTimeText = ViewBindings.findChildViewById(this, R.id.panelTcoTimeManual_dateTimeText);
					if (dateTimeText != null) {
						missingId = R.id.panelTcoTimeManual_timeTabIcon;
						if (ViewBindings.findChildViewById(this, R.id.panelTcoTimeManual_timeTabIcon) != null) {
							missingId = R.id.panelTcoTimeManual_timeTabLabel;
							if (ViewBindings.findChildViewById(this, R.id.panelTcoTimeManual_timeTabLabel) != null) {
								missingId = R.id.panelTcoTimeManual_toTripEndButton;
								RippleView toTripEndButton = ViewBindings.findChildViewById(this,
										R.id.panelTcoTimeManual_toTripEndButton);
								if (toTripEndButton != null) {
									missingId = R.id.tab_background_time_manual;
									if (ViewBindings.findChildViewById(this, R.id.tab_background_time_manual) != null) {
										binding = new PanelTcoTimeManualBinding(this, chooseTimeButton, dateTimeText, toTripEndButton);

// ===== Listeners
										toTripEndButton.setOnClickListener(new TimeManualClickListener(this, 0));
										// The listener's second argument tells the buttons apart:
										// 0 for to-trip-end, 1 for choose-time.
										binding.panelTcoTimeManualChooseTimeButton.setOnClickListener(new TimeManualClickListener(this, 1));
										return;
									}
								}
							}
						}
					}
				}
			}
		}
		String resourceName = getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

}
