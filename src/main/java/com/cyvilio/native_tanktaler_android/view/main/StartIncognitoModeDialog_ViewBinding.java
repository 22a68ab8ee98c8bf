/*
 * Binds the dialog's views and click handlers. The constructor looks up each required view in the
 * given root, fills the dialog's fields and attaches debouncing listeners. The OK listener goes to
 * dismiss, start and retry go to startIncognito, and cancel goes to cancel. unbind nulls every
 * field and listener, and it may be called only once.
 */
package com.cyvilio.native_tanktaler_android.view.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class StartIncognitoModeDialog_ViewBinding implements Unbinder {

  /**
   * Set in the constructor and nulled by unbind, which uses it to tell whether bindings are still
   * active.
   */
  public StartIncognitoModeDialog target;

  /**
   * These views are kept so unbind can detach their listeners.
   */
  public View okButton;
  public View startButton;
  public View cancelButton;
  public View retryButton;

  /**
   * Each findRequiredView fails when the id is missing from the layout, and its description string
   * names the field or method involved.
   */
  public StartIncognitoModeDialog_ViewBinding(final StartIncognitoModeDialog target, View view) {

    this.target = target;

    target.progressMessage = Utils.findRequiredViewAsType(view, R.id.progress_message, "field 'progressMessage'", TextView.class);
    target.ecallWarning = Utils.findRequiredView(view, R.id.ecall_warning, "field 'ecallWarning'");
    target.progressLoading = Utils.findRequiredView(view, R.id.progress_loading, "field 'progressLoading'");
    target.progressSuccess = Utils.findRequiredView(view, R.id.progress_success, "field 'progressSuccess'");
    target.progressFailure = Utils.findRequiredView(view, R.id.progress_failure, "field 'progressFailure'");
    target.buttonRowStart = Utils.findRequiredView(view, R.id.btnrow_start_incognito, "field 'buttonRowStart'");
    target.buttonRowRequesting = Utils.findRequiredView(view, R.id.btnrow_starting_incognito, "field 'buttonRowRequesting'");

    // The success row is both a field and the OK click target, so a tap anywhere on the row
    // dismisses the dialog.
    View button = Utils.findRequiredView(view, R.id.btnrow_success_incognito, "field 'buttonRowSuccess' and method 'onOkTapped'");
    target.buttonRowSuccess = button;

    this.okButton = button;
    // DebouncingOnClickListener suppresses rapid repeat clicks.
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });

    target.buttonRowFailure = Utils.findRequiredView(view, R.id.btnrow_failed_incognito, "field 'buttonRowFailure'");

    // Start and retry both call startIncognito, whose state guard only sends a request from
    // not_yet or failed.
    button = Utils.findRequiredView(view, R.id.btn_start_incognito, "method 'onStartIncognitoTapped'");
    this.startButton = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startIncognito();
      }
    });

    button = Utils.findRequiredView(view, R.id.btn_cancel, "method 'onCancelTapped'");
    this.cancelButton = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Dialog.cancel works even though setCancelable is false; that flag only governs the back
        // key.
        target.cancel();
      }
    });

    button = Utils.findRequiredView(view, R.id.btn_retry, "method 'onBtnRetryTapped'");
    this.retryButton = button;
    button.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startIncognito();
      }
    });
  }

  @Override
  public void unbind() {
    StartIncognitoModeDialog target = this.target;
    // A second unbind throws here, because the first call has already nulled target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.progressMessage = null;
    target.ecallWarning = null;
    target.progressLoading = null;
    target.progressSuccess = null;
    target.progressFailure = null;
    target.buttonRowStart = null;
    target.buttonRowRequesting = null;
    target.buttonRowSuccess = null;
    target.buttonRowFailure = null;

    // Detaching the listeners drops the anonymous listeners, which hold a reference to target.
    this.okButton.setOnClickListener(null);
    this.okButton = null;
    this.startButton.setOnClickListener(null);
    this.startButton = null;
    this.cancelButton.setOnClickListener(null);
    this.cancelButton = null;
    this.retryButton.setOnClickListener(null);
    this.retryButton = null;
  }
}
