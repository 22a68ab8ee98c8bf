/*
 * Implements a time-entry overlay panel where the user sets an event's date and time and picks how
 * often it repeats. onFinishInflate binds the required children and wires the two pickers and two
 * click targets. show() fades the input root in and loads the session's recurrence and timestamp
 * into the pickers. Picker callbacks write the chosen values back into the session data and notify
 * its listeners. onSessionSent refreshes the repeat label and hides the repeat controls for some
 * cost types. The panel applies only when a device exists for the cost type and the interaction
 * focus is on time.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.databinding.PanelTcoInputTimeManualBinding;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionData;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionInteraction;
import com.cyvilio.native_tanktaler_android.view.util.AnimationBuilder;
import com.cyvilio.native_tanktaler_android.view.util.views.DateTimePickerView;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.RydLog;

import java.util.Date;

public class TcoInputPanelTimeManual extends ABaseTcoOverlayPanel
        implements DateTimePickerView.IOnDateTimeChangedListener,
        RecurrencePickerView.IOnRecurrenceChangedListener {

    public PanelTcoInputTimeManualBinding binding;

    public TcoInputPanelTimeManual(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // the id of the first required child that could not be found
        int missingId = R.id.anchor;
        if (ViewBindings.findChildViewById(this, R.id.anchor) != null) {
            missingId = R.id.btn_label_repeat;
            final TextView btnLabelRepeat = (TextView) ViewBindings.findChildViewById(this, R.id.btn_label_repeat);
            if (btnLabelRepeat != null) {
                missingId = R.id.btn_recurrence;
                final RippleView btnRecurrence = (RippleView) ViewBindings.findChildViewById(this, R.id.btn_recurrence);
                if (btnRecurrence != null) {
                    missingId = R.id.date_time_picker;
                    final DateTimePickerView dateTimePicker = (DateTimePickerView) ViewBindings.findChildViewById(this, R.id.date_time_picker);
                    if (dateTimePicker != null) {
                        missingId = R.id.input_root;
                        final RelativeLayout inputRoot = (RelativeLayout) ViewBindings.findChildViewById(this, R.id.input_root);
                        if (inputRoot != null) {
                            missingId = R.id.lbl_repeat;
                            final TextView lblRepeat = (TextView) ViewBindings.findChildViewById(this, R.id.lbl_repeat);
                            if (lblRepeat != null) {
                                missingId = R.id.recurrence_picker;
                                final RecurrencePickerView recurrencePicker = (RecurrencePickerView) ViewBindings.findChildViewById(this, R.id.recurrence_picker);
                                if (recurrencePicker != null) {
                                    missingId = R.id.tap_guard;
                                    final View tapGuard = ViewBindings.findChildViewById(this, R.id.tap_guard);
                                    if (tapGuard != null) {
                                        // The binding is built only once all eight children exist;
                                        // every other method reads views through it, so none of
                                        // them works until this has run.
                                        this.binding = new PanelTcoInputTimeManualBinding(this, btnLabelRepeat, btnRecurrence,
                                                dateTimePicker, inputRoot, lblRepeat, recurrencePicker, tapGuard);

                                        // Registers this panel with both pickers, so user changes
                                        // arrive in onDateTimeChanged and onRecurrenceChanged.
                                        this.binding.dateTimePicker.setOnDateTimeChangedListener(this);
                                        this.binding.recurrencePicker.setOnRecurrenceChangedListener(this);

                                        // Tapping the repeat button swaps the date-time picker out
                                        // for the recurrence picker.
                                        binding.btnRecurrence.setOnClickListener(v -> {
                                            setPickerVisibility(true);
                                        });

                                        // A tap on the guard closes the recurrence picker and
                                        // shows the date-time picker again.
                                        binding.tapGuard.setOnClickListener(v -> {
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
        }
        // Reached only when a lookup returned null; getResourceName gives the full
        // "package:type/entry" name for the message.
        final String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public View getTapGuard() {
        return this.binding.tapGuard;
    }

    @Override
    public View getInputContainer() {
        // Returns null, so this panel supplies no separate input container to its caller.
        return null;
    }

    @Override
    public final void show() {
        super.show();

        // Init views ------------------------------------------------------------------------
        // anim
        final AnimationBuilder builder = new AnimationBuilder(this.binding.inputRoot);
        // The step-start hook sets alpha to 0, so the 200 ms step fades the input root from fully
        // transparent to opaque.
        builder.onStepStart(v -> v.setAlpha(0));
        builder.alpha(1);
        builder.duration(200);
        builder.start();

        // The panel always opens on the date-time picker, whatever was shown when it was last
        // hidden.
        this.setPickerVisibility(false);
        this.binding.recurrencePicker.set(this.session.data.recurrenceType);
        // The session timestamp is in epoch milliseconds, which is what the Date(long) constructor
        // expects.
        this.binding.dateTimePicker.set(new Date(this.session.data.timestamp));
    }

    @Override
    public final void hide() {
        // The 120 ms fade-out is started before super.hide().
        final AnimationBuilder builder = new AnimationBuilder(this.binding.inputRoot);
        builder.alpha(0);
        builder.duration(120);
        builder.start();

        super.hide();
    }

    @Override
    public final void onDateTimeChanged(final Date date) {
        // The time source is set to manual and listeners are notified before the timestamp is
        // stored, so each pick fires two notifications and the first one still sees the old
        // timestamp.
        final TcoSessionData data = this.session.data;
        data.timeSource = TcoSessionData.TimeSource.manual;
        data.session.notifyListeners();
        final TcoSessionData timeData = this.session.data;
        // Date.getTime() gives milliseconds since the epoch, matching the unit show() reads back.
        timeData.timestamp = date.getTime();
        timeData.session.notifyListeners();
    }

    @Override
    public final void onRecurrenceChanged(final EventAspectCost.RecurrenceType type) {
        final TcoSessionData data = this.session.data;
        data.recurrenceType = type;
        data.session.notifyListeners();
        // After a choice is stored, the view returns to the date-time picker without the user
        // tapping the guard.
        setPickerVisibility(false);
    }

    @Override
    public final void onSessionSent(final TcoSession session) {
        super.onSessionSent(session);

        // While hidden, only the base handling runs and the label and visibility below stay as
        // they were.
        if(!this.visible)
        {
            return;
        }

        final EventAspectCost.RecurrenceType type = session.data.recurrenceType;

        // Maps each known recurrence to its button label; a value with no case logs a warning and
        // falls back to the empty string resource.
        int resRecurrenceLabel;
        switch (type) {
            case weekly:
                resRecurrenceLabel = R.string.TCO_btn_repeat_weekly;
                break;
            case monthly:
                resRecurrenceLabel = R.string.TCO_btn_repeat_monthly;
                break;
            case quarterly:
                resRecurrenceLabel = R.string.TCO_btn_repeat_quaterly;
                break;
            case yearly:
                resRecurrenceLabel = R.string.TCO_btn_repeat_yearly;
                break;

            case never:
                resRecurrenceLabel = R.string.TCO_btn_repeat_never;
                break;
            default:
                RydLog.logWarning("Forgot repeat type case: " + type);
                resRecurrenceLabel = R.string.empty;
                break;
        }

        this.binding.btnLabelRepeat.setText(resRecurrenceLabel);

        boolean hideRepeatButton = false;
        // The cost type is read through the validation object's session reference, not through the
        // session parameter directly.
        final EventAspectCost.CostType costType = session.validation.session.data.costType;
        // For fuel_up and parking both the repeat label and the repeat button are GONE; every
        // other cost type shows them.
        if (costType == EventAspectCost.CostType.fuel_up || costType == EventAspectCost.CostType.parking)
        {
            hideRepeatButton = true;
        }

        this.binding.lblRepeat.setVisibility(hideRepeatButton ? GONE : VISIBLE);
        this.binding.btnRecurrence.setVisibility(hideRepeatButton ? GONE : VISIBLE);

    }

    @Override
    public final boolean isActiveFor(final TcoSession session) {
        // Requires a device for the cost type; TcoInputPanelTimeOnly uses the negated check, so
        // for a time focus exactly one of the two panels is active.
        return session.validation.hasDeviceForCostType() && (session.interaction.focus == TcoSessionInteraction.InteractionFocus.time);
    }

    /**
     * true shows the recurrence picker and makes the date-time picker INVISIBLE, so it keeps its
     * layout space; false makes the recurrence picker GONE and shows the date-time picker.
     */
    public final void setPickerVisibility(final boolean visible) {
        this.binding.recurrencePicker.setVisibility(visible ? VISIBLE : GONE);
        this.binding.dateTimePicker.setVisibility(visible ? INVISIBLE : VISIBLE);
    }

}
