/*
 * Full-screen activity form of the odometer editor. It inflates and checks its layout, wires four
 * panel buttons and the number pad, and then hands control to an UpdateOdometerPresenter, for
 * which it is the view. The presenter owns the OdometerValue. This class edits that value in place
 * as digits are typed or deleted, and shows the formatted result through the presenter's view
 * reference, which is this activity. Requests about car name, avatar and input-pad visibility are
 * ignored, because the binding holds no views for them. Requests about errors, progress and cost
 * confirmation change the visibility of bound views.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.odometer.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.CarAvatar;
import com.cyvilio.native_tanktaler_android.databinding.ActivityUpdateOdometerBinding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity;
import com.cyvilio.native_tanktaler_android.view.util.views.NumberPadView;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

import listeners.PanelButtonClickListener;

public class UpdateOdometerActivity extends TankTalerActivity implements UpdateOdometerPresenter.IUpdateOdometerView, NumberPadView.INumberPadListener {

    /**
     * Lowest odometer value; onDelete stops shrinking the value once it reaches this.
     */
    public static final int INITIAL_VALUE = 0;

    /**
     * Assigned in onCreate before the presenter is built, because the presenter's constructor
     * immediately calls view methods that read it.
     */
    public ActivityUpdateOdometerBinding binding;
    /**
     * Created last in onCreate; owns the OdometerValue that the number-pad callbacks edit.
     */
    public UpdateOdometerPresenter presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent, so the root gets attached only by setContentView; the
        // layout's root must be a RelativeLayout for the cast below.
        final View view = getLayoutInflater().inflate(R.layout.activity_update_odometer, null, false);

        // Bind all required views; the id of the first missing one is reported
        int missingId = R.id.odometerCancelButton;
        // Each lookup first records its id in missingId, so when a lookup returns null the throw
        // at the end names exactly that view and every later lookup is skipped.
        final RippleView cancelButton = ViewBindings.findChildViewById(view, R.id.odometerCancelButton);
        if (cancelButton != null) {
            missingId = R.id.odometerCancelCostButton;
            final RippleView cancelCostButton = ViewBindings.findChildViewById(view, R.id.odometerCancelCostButton);
            if (cancelCostButton != null) {
                missingId = R.id.odometerConfirmCostButton;
                final RippleView confirmCostButton = ViewBindings.findChildViewById(view, R.id.odometerConfirmCostButton);
                if (confirmCostButton != null) {
                    missingId = R.id.odometerConfirmationRoot;
                    final FrameLayout confirmationRoot = ViewBindings.findChildViewById(view, R.id.odometerConfirmationRoot);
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
                                    // The info, km, title and separator views are only checked for
                                    // presence; they are not passed into the binding.
                                    if (ViewBindings.findChildViewById(view, R.id.odometerInfoTextView) != null) {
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
                                                        missingId = R.id.odometerTitleTextView;
                                                        if (ViewBindings.findChildViewById(view, R.id.odometerTitleTextView) != null) {
                                                            missingId = R.id.separator;
                                                            if (ViewBindings.findChildViewById(view, R.id.separator) != null) {
                                                                // A layout whose root is not a RelativeLayout fails
                                                                // here with ClassCastException.
                                                                final RelativeLayout root = (RelativeLayout) view;
                                                                binding = new ActivityUpdateOdometerBinding(root, cancelButton,
                                                                        cancelCostButton, confirmCostButton, confirmationRoot,
                                                                        confirmationText, doneButton, errorTextView, numPad,
                                                                        progressBarContainer, odometerTextView);
                                                                setContentView(root);

                                                                // Each panel button gets a PanelButtonClickListener
                                                                // carrying this activity and its own index: 0 done,
                                                                // 1 cancel, 2 confirm cost, 3 cancel cost; the
                                                                // dialog uses the same numbering with its own
                                                                // listener class.
                                                                binding.odometerDoneButton.setOnClickListener(new PanelButtonClickListener(this, 0));
                                                                binding.odometerCancelButton.setOnClickListener(new PanelButtonClickListener(this, 1));
                                                                binding.odometerConfirmCostButton.setOnClickListener(new PanelButtonClickListener(this, 2));
                                                                binding.odometerCancelCostButton.setOnClickListener(new PanelButtonClickListener(this, 3));

                                                                // Digit and delete presses from the pad arrive in
                                                                // onNumberEntered and onDelete below, which read
                                                                // presenter.odometerValue.
                                                                binding.odometerNumPad.setListener(this);

                                                                // Null when the intent carries no such extra; it is
                                                                // passed to the presenter as it is, with none of the
                                                                // dialog's fallback to the current car.
                                                                final String thingId = getIntent().getStringExtra("carThingId");
                                                                // Built last because its constructor writes the
                                                                // initial odometer into binding, or calls close() to
                                                                // finish the activity when no car matches the id.
                                                                presenter = new UpdateOdometerPresenter(this, thingId);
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
            }
        }
        // Reached only when a lookup returned null; getResourceName turns missingId into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * The number pad stays visible in this layout, so requests to show or hide it, such as the one
     * made before a cost confirmation, change nothing.
     */
    @Override
    public final void showInputPad() {
        // ignore
    }

    @Override
    public final void hideInputPad() {
        // ignore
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

    @Override
    public final void close() {
        finish();
    }

    @Override
    public final void showSuccess() {
        Toast.makeText(this, R.string.ODOMETER_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * The binding has no car name or avatar views, so these presenter calls are ignored.
     */
    @Override
    public final void setCarName(final String nickname) {
        // ignore
    }

    @Override
    public final void showCarAvatar(final CarAvatar avatar) {
        // ignore
    }

    @Override
    public final void showOdometer(final String odometer) {
        binding.odometerTextView.setText(odometer);
    }

    /**
     * Makes the confirmation frame visible; it stays visible until hideConfirmation hides it
     * again.
     */
    @Override
    public final void showConfirmCostFirstTime(final String insuranceProductName) {
        binding.odometerConfirmationRoot.setVisibility(View.VISIBLE);
        binding.odometerConfirmationText.setText(getString(R.string.ODOMETER_message_confirm_cost_first_time, insuranceProductName));
    }

    @Override
    public final void showConfirmCost(final String odometer, final String insuranceProductName, final String price) {
        binding.odometerConfirmationRoot.setVisibility(View.VISIBLE);
        binding.odometerConfirmationText.setText(getString(R.string.ODOMETER_message_confirm_cost, odometer, insuranceProductName, price));
    }

    @Override
    public final void hideConfirmation() {
        binding.odometerConfirmationRoot.setVisibility(View.GONE);
    }

    /**
     * Appends a digit to the shared value: with 12345 and 6 the value becomes 123456 and true is
     * returned. The result is capped at 9999999 km, so with 1234567 and 8 the attempt 12345678 is
     * rejected, the value is kept and false is returned.
     */
    @Override
    public final boolean onNumberEntered(final int number) {
        boolean result = false;
        final OdometerValue value = presenter.odometerValue;
        final int attemptedResult = value.value * 10 + number;
        if (attemptedResult <= 9999999) {
            value.value = attemptedResult;
            result = true;
        }
        // presenter.view is this activity, so this refreshes odometerTextView; it also runs after
        // a rejection and shows the unchanged value again.
        presenter.view.showOdometer(StringUtils.formatNumber(value.value));
        return result;
    }

    /**
     * Drops the last digit by integer division: 123 becomes 12 and 5 becomes 0; at 0 nothing
     * changes and false is returned.
     */
    @Override
    public final boolean onDelete() {
        boolean result = false;
        final OdometerValue value = presenter.odometerValue;
        if (value.value != INITIAL_VALUE) {
            final int attemptedResult = value.value / 10;
            value.value = attemptedResult;
            result = true;
        }
        presenter.view.showOdometer(StringUtils.formatNumber(value.value));
        return result;
    }
}
