/*
 * Starts the cost event deletion through the core's events object. It passes the fragment's event
 * id and chosen reach, and the fragment itself as the DeleteEventListener that receives onDeleted
 * or onDeleteFailed.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.cost;

import com.cyvilio.native_tanktaler_android.core.Core;

class DeleteRecurringEventRunnable implements Runnable {

  public final DeleteRecurringEventFragment fragment;


  public DeleteRecurringEventRunnable(final DeleteRecurringEventFragment deleteRecurringEventFragment) {
    fragment = deleteRecurringEventFragment;
  }

  @Override
  public final void run() {
    Core.instance.events.deleteCostEvent(fragment.eventId, fragment.selectedReach, fragment);
  }

}
