/*
 * Dialog-fragment form of the odometer editor, which also shows the car's name and avatar above
 * the odometer entry. onCreateView inflates and checks the layout and wires the four buttons.
 * onViewCreated registers the number pad and creates the UpdateOdometerPresenter, which pushes the
 * initial state back through the IUpdateOdometerView methods implemented here. Digit and delete
 * presses edit the presenter's OdometerValue in place and show it again. Every view method uses
 * binding, which exists only between onCreateView and onDestroyView, so these methods must run
 * within that window.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.odometer.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.CarAvatar;
import com.cyvilio.native_tanktaler_android.databinding.DialogOdometerBinding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView;
import com.cyvilio.native_tanktaler_android.view.util.views.NumberPadView;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.RydLog;

import listeners.DialogButtonClickListener;

public class UpdateOdometerDialog extends DialogFragment implements UpdateOdometerPresenter.IUpdateOdometerView, NumberPadView.INumberPadListener {

    /**
     * Lowest odometer value; onDelete leaves the value alone once it has reached this.
     */
    public static final int INITIAL_VALUE = 0;

    /**
     * Null before onCreateView and again after onDestroyView.
     */
    public DialogOdometerBinding binding;
    /**
     * Created in onViewCreated, after binding exists; holds the OdometerValue edited by the pad
     * callbacks.
     */
    public UpdateOdometerPresenter presenter;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The container supplies layout parameters, but attachToRoot is false because the fragment
        // attaches the returned view itself. The root must be a FrameLayout for the cast when the
        // binding is built.
        final View view = inflater.inflate(R.layout.dialog_odometer, container, false);

        // Bind all required views; the id of the first missing one is reported
        int missingId = R.id.odometerCancelButton;
        // missingId is updated before every lookup, so at the first null result it names the view
        // that was not found, and the remaining lookups are skipped.
        final RippleView cancelButton = ViewBindings.findChildViewById(view, R.id.odometerCancelButton);
        if (cancelButton != null) {
            missingId = R.id.odometerCancelCostButton;
            final RippleView cancelCostButton = ViewBindings.findChildViewById(view, R.id.odometerCancelCostButton);
            if (cancelCostButton != null) {
                missingId = R.id.odometerCarAvatarImageView;
                final CarAvatarImageView carAvatarImageView = ViewBindings.findChildViewById(view, R.id.odometerCarAvatarImageView);
                if (carAvatarImageView != null) {
                    missingId = R.id.odometerCarNameTextView;
                    final TextView carNameTextView = ViewBindings.findChildViewById(view, R.id.odometerCarNameTextView);
                    if (carNameTextView != null) {
                        missingId = R.id.odometerConfirmCostButton;
                        final RippleView confirmCostButton = ViewBindings.findChildViewById(view, R.id.odometerConfirmCostButton);
                        if (confirmCostButton != null) {
                            missingId = R.id.odometerConfirmationRoot;
                            final LinearLayout confirmationRoot = ViewBindings.findChildViewById(view, R.id.odometerConfirmationRoot);
                            if (confirmationRoot != null) {
                                missingId = R.id.odometerConfirmationText;
                                final TextView confirmationText = ViewBindings.findChildViewById(view, R.id.odometerConfirmationText);
                                if (confirmationText != null) {
                                    missingId = R.id.odometerDoneButton;
                                    final RippleView doneButton = ViewBindings.findChildViewById(view, R.id.odometerDoneButton);
                                    if (doneButton != null) {
                                        missingId = R.id.odometerErrorTextView;
                                        final TextView errorTextView = ViewBindings.findChildViewById(view, R.id.odometerErrorTextView);
                                        if (errorTextView != null) {
                                            missingId = R.id.odometerInfoTextView;
                                            // The info, km and separator views must exist but are
                                            // not kept in the binding.
                                            if (ViewBindings.findChildViewById(view, R.id.odometerInfoTextView) != null) {
                                                missingId = R.id.odometerInputRoot;
                                                final LinearLayout inputRoot = ViewBindings.findChildViewById(view, R.id.odometerInputRoot);
                                                if (inputRoot != null) {
                                                    missingId = R.id.odometerKmTextView;
                                                    if (ViewBindings.findChildViewById(view, R.id.odometerKmTextView) != null) {
                                                        missingId = R.id.odometerNumPad;
                                                        final NumberPadView numPad = ViewBindings.findChildViewById(view, R.id.odometerNumPad);
                                                        if (numPad != null) {
                                                            missingId = R.id.odometerProgressBarContainer;
                                                            final FrameLayout progressBarContainer = ViewBindings.findChildViewById(view, R.id.odometerProgressBarContainer);
                                                            if (progressBarContainer != null) {
                                                                missingId = R.id.odometerTextView;
                                                                final TextView odometerTextView = ViewBindings.findChildViewById(view, R.id.odometerTextView);
                                                                if (odometerTextView != null) {
                                                                    missingId = R.id.separator;
                                                                    if (ViewBindings.findChildViewById(view, R.id.separator) != null) {
                                                                        // The inflated root is cast to FrameLayout here; any
                                                                        // other root type throws ClassCastException.
                                                                        binding = new DialogOdometerBinding((FrameLayout) view,
                                                                                cancelButton, cancelCostButton, carAvatarImageView,
                                                                                carNameTextView, confirmCostButton, confirmationRoot,
                                                                                confirmationText, doneButton, errorTextView, inputRoot,
                                                                                numPad, progressBarContainer, odometerTextView);
                                                                        // DialogButtonClickListener receives this fragment
                                                                        // and one index per button: 0 done, 1 cancel, 2
                                                                        // confirm cost, 3 cancel cost, the same numbering
                                                                        // the activity uses.
                                                                        doneButton.setOnClickListener(new DialogButtonClickListener(this, 0));
                                                                        cancelButton.setOnClickListener(new DialogButtonClickListener(this, 1));
                                                                        confirmCostButton.setOnClickListener(new DialogButtonClickListener(this, 2));
                                                                        cancelCostButton.setOnClickListener(new DialogButtonClickListener(this, 3));
                                                                        // Returned as the fragment's view; onViewCreated
                                                                        // then receives it.
                                                                        return binding.rootView;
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
                    }
                }
            }
        }
        // Reached only when a lookup failed; the message carries the full resource name of
        // missingId, of the form package:id/name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        // onNumberEntered and onDelete read presenter.odometerValue, so they depend on the
        // presenter created at the end of this method.
        binding.odometerNumPad.setListener(this);
        String thingId = null;
        // The fragment may have no arguments at all, so they are checked before the id is read.
        if (getArguments() != null) {
            thingId = getArguments().getString("carThingId");
        }
        // Fallback order: the carThingId argument, then the current car from Core, then an empty
        // string, so the presenter never receives null.
        if (thingId == null) {
            RydLog.logWarning(this, "MISSING PARAMETER: thing id. Fallback to current thing.");
            thingId = Core.instance.things.getCurrentCarId();
            if (thingId == null) {
                thingId = "";
            }
        }

        // The constructor at once shows the odometer, avatar and car name through binding, so it
        // must wait until the view exists. If no car matches the id, it calls close() instead,
        // which dismisses the dialog.
        presenter = new UpdateOdometerPresenter(this, thingId);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view hierarchy; from here on binding is null and no view method
        // may be called.
        binding = null;
    }

    /**
     * The presenter hides this input root before it shows either cost confirmation.
     */
    @Override
    public final void showInputPad() {
        binding.odometerInputRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideInputPad() {
        binding.odometerInputRoot.setVisibility(View.GONE);
    }

    @Override
    public final void showError() {
        binding.odometerErrorTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideError() {
        binding.odometerErrorTextView.setVisibility(View.GONE);
    }

    @Override
    public final void showSaveProgress() {
        binding.odometerProgressBarContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideSaveProgress() {
        binding.odometerProgressBarContainer.setVisibility(View.GONE);
    }

    /**
     * dismiss() removes the dialog; the presenter calls this after a successful save, or during
     * construction when the car is missing.
     */
    @Override
    public final void close() {
        dismiss();
    }

    @Override
    public final void showSuccess() {
        // requireContext() throws IllegalStateException if the fragment is no longer attached when
        // the presenter's onSuccess runs.
        Toast.makeText(requireContext(), R.string.ODOMETER_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void setCarName(final String nickname) {
        // Called once by the presenter's constructor with the car's nickname.
        binding.odometerCarNameTextView.setText(nickname);
    }

    @Override
    public final void showCarAvatar(final CarAvatar avatar) {
        binding.odometerCarAvatarImageView.setAvatar(avatar);
    }

    @Override
    public final void showOdometer(final String odometer) {
        binding.odometerTextView.setText(odometer);
    }

    /**
     * Shown when the pay-as-you-drive state is active but the initial odometer sync is not done;
     * the text names only the insurance product.
     */
    @Override
    public final void showConfirmCostFirstTime(final String insuranceProductName) {
        binding.odometerConfirmationRoot.setVisibility(View.VISIBLE);
        binding.odometerConfirmationText.setText(getString(R.string.ODOMETER_message_confirm_cost_first_time, insuranceProductName));
    }

    /**
     * Shown with the formatted odometer, the product name and the estimated price; the frame stays
     * visible until hideConfirmation.
     */
    @Override
    public final void showConfirmCost(final String odometer, final String insuranceProductName, final String price) {
        binding.odometerConfirmationRoot.setVisibility(View.VISIBLE);
        binding.odometerConfirmationText.setText(requireContext().getString(R.string.ODOMETER_message_confirm_cost, odometer, insuranceProductName, price));
    }

    @Override
    public final void hideConfirmation() {
        binding.odometerConfirmationRoot.setVisibility(View.GONE);
    }

    /**
     * Appends a digit: 4321 and 0 give 43210. Unlike the activity, this returns true even when the
     * cap rejects the digit; with 1234567 and 8 the attempt 12345678 exceeds 9999999, so the value
     * stays 1234567.
     */
    @Override
    public final boolean onNumberEntered(final int number) {
        final OdometerValue value = presenter.odometerValue;
        final int attemptedResult = value.value * 10 + number;

        if (attemptedResult <= 9999999) {
            value.value = attemptedResult;
        }
        // presenter.view is this fragment, so this updates odometerTextView with the value,
        // changed or not.
        presenter.view.showOdometer(StringUtils.formatNumber(value.value));
        return true;
    }

    /**
     * Removes the last digit by integer division, so 987 becomes 98, and leaves 0 as it is; true
     * is returned in both cases.
     */
    @Override
    public final boolean onDelete() {
        final OdometerValue value = presenter.odometerValue;
        if (value.value != INITIAL_VALUE) {
            final int attemptedResult = value.value / 10;
            value.value = attemptedResult;
        }
        presenter.view.showOdometer(StringUtils.formatNumber(value.value));
        return true;
    }

}
