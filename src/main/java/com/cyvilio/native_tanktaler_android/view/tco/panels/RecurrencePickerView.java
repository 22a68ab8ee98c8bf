/*
 * A vertical group of five recurrence buttons (never, weekly, monthly, quarterly, yearly) that
 * keeps one recurrence type and reports user choices. The layout to inflate can be overridden with
 * the rpv_layout attribute. The constructor binds all five buttons or throws, then wires each one
 * to a click listener with its own index. selectRecurrence records the type, refreshes the button
 * states and notifies the listener, while set does the same without notifying, for loading a value
 * from outside.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.databinding.RecurrencePickerBinding;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

import listeners.RecurrenceClickListener;

public class RecurrencePickerView extends LinearLayout {

    public static final int DEFAULT_VALUE = 0;

    public interface IOnRecurrenceChangedListener {

        void onRecurrenceChanged(EventAspectCost.RecurrenceType recurrenceType);

    }

    /**
     * Current choice, starting as never. No button is marked selected until set or
     * selectRecurrence runs.
     */
    public EventAspectCost.RecurrenceType recurrenceType = EventAspectCost.RecurrenceType.never;

    /**
     * Optional: while it is null, choices are recorded but not reported.
     */
    public IOnRecurrenceChangedListener listener;

    public RecurrencePickerBinding binding;

    public RecurrencePickerView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);

        this.setOrientation(VERTICAL);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecurrencePickerView);
        // Falls back to the recurrence_picker layout when the attribute is absent. Any replacement
        // layout must contain all five button IDs.
        int resourceId = typedArray.getResourceId(R.styleable.RecurrencePickerView_rpv_layout, R.layout.recurrence_picker);
        inflate(context, resourceId, this);

        // missingId always names the view about to be looked up, so on failure the message reports
        // the first one not found.
        int missingId = R.id.btn_repeat_monthly;
        RippleView btnRepeatMonthly = ViewBindings.findChildViewById(this, R.id.btn_repeat_monthly);
        if (btnRepeatMonthly != null) {
            missingId = R.id.btn_repeat_never;
            RippleView btnRepeatNever = ViewBindings.findChildViewById(this, R.id.btn_repeat_never);
            if (btnRepeatNever != null) {
                missingId = R.id.btn_repeat_quaterly;
                RippleView btnRepeatQuaterly = ViewBindings.findChildViewById(this, R.id.btn_repeat_quaterly);
                if (btnRepeatQuaterly != null) {
                    missingId = R.id.btn_repeat_weekly;
                    RippleView btnRepeatWeekly = ViewBindings.findChildViewById(this, R.id.btn_repeat_weekly);
                    if (btnRepeatWeekly != null) {
                        missingId = R.id.btn_repeat_yearly;
                        RippleView btnRepeatYearly = ViewBindings.findChildViewById(this, R.id.btn_repeat_yearly);
                        if (btnRepeatYearly != null) {
                            binding = new RecurrencePickerBinding(this, btnRepeatMonthly, btnRepeatNever,
                                    btnRepeatQuaterly, btnRepeatWeekly, btnRepeatYearly);

                            this.setupClickListeners(binding);

                            typedArray.recycle();
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = getResources().getResourceName(missingId);
        // Throwing here means a layout without all five buttons is rejected when the view is
        // built, not on the first tap.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private void setupClickListeners (RecurrencePickerBinding binding){
        // Indexes 0 to 4 follow the order never, weekly, monthly, quarterly, yearly, the same
        // order updateSelectionState checks.
        binding.btnRepeatNever.setOnClickListener(new RecurrenceClickListener(this, 0));
        binding.btnRepeatWeekly.setOnClickListener(new RecurrenceClickListener(this, 1));
        binding.btnRepeatMonthly.setOnClickListener(new RecurrenceClickListener(this, 2));
        binding.btnRepeatQuaterly.setOnClickListener(new RecurrenceClickListener(this, 3));
        binding.btnRepeatYearly.setOnClickListener(new RecurrenceClickListener(this, 4));
    }


    /**
     * This is the path for user choices: the listener hears every call, including one that repeats
     * the current type.
     */
    public final void selectRecurrence(EventAspectCost.RecurrenceType recurrenceType) {
        this.recurrenceType = recurrenceType;

        this.updateSelectionState();

        if (listener != null) {
            this.listener.onRecurrenceChanged(recurrenceType);
        }
    }

    /**
     * Each button is selected only when it matches the stored type; a null or unlisted type leaves
     * all five unselected.
     */
    public final void updateSelectionState() {
        binding.btnRepeatNever.setSelected(recurrenceType == EventAspectCost.RecurrenceType.never);
        binding.btnRepeatWeekly.setSelected(recurrenceType == EventAspectCost.RecurrenceType.weekly);
        binding.btnRepeatMonthly.setSelected(recurrenceType == EventAspectCost.RecurrenceType.monthly);
        binding.btnRepeatQuaterly.setSelected(recurrenceType == EventAspectCost.RecurrenceType.quarterly);
        binding.btnRepeatYearly.setSelected(recurrenceType == EventAspectCost.RecurrenceType.yearly);
    }

    /**
     * A programmatic update that skips the listener, so loading a stored value is not reported
     * back as a change.
     */
    public void set(final EventAspectCost.RecurrenceType recurrenceType) {
        this.recurrenceType = recurrenceType;
        this.updateSelectionState();
    }

    public void setOnRecurrenceChangedListener(final IOnRecurrenceChangedListener listener) {
        this.listener = listener;
    }


}
