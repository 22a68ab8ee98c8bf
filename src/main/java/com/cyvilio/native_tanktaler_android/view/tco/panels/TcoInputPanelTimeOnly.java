/*
 * Implements a time-entry overlay panel for sessions that have no device for their cost type,
 * letting the user set a date and time and a recurrence. onFinishInflate checks the required
 * children, builds the binding and wires the pickers and click targets. show() fades the input in
 * and seeds both pickers from the session data. Picker callbacks store the chosen values in the
 * session data and notify listeners. Unlike the manual variant it keeps no repeat label and never
 * hides its repeat button.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.databinding.PanelTcoInputTimeOnlyBinding;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionData;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionInteraction;
import com.cyvilio.native_tanktaler_android.view.util.AnimationBuilder;
import com.cyvilio.native_tanktaler_android.view.util.views.DateTimePickerView;
import com.cyvilio.native_tanktaler_android.view.util.views.MirrorView;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

import java.util.Date;

public class TcoInputPanelTimeOnly extends ABaseTcoOverlayPanel
        implements DateTimePickerView.IOnDateTimeChangedListener,
        RecurrencePickerView.IOnRecurrenceChangedListener {

    public PanelTcoInputTimeOnlyBinding binding;

    public TcoInputPanelTimeOnly(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // the id of the first required child that could not be found
        int missingId = R.id.anchor;
        if (ViewBindings.findChildViewById(this, R.id.anchor) != null) {
            missingId = R.id.btn_recurrence;
            final RippleView btnRecurrence = (RippleView) ViewBindings.findChildViewById(this, R.id.btn_recurrence);
            if (btnRecurrence != null) {
                missingId = R.id.date_time_picker;
                final DateTimePickerView dateTimePicker = (DateTimePickerView) ViewBindings.findChildViewById(this, R.id.date_time_picker);
                if (dateTimePicker != null) {
                    missingId = R.id.input_root;
                    final RelativeLayout inputRoot = (RelativeLayout) ViewBindings.findChildViewById(this, R.id.input_root);
                    if (inputRoot != null) {
                        missingId = R.id.panelTcoInputTimeOnly_recurrenceMirrorView;
                        // The mirror view and the anchor must exist, but neither is kept in the
                        // binding.
                        if ((MirrorView) ViewBindings.findChildViewById(this, R.id.panelTcoInputTimeOnly_recurrenceMirrorView) != null) {
                            missingId = R.id.recurrence_picker;
                            final RecurrencePickerView recurrencePicker = (RecurrencePickerView) ViewBindings.findChildViewById(this, R.id.recurrence_picker);
                            if (recurrencePicker != null) {
                                missingId = R.id.tap_guard;
                                final View tapGuard = ViewBindings.findChildViewById(this, R.id.tap_guard);
                                if (tapGuard != null) {
                                    // The binding is built only after all six bound children are
                                    // found, and every later method depends on it.
                                    this.binding = new PanelTcoInputTimeOnlyBinding(this, btnRecurrence, dateTimePicker,
                                            inputRoot, recurrencePicker, tapGuard);

                                    // Routes user edits in either picker into this panel's
                                    // callbacks.
                                    this.binding.dateTimePicker.setOnDateTimeChangedListener(this);
                                    this.binding.recurrencePicker.setOnRecurrenceChangedListener(this);

                                    // The repeat button opens the recurrence picker over the
                                    // date-time picker.
                                    this.binding.btnRecurrence.setOnClickListener(v -> {
                                        setPickerVisibility(true);
                                    });

                                    // A tap outside the picker returns to the date-time picker.
                                    this.binding.tapGuard.setOnClickListener(v -> {
                                        setPickerVisibility(false);
                                    });
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the full resource name identifies the missing
        // view.
        final String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public View getTapGuard() {
        return this.binding.tapGuard;
    }

    @Override
    public View getInputContainer() {
        // Returns null, so no separate input container is supplied for this panel.
        return null;
    }

    @Override
    public final void show() {
        super.show();

        // Init views ------------------------------------------------------------------------
        // anim
        final AnimationBuilder builder = new AnimationBuilder(this.binding.inputRoot);
        // Alpha is reset to 0 at step start, so the 200 ms fade always begins from transparent.
        builder.onStepStart(v -> v.setAlpha(0));
        builder.alpha(1);
        builder.duration(200);
        builder.start();

        // Each show starts on the date-time picker, then both pickers are loaded from the session.
        this.setPickerVisibility(false);
        this.binding.recurrencePicker.set(this.session.data.recurrenceType);
        // The session timestamp is used as epoch milliseconds.
        this.binding.dateTimePicker.set(new Date(this.session.data.timestamp));
    }

    @Override
    public final void hide() {
        // The 120 ms fade-out starts before the base class hides the panel.
        final AnimationBuilder builder = new AnimationBuilder(this.binding.inputRoot);
        builder.alpha(0);
        builder.duration(120);
        builder.start();

        super.hide();
    }

    @Override
    public final void onDateTimeChanged(final Date date) {
        final TcoSessionData data = this.session.data;
        // Marking the time as manual is notified separately from storing the timestamp, so
        // listeners get two notifications per pick, the first with the old timestamp.
        data.timeSource = TcoSessionData.TimeSource.manual;
        data.session.notifyListeners();
        final TcoSessionData timeData = this.session.data;
        timeData.timestamp = date.getTime();
        timeData.session.notifyListeners();
    }

    @Override
    public final void onRecurrenceChanged(final EventAspectCost.RecurrenceType type) {
        final TcoSessionData data = this.session.data;
        // The new recurrence is stored and announced, and then the date-time picker is shown
        // again.
        data.recurrenceType = type;
        data.session.notifyListeners();
        setPickerVisibility(false);
    }

    @Override
    public final boolean isActiveFor(final TcoSession session) {
        // Active only without a device for the cost type, the opposite of TcoInputPanelTimeManual,
        // and only while the focus is on time.
        return !session.validation.hasDeviceForCostType() && (session.interaction.focus == TcoSessionInteraction.InteractionFocus.time);
    }

    /**
     * true shows the recurrence picker and hides the date-time picker as INVISIBLE, keeping its
     * space; false makes the recurrence picker GONE.
     */
    public final void setPickerVisibility(final boolean visible) {
        this.binding.recurrencePicker.setVisibility(visible ? VISIBLE : GONE);
        this.binding.dateTimePicker.setVisibility(visible ? INVISIBLE : VISIBLE);
    }

}
