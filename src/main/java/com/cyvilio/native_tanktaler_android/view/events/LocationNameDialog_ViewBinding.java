/*
 * Binds a LocationNameDialog to its views and wires up its input handlers. The name field submits
 * through the dialog when the keyboard action fires, the add button submits the same way, and a
 * tap on the dialog container cancels only while the dialog is cancelable. The restart button
 * turns the error view back into the input view. unbind clears the dialog's view fields, detaches
 * every listener and may run only once.
 */
package com.cyvilio.native_tanktaler_android.view.events;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.views.ValidatingTextView;
import com.cyvilio.ryd.utils.RydLog;

public class LocationNameDialog_ViewBinding implements Unbinder {

  public LocationNameDialog target;

  /**
   * The views with listeners, kept so unbind can detach them.
   */
  public View outsideView;
  public View addView;
  public View restartView;
  public View nameInputView;

  public LocationNameDialog_ViewBinding(final LocationNameDialog target, View source) {

    this.target = target;

    View view;
    target.containerInput = Utils.findRequiredView(source, R.id.container_input, "field 'containerInput'");

    view = Utils.findRequiredView(source, R.id.add_new_location_et_name, "field 'editNewLocationName' and method 'onInputReturn'");
    // The same view is bound as the field and used for the editor action.
    target.editNewLocationName = Utils.castView(view, R.id.add_new_location_et_name, "field 'editNewLocationName'", ValidatingTextView.class);
    nameInputView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // A soft-keyboard action arrives with a null event; a hardware key sends both down and up
        // events, so only the up event submits, once.
        if (event == null || (event.getAction() == KeyEvent.ACTION_UP)) {
          RydLog.logDebug(target, "TRIGGER");
          target.submitNewLocationName();
        }
        // Returning true consumes every editor action, including the down events that are filtered
        // out above.
        return true;
      }
    });

    target.listView = Utils.findRequiredViewAsType(source, R.id.locations_list, "field 'listView'", ListView.class);
    target.containerUpdating = Utils.findRequiredView(source, R.id.container_updating, "field 'containerUpdating'");
    target.containerError = Utils.findRequiredView(source, R.id.container_error, "field 'containerError'");

    view = Utils.findRequiredView(source, R.id.container_dialog, "method 'tapOutside'");
    outsideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // While a name update is running, cancelable is false and outside taps are ignored.
        if (target.cancelable) {
          target.cancel();
        }
      }
    });

    view = Utils.findRequiredView(source, R.id.add_button, "method 'addNewLocationTapped'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitNewLocationName();
      }
    });

    view = Utils.findRequiredView(source, R.id.btnRestart, "method 'btnRestartPressed'");
    restartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Returns from the error view to the input view. Clearing focus first makes requestFocus
        // take effect again.
        target.containerInput.setVisibility(View.VISIBLE);
        target.containerError.setVisibility(View.GONE);
        target.editNewLocationName.clearFocus();
        target.editNewLocationName.requestFocus();
      }
    });

  }

  @Override
  public void unbind() {

    LocationNameDialog target = this.target;
    // The target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.containerInput = null;
    target.editNewLocationName = null;
    target.listView = null;
    target.containerUpdating = null;
    target.containerError = null;

    ((TextView) nameInputView).setOnEditorActionListener(null);
    nameInputView = null;

    outsideView.setOnClickListener(null);
    outsideView = null;

    addView.setOnClickListener(null);
    addView = null;

    restartView.setOnClickListener(null);
    restartView = null;

  }

}
