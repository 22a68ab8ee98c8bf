/*
 * A dialog for picking a whole hour from 0:00 to 23:00. showDialog packs the tag, title and start
 * hour into the fragment arguments. onCreateView wires the buttons and onViewCreated sets up the
 * picker from those arguments. Confirm reports the value and tag to the host activity when it
 * implements OnHourPickedListener, then dismisses.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.gpsAlarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.os.BundleKt;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.databinding.DialogHourPickerBinding;

import kotlin.Pair;

public class HourPickerDialog extends DialogFragment {

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    public DialogHourPickerBinding binding;

    public interface OnHourPickedListener {
        void onHourPicked(int hour, String tag);
    }


    /**
     * The tag is stored in the arguments as well as used as the fragment tag; the argument copy is
     * what confirm reports back.
     */
    public static void showDialog(FragmentManager fragmentManager, String tag, String title, int hours) {
        HourPickerDialog hourPickerDialog = new HourPickerDialog();
        Bundle bundle = BundleKt.bundleOf(
                new Pair<>("EXTRA_KEY_TAG", tag),
                new Pair<>("EXTRA_KEY_TITLE", title),
                new Pair<>("EXTRA_KEY_HOURS", Integer.valueOf(hours)));
        hourPickerDialog.setArguments(bundle);
        hourPickerDialog.show(fragmentManager, tag);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_hour_picker, container, false);

        binding = DialogHourPickerBinding.bind(v);

        binding.hourPickerConfirmButton.setOnClickListener(v1 -> {
            // An activity that does not implement the listener gets no result, but the dialog is
            // still dismissed.
            if ((getActivity() instanceof OnHourPickedListener)) {
                ((OnHourPickedListener) getActivity()).onHourPicked(binding.hourPicker.getValue(), getArguments().getString("EXTRA_KEY_TAG"));
            }
            dismiss();
        });
        binding.hourPickerCancelButton.setOnClickListener(v1 -> dismiss());

        return binding.getRoot();
    }

    @Override public final void onDestroyView() {
        super.onDestroyView();

        // Drops the view references so they are not held past the view's lifetime.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Missing arguments leave the picker unconfigured and the button text unchanged.
        if (arguments == null || arguments.isEmpty() || !arguments.containsKey("EXTRA_KEY_TITLE") || !arguments.containsKey("EXTRA_KEY_HOURS")) {
            return;
        }
        String title = arguments.getString("EXTRA_KEY_TITLE");
        int hours = arguments.getInt("EXTRA_KEY_HOURS");

        // The range is set before the labels and the value so that the 24 labels and the start
        // hour fit the range.
        binding.hourPicker.setMinValue(0);
        binding.hourPicker.setMaxValue(23);
        binding.hourPicker.setWrapSelectorWheel(true);
        String[] hourStrings = new String[24];
        for (int i = 0; i < 24; i++) {
            // Index i is labelled "i:00", so value 9 shows as "9:00".
            hourStrings[i] = i + ":00";
        }
        binding.hourPicker.setDisplayedValues(hourStrings);
        binding.hourPicker.setValue(hours);

        // The title is shown as the confirm button's text.
        binding.hourPickerConfirmButton.setText(title);
    }

}
