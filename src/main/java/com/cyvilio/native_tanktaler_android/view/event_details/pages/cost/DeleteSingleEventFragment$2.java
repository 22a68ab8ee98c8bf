/*
 * Runnable that deletes the fragment's current cost event through the core events component,
 * passing RecurringEventModificationReach.thisEventOnly as the reach. It hands the fragment over
 * as the listener, so the fragment receives the result callbacks.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.cost;

import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.event.RecurringEventModificationReach;

class DeleteSingleEventFragment$2 implements Runnable {
                public final DeleteSingleEventFragment fragment;

                public DeleteSingleEventFragment$2(DeleteSingleEventFragment fragment) {
                    this.fragment = fragment;
                }

                @Override
                public void run() {
                    Core.instance.events.deleteCostEvent(fragment.eventId,
                            RecurringEventModificationReach.thisEventOnly, fragment);
                }
            }
