/*
 * Card in the eCall flow that shows a car's stored details, offers a color spinner led by an empty
 * hint entry, takes a license plate, and copies color and plate into an ECallSetupSession.
 * onFinishInflate binds the views and builds the color adapter; populate then fills them from the
 * session and from the car looked up by the session's carId; validateInput checks them and
 * writeToSession stores them. Taps on the maker, model, year and fuel fields reach onClick, which
 * needs populate to have set carThingId and setUp to have supplied a delegate.
 */
package com.cyvilio.native_tanktaler_android.view.ecall;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.ecall.ECallSetupSession;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings;
import com.cyvilio.native_tanktaler_android.databinding.EcallCardCarBinding;
import com.cyvilio.native_tanktaler_android.view.profile.carselection.CarDataDialog;
import com.cyvilio.native_tanktaler_android.view.util.HintSpinnerAdapterBuilder;
import com.cyvilio.native_tanktaler_android.view.util.InputValidator;
import com.cyvilio.native_tanktaler_android.view.util.functions.CarViewUtils;
import com.cyvilio.native_tanktaler_android.view.util.views.ValidatingSpinner;
import com.cyvilio.ryd.utils.RydLog;

import java.util.Collections;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ECallCarCard extends CardView implements View.OnClickListener {
  public Delegate delegate;
  public Lazy<CoreModuleThings> coreModuleThings = KoinJavaComponent.b(CoreModuleThings.class);
  public EcallCardCarBinding binding;

  /**
   * Set by populate from the session's carId and read by onClick to decide whether a tap is
   * handled.
   */
  public String carThingId;

  public ECallCarCard(final Context context,
      final AttributeSet attrs) {

    super(context, attrs);
  }

  public void setUp(Delegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void onClick(View v) {
    final CarThing carThing = coreModuleThings.getValue().getCarThing(carThingId);
    // Without a known car the tap is only logged, so no dialog opens.
    if (carThing == null) {
      RydLog.logInfo(this, "Missing carMakeTextView in eCall card! Not reacting on click.");
      return;
    }

    if (null != delegate) {
      // The cast requires the delegate to be an ECallChangeDataFragment; any other Delegate
      // implementation makes this throw ClassCastException.
      final ECallChangeDataFragment fragment = (ECallChangeDataFragment) delegate;
      // Pending card edits are applied before the dialog opens, and the dialog's car id comes from
      // the fragment's session, not from carThingId.
      fragment.applyCardChanges();
      final String carId = fragment.getSetupSession().carId;
      final CarDataDialog dialog = new CarDataDialog();
      final Bundle args = new Bundle();
      args.putString("carThingId", carId);
      dialog.X0(args);
      dialog.f1(fragment.j0(), "DIALOG_TAG_CAD_DATA_DIALOG");
    }
  }

  @Override
  public final void onFinishInflate() {
    super.onFinishInflate();
    binding = EcallCardCarBinding.bind(this);
    setClipToOutline(true);

    final Context context = getContext();
    // With no context the click listeners and the spinner adapter are skipped, but the validator
    // and license plate hint below are still set.
    if (context == null) {
      RydLog.logWarning(this, "Can not init spinners: View not attached to window. Will be re-done then.");
    } else {
      binding.inputCarFuelType.setOnClickListener(this);
      binding.inputCarMaker.setOnClickListener(this);
      binding.inputCarModel.setOnClickListener(this);
      binding.inputCarYear.setOnClickListener(this);

      //Setup the colors spinner
      {
        final HintSpinnerAdapterBuilder builder = new HintSpinnerAdapterBuilder();
        final String[] colors = context.getResources().getStringArray(R.array.ecall_car_colors);
        Collections.addAll(builder.items, colors);
        builder.layoutId = R.layout.row_spinner_select_content;
        final AppCompatSpinner spinner = binding.colorSpinner;
        final ArrayAdapter<CharSequence> adapter = new HintSpinnerAdapterBuilder.HintArrayAdapter(context, builder.layoutId);
        // the first entry is the empty hint
        adapter.add("");
        // Colors follow the hint, so color n of the resource array sits at adapter position n+1; a
        // three-color array gives a count of 4, with positions 1 to 3 as real choices.
        adapter.addAll(builder.items);
        final int dropDownLayoutId = builder.dropDownLayoutId;
        // A non-positive id leaves the adapter's own drop-down layout in place.
        if (dropDownLayoutId > 0) {
          adapter.setDropDownViewResource(dropDownLayoutId);
        }
        spinner.setAdapter(adapter);

        binding.colorSpinner.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener() {
              @Override
              public void onItemSelected(final AdapterView<?> parent,
                  final View view,
                  final int position,
                  final long id) {

                // The hint label is refreshed before the spinner validates the newly selected
                // text, which is trimmed of surrounding spaces.
                updateValidation(ECallCarCard.this);

                binding.colorSpinner.validate(binding.colorSpinner.getSelectedItem().toString().trim());
              }


              @Override
              public void onNothingSelected(final AdapterView<?> parent) {
                updateValidation(ECallCarCard.this);
              }
            });

        final ValidatingSpinner colorSpinner = binding.colorSpinner;
        // Only a HintArrayAdapter is reset to position 0, the empty hint; any other adapter is
        // logged and left as it is.
        if (!(colorSpinner.getAdapter() instanceof HintSpinnerAdapterBuilder.HintArrayAdapter)) {
          RydLog.logWarning("HintSpinnerAdapterBuilder", "Can not set spinner to hint: Wrong adapter class.");
        } else {
          colorSpinner.setSelection(0);
        }
      }
    }

    binding.colorSpinner.setRegExValidator(InputValidator.FIRST_NAME.pattern);
    binding.hintLicensePlate.activate();
  }

  /**
   * Activates the color hint only when a real color is selected; position 0 (the empty hint) or no
   * selection (position -1) deactivates it.
   */
  public static void updateValidation(ECallCarCard container) {
    boolean hasSelection = container.binding.colorSpinner.getSelectedItemPosition() > 0;
    if (hasSelection) {
      container.binding.hintColor.activate();
    } else {
      container.binding.hintColor.deactivate();
    }
  }

  public final void writeToSession(ECallSetupSession session) {
    // The selected entry is stored untrimmed; with the hint selected that is the empty string.
    session.setEditedColor(binding.colorSpinner.getSelectedItem().toString());
    session.setEditedLicensePlate(binding.licensePlateText.getText().toString());
  }

  // Returns true if any input is invalid; an invalid color spinner wobbles.
  public final boolean validateInput() {
    final ValidatingSpinner colorSpinner = binding.colorSpinner;
    boolean isError;
    if (!colorSpinner.valid) {
      colorSpinner.startAnimation(AnimationUtils.loadAnimation(colorSpinner.getContext(), R.anim.wobble));
      isError = true;
    } else {
      isError = false;
    }
    // The non-short-circuit | runs the license plate check even when the color has already failed.
    isError = isError | binding.licensePlateText.hasInvalidInput();
    return isError;
  }

  public final void populate(ECallSetupSession session) {
    // carThingId is stored before the car lookup, so onClick has the id even if pre-filling is
    // aborted below.
    this.carThingId = session.carId;
    final CarThing carThing = coreModuleThings.getValue().getCarThing(session.carId);
    // A missing car aborts before any field, plate and color included, is filled, so they keep
    // their previous contents.
    if (carThing == null) {
      RydLog.logError(this, "Missing carMakeTextView for ecall setup! Pre-filling aborted!");
      return;
    }

    binding.carNickName.setText(carThing.getNickName());
    binding.carAvatar.setAvatar(carThing.getAvatar());
    binding.inputCarMaker.setText(carThing.ymmeAspect().getMaker());
    binding.inputCarModel.setText(carThing.ymmeAspect().getModel());
    binding.inputCarYear.setText(carThing.ymmeAspect().getYearString());
    binding.inputCarFuelType.setText(CarViewUtils.getFuelTypeLabel(carThing.ymmeAspect().getFuelType()));

    binding.licensePlateText.setText(session.getEditedLicensePlate());

    // select the stored color, skipping the hint entry at position 0
    final ValidatingSpinner colorSpinner = binding.colorSpinner;
    final String editedColor = session.getEditedColor();
    final int count = colorSpinner.getAdapter().getCount();
    // Starting at 1 keeps the empty hint from matching an empty stored color; the first equal
    // entry is selected and validated. Example: with entries hint, A, B and a stored B, the loop
    // reaches i = 2 and selects it.
    for (int i = 1; i < count; i++) {
      if (colorSpinner.getAdapter().getItem(i).equals(editedColor)) {
        colorSpinner.setSelection(i);
        colorSpinner.validate(editedColor);
        return;
      }
    }
    // No match, a null stored color included, falls back to the hint entry.
    colorSpinner.setSelection(0);
  }

  /**
   * Declares no methods; onClick still expects the instance to be an ECallChangeDataFragment.
   */
  public interface Delegate {

  }
}
