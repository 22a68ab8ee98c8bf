/*
 * Turns a view click into one of several dialog-fragment calls, chosen by the mode fixed at
 * construction. Modes 0 and 1 call S(true, false) on the RydDialogFragment and then run its
 * positive or negative button action. Mode 2 calls S(true, false) only when r0 is set. Any other
 * mode treats the dialog as a MaterialDatePicker and calls V(). The stored dialog must match the
 * type cast for its mode, or the click throws ClassCastException.
 */
package app.dialogs;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.cyvilio.ui_library.dialogs.RydDialogFragment;

public final class DialogClickListener implements View.OnClickListener {
  public final int mode;
  public final DialogFragment dialog;

  public DialogClickListener(DialogFragment dialogFragment, int mode) {
    this.mode = mode;
    this.dialog = dialogFragment;
  }

  @Override
  public final void onClick(View view) {
    DialogFragment dialogFragment = this.dialog;
    switch (this.mode) {
      default: {
        MaterialDatePicker materialDatePicker = (MaterialDatePicker)dialogFragment;
        materialDatePicker.V();
        throw null;
      }
      case 2: {
        RydDialogFragment.Companion companion = RydDialogFragment.companion;
        DialogFragment cancelableDialog = (RydDialogFragment)dialogFragment;
        // When r0 is false the click returns without calling S, so mode 2 can be a no-op.
        if (!cancelableDialog.r0) return;
        cancelableDialog.S(true, false);
        return;
      }
      case 1: {
        RydDialogFragment.Companion companion = RydDialogFragment.companion;
        RydDialogFragment negativeDialog = (RydDialogFragment)dialogFragment;
        negativeDialog.S(true, false);
        negativeDialog.negativeButtonAction.invoke();
        return;
      }
      // Mode 0 falls out of the switch into the positive-button path below.
      case 0: 
    }
    RydDialogFragment.Companion companion = RydDialogFragment.companion;
    RydDialogFragment positiveDialog = (RydDialogFragment)dialogFragment;
    positiveDialog.S(true, false);
    positiveDialog.positiveButtonAction.invoke();
  }

}
