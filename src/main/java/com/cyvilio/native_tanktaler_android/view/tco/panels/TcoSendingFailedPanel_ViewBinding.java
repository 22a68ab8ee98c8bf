/*
 * Binds a TcoSendingFailedPanel overlay to an error message text view and to retry and cancel
 * buttons, on top of its superclass bindings. Retry hands off to the session's sending object.
 * Cancel returns the sending state from sendingFailed to input and notifies the sending listener,
 * and unbind releases this class's fields before the superclass ones.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionSending;
import com.cyvilio.ryd.utils.RydLog;

public class TcoSendingFailedPanel_ViewBinding extends ABaseTcoOverlayPanel_ViewBinding {
  public TcoSendingFailedPanel target;

  public View retryView;

  public View cancelView;

  public TcoSendingFailedPanel_ViewBinding(final TcoSendingFailedPanel target, View source) {
    super(target, source);

    this.target = target;

    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.tco_sending_failed_message, "field 'errorMessage'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.send_to_server_retry, "method 'onRetryTapped'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.session.sending.retry();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_to_server_cancel, "method 'onCancelTapped'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        TcoSessionSending sending = target.session.sending;
        // Cancel acts only in the sendingFailed state. In any other state it only logs a warning
        // and leaves both the state and the listener untouched.
        if (sending.state != TcoSessionSending.SendingState.sendingFailed) {
          RydLog.logWarning("Attempted to acknowledge failure when not in failure state. Ignored.");
        } else {
          sending.state = TcoSessionSending.SendingState.input;
          sending.listener.onChanged();
        }
      }
    });
  }

  @Override
  public void unbind() {
    TcoSendingFailedPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorMessage = null;

    retryView.setOnClickListener(null);
    retryView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    // The superclass is released last, the reverse of the constructor, where super ran first.
    super.unbind();
  }
}
