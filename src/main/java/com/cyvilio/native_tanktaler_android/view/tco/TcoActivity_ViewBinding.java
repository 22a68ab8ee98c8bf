/*
 * Connects the activity's submit and cancel views to click handlers and later detaches them. The
 * constructor looks up each required view in the source hierarchy. It keeps each view in this
 * binding, stores the submit view on the activity as well, and installs a debouncing listener on
 * both. Tapping submit first passes every view under the content root to the activity's visitor.
 * If the session then validates, the tap either moves interaction focus to the choice of which
 * recurring occurrences to change, or resets focus and submits. unbind reverses the wiring and may
 * run only once.
 */
package com.cyvilio.native_tanktaler_android.view.tco;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionInteraction;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionValidation;
import com.cyvilio.ryd.utils.RydLog;

import synthetic.outline.string.builders.StringBuilderOutline;

public class TcoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, and a second unbind call detects that and
     * throws.
     */
    public TcoActivity activity;

    /**
     * Kept apart from the activity's field so that unbind can still remove the listener after it
     * has cleared the activity's reference.
     */
    public View doneButtonView;
    public View cancelButtonView;

    public TcoActivity_ViewBinding(TcoActivity target, View source) {
        this.activity = target;

        View view;
        // findRequiredView fails when the id is absent from the layout; the description string
        // only names the field and method for that error message.
        view = Utils.findRequiredView(source, R.id.tco_activity_topmenu_submit_button, "field 'doneButton' and method 'onDoneButtonTapped'");
        target.doneButton = view;
        this.doneButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every view under the content root is visited before isValid is read, so whatever
                // visitView changes is already in place when validation is checked.
                TcoActivity.ITcoActivityViewCall call = child -> target.visitView(child);
                target.visitViews(target.findViewById(android.R.id.content), call);
                // When validation fails the tap has no further effect: focus is unchanged and
                // nothing is submitted.
                if (target.sessionManager.validation.isValid()) {
                    TcoSessionValidation validation = target.sessionManager.validation;
                    TcoSession session = validation.session;
                    // a modified recurring event needs the user to choose which occurrences to change
                    boolean askForReach = false;
                    if (session.type == TcoSession.SessionType.modify) {
                        Event event = session.eventSource.findEvent();
                        // A missing base event only logs a warning; askForReach stays false, so
                        // the edit is submitted directly without asking about recurrence.
                        if (event == null) {
                            RydLog.logWarning(validation,
                                    StringBuilderOutline.builderOf("Could not find base event for modify session: eventId")
                                            .append(validation.session.eventSource.eventId)
                                            .append("/ uid: ").append(validation.session.eventSource.uid)
                                            .append(". Not asking for recurrence check mode.").toString(), null);
                        } else if (event.costAspect().getRecurrenceType() != EventAspectCost.RecurrenceType.never) {
                            askForReach = true;
                        }
                    }
                    if (askForReach) {
                        TcoSessionInteraction interaction = target.sessionManager.interaction;
                        TcoSessionInteraction.InteractionFocus recurringChangeMode = TcoSessionInteraction.InteractionFocus.recurringChangeMode;
                        // The listener is told only when focus actually changes, so a repeated tap
                        // while already in recurringChangeMode causes no extra notification.
                        if (interaction.focus != recurringChangeMode) {
                            interaction.focus = recurringChangeMode;
                            interaction.listener.onFocusChanged();
                        }
                    } else {
                        // Focus is reset before submit is called.
                        target.sessionManager.interaction.resetFocus();
                        target.sessionManager.controller.submit();
                    }
                }
            }
        });
        // Bound for its click handler only; the activity keeps no field for this view.
        view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelButtonTapped'");
        this.cancelButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelButtonTapped();
            }
        });
    }

    @Override
    public void unbind() {
        final TcoActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The activity reference is cleared before listeners are removed; from here on any
            // further unbind call throws.
            this.activity = null;
            target.doneButton = null;

            this.doneButtonView.setOnClickListener(null);
            this.doneButtonView = null;
            this.cancelButtonView.setOnClickListener(null);
            this.cancelButtonView = null;
        }
    }
}
