/*
 * Relays the result of a cost-event modification request to a TcoSessionSending, passing errors on
 * unchanged. On success it passes the event's id. When the response carries no event, it logs a
 * warning and passes an empty id, so success is reported either way.
 */
package com.cyvilio.native_tanktaler_android.view.tco.session;

import com.cyvilio.native_tanktaler_android.core.events.listener.CostEventListener;
import com.cyvilio.native_tanktaler_android.core.model.event.EventServerResponse;
import com.cyvilio.native_tanktaler_android.core.requests.ErrorCode;
import com.cyvilio.ryd.utils.RydLog;

class ModifyCostEventListener implements CostEventListener {

  public final TcoSessionSending sending;

  public ModifyCostEventListener(final TcoSessionSending tcoSessionSending) {
    this.sending = tcoSessionSending;
  }

  @Override
  public final void onError(final ErrorCode errorCode) {
    this.sending.onSendingFailed(errorCode);
  }

  @Override
  public final void onSuccess(final EventServerResponse response) {
    String eventId = "";

    if (response != null && response.getThisEvent() != null)
      eventId = response.getThisEvent().getId();
    else
      RydLog.logWarning("Missing created event in response. Can not focus after change.");

    this.sending.onSendingSucceeded(eventId);
  }
}
