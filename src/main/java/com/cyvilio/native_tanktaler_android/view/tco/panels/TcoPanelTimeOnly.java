/*
 * Shows the session timestamp and, where it applies, its recurrence when the cost type has no
 * device. That is the opposite condition from the manual and event time panels. Registration,
 * rendering and deregistration go through the same listener calls as those panels, and
 * onSessionDataChanged only keeps the session. Inflation checks seven children, puts five of them
 * into the binding, and wires the time button to a click listener.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.databinding.PanelTcoTimeOnlyBinding;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoActivityView;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoSessionListener;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.util.functions.CostViewUtils;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Only present if the type does not offer a choice of time source.
 * <br/>
 * It shows the current timestamp of {@link TcoSession#data} and its recurrence.
 */
public class TcoPanelTimeOnly
		extends LinearLayout
		implements ITcoSessionListener, ITcoActivityView {


	public final SimpleDateFormat dateFormat = new SimpleDateFormat("EE dd. MMM yyyy, HH:mm", Locale.getDefault());

	public TcoSession session;

    public PanelTcoTimeOnlyBinding binding;

	/**
	 * One Date is reused and refilled from the session timestamp on each render.
	 */
	public final Date date = new Date();

	public TcoPanelTimeOnly(final Context context, @Nullable final AttributeSet attrs) {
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

		session = tcoSession;
	}

	/**
	 * Besides toggling visibility, this hides the recurrence row for cost types without
	 * recurrence. It also picks the icon and sets the date and recurrence text.
	 */
	@Override
	public final void onSessionSent(final TcoSession tcoSession) {

		// The other two time panels both need hasDeviceForCostType to be true, so this panel is
		// visible exactly when neither of them can be.
		final boolean isOnlyTime = !tcoSession.validation.hasDeviceForCostType();
		setVisibility(isOnlyTime ? VISIBLE : GONE);

		if (isOnlyTime) {

			// Fuel ups and parking have no recurrence
			final boolean hasRecurrences = !(tcoSession.validation.session.data.costType == EventAspectCost.CostType.fuel_up
					|| tcoSession.validation.session.data.costType == EventAspectCost.CostType.parking);
			binding.panelTcoInputTimeOnlyRecurrenceContainer.setVisibility(hasRecurrences ? VISIBLE : GONE);
			// timestamp is epoch milliseconds, set into the shared Date before formatting.
			date.setTime(tcoSession.data.timestamp);
			binding.panelTcoTimeOnlyDateTimeText.setText(dateFormat.format(date));

			// RecurrenceType never gets the plain date-time icon, and any other value gets the
			// recurring icon.
			final EventAspectCost.RecurrenceType r = tcoSession.data.recurrenceType;
			binding.panelTcoTimeOnlyIcon.setImageResource(
					r == EventAspectCost.RecurrenceType.never
					? R.drawable.ic_tco_datetime : R.drawable.ic_recurring
			);
			// The label text is set for every recurrence type, including never, and also while the
			// recurrence container is hidden.
			binding.panelTcoTimeOnlyRecurrence.setText(
					CostViewUtils.getRecurrenceLabel(r)
			);
		}
	}

	@Override
	public final void onSessionSendingChanged(final TcoSession tcoSession) {
		tcoSession.removeListener(this);
	}

	/**
	 * Each lookup first sets missingId, so a failure names the first absent child. Two children,
	 * the recurrence label and the time label, are checked but not kept.
	 */
	@Override
	public final void onFinishInflate() {

		super.onFinishInflate();

		// Find children
		int missingId = R.id.btn_time;
		RippleView btnTime = ViewBindings.findChildViewById(this, R.id.btn_time);
		if (btnTime != null) {
			missingId = R.id.panelTcoInputTimeOnly_recurrenceContainer;
			LinearLayout recurrenceContainer = ViewBindings.findChildViewById(this, R.id.panelTcoInputTimeOnly_recurrenceContainer);
			if (recurrenceContainer != null) {
				missingId = R.id.panelTcoTimeOnly_dateTimeText;
				AppCompatTextView dateTimeText = ViewBindings.findChildViewById(this, R.id.panelTcoTimeOnly_dateTimeText);
				if (dateTimeText != null) {
					missingId = R.id.panelTcoTimeOnly_icon;
					AppCompatImageView icon = ViewBindings.findChildViewById(this, R.id.panelTcoTimeOnly_icon);
					if (icon != null) {
						missingId = R.id.panelTcoTimeOnly_recurrence;
						TextView recurrence = ViewBindings.findChildViewById(this, R.id.panelTcoTimeOnly_recurrence);
						if (recurrence != null) {
							missingId = R.id.panelTcoTimeOnly_recurrenceLabel;
							if (ViewBindings.findChildViewById(this, R.id.panelTcoTimeOnly_recurrenceLabel) != null) {
								missingId = R.id.panelTcoTimeOnly_timeLabel;
								if (ViewBindings.findChildViewById(this, R.id.panelTcoTimeOnly_timeLabel) != null) {
									binding = new PanelTcoTimeOnlyBinding(this, btnTime, recurrenceContainer, dateTimeText, icon, recurrence);
									// btnTime is the only child in this panel that gets a click
									// listener; 7 is the argument passed to that listener.
									btnTime.setOnClickListener(new OdometerClickListener(this, 7));
									return;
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
