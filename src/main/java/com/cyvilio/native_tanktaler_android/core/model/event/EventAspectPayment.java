/*
 * Reads payment data for an Event: the cost items from its extra information and a PaymentType
 * parsed from the event's source trigger type.
 */
package com.cyvilio.native_tanktaler_android.core.model.event;

import com.cyvilio.native_tanktaler_android.core.model.CostItem;

public class EventAspectPayment {

    private final EventExtraInformation information;
    private final Event                 event;


    public static enum PaymentType {

        fastLane    ("FASTLANE"     ),
        order       ("ORDER"        ),
        subscription("SUBSCRIPTION" ),
        feature     ("FEATURE"      ),
        unknown     ("?"            );

        /**
         * Case-insensitive match, so "fastlane" gives fastLane; null or any unmatched text gives
         * unknown.
         */
        public static PaymentType parse(final String input) {
            for (final PaymentType type : PaymentType.values()) if (type.serverName.equalsIgnoreCase(input)) return type;
            return unknown;
        }

        private final String serverName;

        private PaymentType(final String serverName) { this.serverName = serverName; }
    }


    /**
     * Payment aspect of Event.
     *
     * @param event Parent {@link Event} instance.
     */
    public EventAspectPayment(final Event event) {
        this.event    = event;
        // Missing information is replaced by an empty instance, so the getters need no null check
        // on it.
        this.information = event.information != null ? event.information : new EventExtraInformation();
    }

    /**
     * With no items, a new empty array is returned each time and not stored.
     */
    public CostItem[] getPaymentItems() { return this.information.items == null ? new CostItem[0] : this.information.items; }

    public PaymentType    getPaymentType() { return PaymentType.parse(this.event.triggerEventTypeAtSource); }

}
