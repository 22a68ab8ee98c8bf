/*
 * Shows either a hint or a short description of the event chosen as the time source of a TCO
 * session, as a panel that listens to that session. After inflation, the child lookups build the
 * binding and wire its two buttons. The session registers the panel through
 * onSessionInteractionChanged and pushes updates through onSessionSent, which toggles visibility
 * and fills the address and time labels through one helper per event type. onSessionDataChanged
 * keeps the session reference that onActivityResult later writes the picked event id into, so it
 * must run before a picker result arrives. onSessionSendingChanged unregisters the panel.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectFiltering;
import com.cyvilio.native_tanktaler_android.databinding.PanelTcoTimeFromEventBinding;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoActivityView;
import com.cyvilio.native_tanktaler_android.view.tco.ITcoSessionListener;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionData;
import com.cyvilio.native_tanktaler_android.view.util.functions.EventViewUtils;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.RydLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import listeners.TimeFromEventClickListener;

/**
 * This panel is responsible for showing either an error if {@link TcoSessionData#timeSource} is
 * {@link TcoSessionData.TimeSource#event}, but {@link TcoSessionData#lastEventId} does not resolve to a
 * valid {@link Event}, or a short description of the event that was chosen in the event picker.
 * Style and logic vary across the event's {@link EventAspectFiltering.TriggerEventType}.
 */
public class TcoPanelTimeFromEvent
        extends ConstraintLayout
        implements ITcoSessionListener, ITcoActivityView, ITcoActivityView.IActivityResultReceiver {

    public static final int UNSET = 0;

    public PanelTcoTimeFromEventBinding binding;

    public TcoSession session;

    /**
     * Weekday and month names follow the device's default locale as it was when the panel was
     * built, and hours run 0 to 23. SimpleDateFormat is not thread-safe, and this instance is
     * shared by every render of the panel.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("EE dd. MMM yyyy, HH:mm", Locale.getDefault());

    public TcoPanelTimeFromEvent(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs once the XML children exist. Each required child is looked up in a fixed order, and
     * missingId is set to that child's id just before its lookup. When a lookup returns null, the
     * exception below therefore names the first absent view. Five children go into the binding;
     * the other seven are only checked for presence.
     */
    @Override
    public final void onFinishInflate() {

        super.onFinishInflate();

        // Find children
        int missingId = R.id.btn_choose_trip_end;
        RippleView btnChooseTripEnd = ViewBindings.findChildViewById(this, R.id.btn_choose_trip_end);
        if (btnChooseTripEnd != null) {
            missingId = R.id.btn_to_manual_time_input;
            RippleView btnToManualTimeInput = ViewBindings.findChildViewById(this, R.id.btn_to_manual_time_input);
            if (btnToManualTimeInput != null) {
                missingId = R.id.charon_right;
                if (ViewBindings.findChildViewById(this, R.id.charon_right) != null) {
                    missingId = R.id.guide_center_horizontal;
                    if (ViewBindings.findChildViewById(this, R.id.guide_center_horizontal) != null) {
                        missingId = R.id.icon_place_and_time;
                        if (ViewBindings.findChildViewById(this, R.id.icon_place_and_time) != null) {
                            missingId = R.id.icon_to_manual_time;
                            if (ViewBindings.findChildViewById(this, R.id.icon_to_manual_time) != null) {
                                missingId = R.id.lbl_no_place_yet_chosen;
                                TextView lblNoPlaceYetChosen = ViewBindings.findChildViewById(this, R.id.lbl_no_place_yet_chosen);
                                if (lblNoPlaceYetChosen != null) {
                                    missingId = R.id.lbl_place_and_time;
                                    if (ViewBindings.findChildViewById(this, R.id.lbl_place_and_time) != null) {
                                        missingId = R.id.lbl_to_manual_time;
                                        if (ViewBindings.findChildViewById(this, R.id.lbl_to_manual_time) != null) {
                                            missingId = R.id.lbl_trip_end_address;
                                            TextView lblTripEndAddress = ViewBindings.findChildViewById(this, R.id.lbl_trip_end_address);
                                            if (lblTripEndAddress != null) {
                                                missingId = R.id.lbl_trip_end_time;
                                                TextView lblTripEndTime = ViewBindings.findChildViewById(this, R.id.lbl_trip_end_time);
                                                if (lblTripEndTime != null) {
                                                    missingId = R.id.tab_background;
                                                    if (ViewBindings.findChildViewById(this, R.id.tab_background) != null) {
                                                        binding = new PanelTcoTimeFromEventBinding(this, btnChooseTripEnd,
                                                                btnToManualTimeInput, lblNoPlaceYetChosen, lblTripEndAddress,
                                                                lblTripEndTime);
                                                        // Both buttons use the same listener class, and its
                                                        // integer argument tells them apart: 0 for the
                                                        // manual-time button, 1 for the trip-end chooser.
                                                        btnToManualTimeInput.setOnClickListener(new TimeFromEventClickListener(this, 0));
                                                        binding.btnChooseTripEnd.setOnClickListener(new TimeFromEventClickListener(this, 1));
                                                        // Returning here on success skips the throw that
                                                        // follows the nested checks.
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup failed. getResourceName gives the full "package:id/name"
        // form for the exception message.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Shakes the hint label when the panel is in event mode but lastEventId resolves to no event,
     * for example before anything was picked. It leaves visibility and text alone; those are set
     * in onSessionSent.
     */
    @Override
    public final void onSessionTypeChanged(final TcoSession tcoSession) {

        // Only shake the hint if the panel is actually decisive
        final boolean isEvent = tcoSession.validation.hasDeviceForCostType()
                && tcoSession.data.timeSource == TcoSessionData.TimeSource.event;

        if (isEvent) {
            final Event evt = Core.instance.events.getEvent(tcoSession.data.lastEventId);
            if (evt == null) {
                ViewUtils.shakeView(binding.lblNoPlaceYetChosen);
            }
        }
    }

    /**
     * Registers the panel with the session and renders the current state at once, so the panel is
     * correct before the next notification arrives.
     */
    @Override
    public final void onSessionInteractionChanged(final TcoSession tcoSession) {

        tcoSession.addListener(this);
        onSessionSent(tcoSession);
    }

    /**
     * Keeps the session for onActivityResult, then switches the time source to manual and notifies
     * the listeners. With timeSource set to manual, this panel's own isEvent check is false, so
     * its next onSessionSent hides it.
     */
    @Override
    public final void onSessionDataChanged(final TcoSession tcoSession) {

        session = tcoSession;
        tcoSession.data.timeSource = TcoSessionData.TimeSource.manual;
        tcoSession.data.session.notifyListeners();
    }

    /**
     * The panel is visible only when the session's cost type has a device and the time source is
     * event. GONE removes it from the layout instead of leaving an empty gap.
     */
    @Override
    public final void onSessionSent(final TcoSession tcoSession) {

        final boolean isEvent = tcoSession.validation.hasDeviceForCostType()
                && tcoSession.data.timeSource == TcoSessionData.TimeSource.event;
        setVisibility(isEvent ? View.VISIBLE : View.GONE);

        if (isEvent) {
            final Event event = Core.instance.events.getEvent(tcoSession.data.lastEventId);
            // No event resolves, so show the hint and hide both detail labels.
            if (event == null) {
                binding.lblNoPlaceYetChosen.setVisibility(View.VISIBLE);
                binding.lblTripEndAddress.setVisibility(View.GONE);
                binding.lblTripEndTime.setVisibility(View.GONE);
            }
            else {
                // The reverse of the branch above: hide the hint and show the detail labels, whose
                // text the per-type helper then fills.
                binding.lblNoPlaceYetChosen.setVisibility(View.GONE);
                binding.lblTripEndAddress.setVisibility(View.VISIBLE);
                binding.lblTripEndTime.setVisibility(View.VISIBLE);
                final EventAspectFiltering.TriggerEventType eventType = event.filterAspect().getEventType();

                // Top-up reminders and fuel top-ups share one helper; cost and trip-state events
                // each have their own.
                if (eventType == EventAspectFiltering.TriggerEventType.topup_reminder || eventType == EventAspectFiltering.TriggerEventType.fuel_top_up) {
                    setFieldsForTopUpOrReminder(event);
                }
                else if (eventType == EventAspectFiltering.TriggerEventType.cost) {
                    setFieldsForCostEvent(event);
                }
                else if (eventType == EventAspectFiltering.TriggerEventType.trip_state) {
                    setFieldsForTripEvent(event);
                }
                else {
                    RydLog.logInfo("Setting for unexpected trip type: " + eventType + ". Fallback to common cost event logic.");
                }
            }
        }
    }

    /**
     * Counterpart of the addListener call in onSessionInteractionChanged.
     */
    @Override
    public final void onSessionSendingChanged(final TcoSession tcoSession) {
        tcoSession.removeListener(this);
    }

    /**
     * Copies the picked id from the "SELECTED_EVENT" extra into the session kept by
     * onSessionDataChanged, then notifies listeners so the panels can redraw. Any other request
     * code, or a non-OK result such as the user backing out, leaves the session unchanged.
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 383 is the request code of the event picker
        if (requestCode == 383 && resultCode == Activity.RESULT_OK) {
            final String eventId = data.getStringExtra("SELECTED_EVENT");
            session.data.lastEventId = eventId;
            session.data.session.notifyListeners();
        }
    }

    /**
     * Shows the trip's destination name and its end time. If the trip aspect has no end timestamp,
     * it logs this and shows the event's own timestamp instead.
     */
    private void setFieldsForTripEvent(final Event event) {
        final String endpoint = EventViewUtils.getDestinationName(event);
        binding.lblTripEndAddress.setText(endpoint);

        final Date end = event.tripAspect().getTripEndTimeStamp();

        final Date showEnd;
        if (end == null) {
            RydLog.log(this, "The choosen trip end (" + event.getId() + ") does not have an end time stamp. Trying some inane fallback.");
            showEnd = event.getTimeStamp();
        }
        else {
            showEnd = end;
        }

        binding.lblTripEndTime.setText(dateFormat.format(showEnd));
    }

    /**
     * Top-ups and reminders show the formatted top-up address and the event timestamp.
     */
    private void setFieldsForTopUpOrReminder(final Event event) {
        String address = EventViewUtils.formatAddress(event.topUpAspect().getAddress());
        binding.lblTripEndAddress.setText(address); // Address geschrieben
        binding.lblTripEndTime.setText(dateFormat.format(event.getTimeStamp()));
    }

    /**
     * Cost events show the same two fields as top-ups: the top-up aspect's formatted address and
     * the event timestamp.
     */
    private void setFieldsForCostEvent(final Event event) {
        String address = EventViewUtils.formatAddress(event.topUpAspect().getAddress());
        binding.lblTripEndAddress.setText(address);
        binding.lblTripEndTime.setText(dateFormat.format(event.getTimeStamp()));
    }
}
