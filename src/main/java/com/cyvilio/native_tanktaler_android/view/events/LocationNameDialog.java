/*
 * A dialog for naming a trip's location, either by typing a new name or by tapping a saved name.
 * The host sets location, eventId and originalName before show(). onStart reloads the saved names,
 * registers for user changes and dismisses the dialog when the location is missing or invalid. A
 * submitted name is trimmed; if it equals the original name the dialog simply closes, otherwise
 * the dialog locks, shows the updating view and asks the user module to assign the name. The
 * callbacks then dismiss the dialog on success or show the error view on failure.
 */
package com.cyvilio.native_tanktaler_android.view.events;

import android.app.Dialog;
import android.os.Bundle;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.listeners.IUserListener;
import com.cyvilio.native_tanktaler_android.core.model.Location;
import com.cyvilio.native_tanktaler_android.core.user.CoreModuleUser;
import com.cyvilio.native_tanktaler_android.view.util.InputValidator;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;
import com.cyvilio.native_tanktaler_android.view.util.views.ValidatingTextView;
import com.cyvilio.ryd.ui_library.RydDialogFragment;
import com.cyvilio.ryd.utils.RydLog;

/**
 *
 * Dialog to assign a name to a location.
 *
 **/

public class LocationNameDialog
    extends Dialog
    implements
    CoreModuleUser.IAssignLocationNameListener,
    LocationNameDialogListener,
    IUserListener {


  @BindView(R.id.container_input)
  public View containerInput;

  @BindView(R.id.add_new_location_et_name)
  public ValidatingTextView editNewLocationName;

  @BindView(R.id.locations_list)
  public ListView listView;

  @BindView(R.id.container_updating)
  public View containerUpdating;

  @BindView(R.id.container_error)
  public View containerError;


  /**
   * Lists the saved names and reports taps back to this dialog, which serves as its listener.
   */
  public NameSelectAdapter nameAdapter;
  public String locationType;
  /** The trip whose location is named; set by the host before show(). */
  public String eventId;
  /**
   * Must be non-null and valid by the time the dialog starts, or onStart dismisses it.
   */
  public Location location = null;
  /**
   * The name the location has now. Submitting the same trimmed text closes the dialog without a
   * request.
   */
  public String originalName = "";

  public String pendingName = "";
  /**
   * Mirrors the Dialog's cancelable flag so the outside-tap handler can check it; the
   * setCancelable override keeps the two in sync.
   */
  public boolean cancelable = true;


  //----------------------------------------------------------------------------------------------


  public LocationNameDialog(final Context activityContext) {

    super(activityContext);

    // The no-title window feature has to be requested before setContentView, which Android
    // requires.
    super.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // A transparent window background, so only the drawn layout is visible.
    super.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    super.getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    super.setContentView(R.layout.dialog_location_name);
    cancelable = true;
    super.setCancelable(true);
    // Binding happens after setContentView, so the annotated views can be found.
    ButterKnife.bind(this);

    nameAdapter = new NameSelectAdapter(activityContext, this);
    listView.setAdapter(nameAdapter);

    // The pattern decides whether isEffectivelyValid accepts the typed name.
    editNewLocationName.setRegExValidator(InputValidator.LOCATION_NAME.pattern);

  }


  //----------------------------------------------------------------------------------------------


  @Override
  public void onUserChanged() {

    // A user change can arrive before the adapter exists, so the reload is skipped in that case.
    if (nameAdapter == null) {
      return;
    }

    nameAdapter.reloadNames();

  }


  /**
   * Makes the dialog cancelable again and swaps the updating view for the error view. The input
   * stays hidden until the restart button brings it back.
   */
  public void showErrorState() {

    cancelable = true;
    super.setCancelable(true);

    containerError.setVisibility(View.VISIBLE);
    containerUpdating.setVisibility(View.GONE);

    ViewUtils.hideKeyboard(getContext(), editNewLocationName);

  }


  @Override
  public void onStart() {

    nameAdapter.reloadNames();
    super.onStart();
    // Registered here and removed in onStop, so user changes only reach the dialog while it is
    // started.
    Core.instance.registry.userListeners.add(this);

    editNewLocationName.clearFocus();
    editNewLocationName.requestFocus();

    // The check comes after registering, so an invalid location still dismisses a dialog that was
    // started and registered.
    if (location == null || !location.isValid()) {
      RydLog.logWarning(this, "No or bad location! Fallback: Dismissing the dialog.");
      this.dismiss();
    }

  }


  @Override
  public void onStop() {

    super.onStop();
    Core.instance.registry.userListeners.remove(this);

  }


  @Override
  public void setCancelable(final boolean p_cancelable) {

    this.cancelable = p_cancelable;
    super.setCancelable(p_cancelable);

  }


  //----------------------------------------------------------------------------------------------


  public final void submitNewLocationName() {

    // Invalid text is ignored without feedback here; the field shows its own validation.
    if (editNewLocationName.isEffectivelyValid()) {
      assignLocationName(editNewLocationName.getText().toString());
    }

  }


  public final void assignLocationName(
      final String newName) {

    // Trimming happens before the comparison, so for example " Home " against an original "Home"
    // just closes the dialog.
    final String newNameTrimmed = newName.trim();

    ViewUtils.hideKeyboard(getContext(), editNewLocationName);

    // no change
    if (newNameTrimmed.equals(originalName)) {

      dismiss();
      return;

    }


    // Cancel is locked while the request runs. onAssignSucceeded dismisses the dialog and
    // onAssignFailed unlocks it through showErrorState.
    cancelable = false;
    super.setCancelable(false);
    containerUpdating.setVisibility(View.VISIBLE);
    containerInput.setVisibility(View.GONE);

    final CoreModuleUser userModule = Core.instance.userModule;
    // Without a location no request is sent and only a warning is logged (the user module does the
    // same without a user).
    if (location == null) {
      RydLog.logWarning(userModule, "Missing location! Assigning of loc name aborted.");
    } else {
      // This dialog is passed as the callback for the success and failure result.
      userModule.assignLocationName(eventId, location, newNameTrimmed, this);
    }

  }


  @Override
  public void onAssignSucceeded() {
    Toast.makeText(getContext(), R.string.EVENTS_toast_assign_name_success, Toast.LENGTH_SHORT).show();
    dismiss();
  }


  @Override
  public void onAssignFailed() {
    showErrorState();
  }


  /** A saved name tapped in the list is assigned. */
  @Override
  public void onNameSubmitted(final String name) {
    assignLocationName(name);
  }


  @Override
  public boolean isCurrentName(final String name) {
    // The name is compared exactly, with no trimming, unlike assignLocationName.
    return originalName.equals(name);
  }


  /**
   * A saved name's remove button: asks to remove it from the user's names; the host activity acts
   * on the confirmation (tag DIALOG_TAG_REMOVE_NAME_IN_NAME_DIALOG).
   */
  @Override
  public void onNameSelected(final String name) {
    final Bundle arguments = new Bundle();
    arguments.putString("DIALOG_REMOVE_NAME_LOCATION_ARG_LOCATION_NAME", name);
    // The owner activity has to be a FragmentActivity, because the confirmation is shown through
    // its support fragment manager.
    RydDialogFragment.Companion.newInstance(true, null, R.string.GENERAL_text_caution,
        getContext().getString(R.string.EVENTS_dialog_confirm_delete_location_name, name), null, null,
        null, R.string.EVENTS_dialog_btn_delete_place_name_all, arguments,
        null, R.string.GENERAL_btn_cancel, null, "DIALOG_TAG_REMOVE_NAME_IN_NAME_DIALOG")
        .show(((FragmentActivity) getOwnerActivity()).getSupportFragmentManager(), "DIALOG_TAG_REMOVE_NAME_IN_NAME_DIALOG");
  }

}
