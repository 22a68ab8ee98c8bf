/*
 * Relays the result of a cost-event creation request to a TcoSessionSending. Errors are passed on
 * unchanged, and a success passes on the created event's id.
 */
package com.cyvilio.native_tanktaler_android.view.tco.session;

import com.cyvilio.native_tanktaler_android.core.events.listener.CostEventListener;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventServerResponse;
import com.cyvilio.native_tanktaler_android.core.requests.ErrorCode;
import com.cyvilio.ryd.utils.RydLog;

class CreateCostEventListener implements CostEventListener {

  public final TcoSessionSending sending;

  public CreateCostEventListener(final TcoSessionSending tcoSessionSending) {
    this.sending = tcoSessionSending;
  }

  @Override
  public final void onError(final ErrorCode errorCode) {
    this.sending.onSendingFailed(errorCode);
  }

  @Override
  public final void onSuccess(final EventServerResponse response) {

    if (response != null && response.getThisEvent() != null) {
      final Event thisEvent = response.getThisEvent();

      this.sending.onSendingSucceeded(thisEvent.getId());
    }
    else {
      RydLog.logError("No created event for cost event creation received. Investigate!");
      // This still counts as a success, so the session reaches sendingSuccess with an empty id
      // instead of staying in the sending state.
      this.sending.onSendingSucceeded("");
    }
  }
}
