/*
 * Runnable that asks the core events component to delete the fragment's current event, passing the
 * fragment so it receives the deletion result callbacks.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.cost;

import com.cyvilio.native_tanktaler_android.core.Core;

    class DeleteSingleEventFragment$1 implements Runnable {
        public final DeleteSingleEventFragment fragment;

        public DeleteSingleEventFragment$1(DeleteSingleEventFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            Core.instance.events.deleteEvent(fragment.eventId, fragment);
        }
    }
