/*
 * Maps the raw trigger strings of the parent Event to a TriggerEventType, and that type to one of
 * four TopLevelCategory values used for filtering. getEventType parses once and caches the result;
 * for an external account transaction with a non-empty source type, the source type decides
 * instead. getCategory builds on getEventType and caches as well, so both keep reflecting the
 * Event fields as they were at the first call.
 */
package com.cyvilio.native_tanktaler_android.core.model.event;

import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeFilter;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.ryd.utils.RydLog;

public class EventAspectFiltering {

    /**
     * Each constant carries the exact server string it is matched against, compared
     * case-sensitively.
     */
    public static enum TriggerEventType {

        fuel_top_up                 ( "FUEL_TOP_UP"                     ),
        trip_state                  ( "TRIP_STATE"                      ),
        manual_dongle_pairing       ( "MANUAL_DONGLE_PAIRING"           ),
        dongle_in                   ( "DONGLE_IN"                       ),
        dongle_out                  ( "DONGLE_OUT"                      ),
        external_account_transaction( "EXTERNAL_ACCOUNT_TRANSACTION"    ),

        user_added                  ( "USER_ADDED"                      ),
        user_removed                ( "USER_REMOVED"                    ),
        password_new                ( "RESET_PASSWORD"                  ),

        battery_low                 ( "BATTERY_LOW"                     ),
        battery_high                ( "BATTERY_HIGH"                    ),

        car_added                   ( "CAR_ADDED"                       ),
        car_removed                 ( "CAR_REMOVED"                     ),

        topup_reminder              ( "TOP_UP_REMINDER"                 ),
        payment                     ( "PAYMENT"                         ),



        odoUpdateUser               ( "USER_ODO_UPDATE"                 ),
        odoUpdateObd                ( "OBD_ODO_UPDATE"                  ),


        dtc                         ( "DIAGNOSTIC_TROUBLE_CODE"         ),
        cost                        ( "COST"                            ),
        other                       ( "OTHER"                           ),

        /**
         * Fallback for any unmatched string, including null.
         */
        unknown                     ( "?"                               );


        // == STATICS ======================================================================================================================================================

        public static TriggerEventType from(final String serverType) {
            // Linear scan with String.equals, so a null serverType matches nothing and ends in the
            // warning and unknown.
            for (final TriggerEventType type : TriggerEventType.values()) if (type.serverString.equals(serverType)) return type;
            RydLog.logWarning("Event.TriggerEventType", "Unknown event type: " + serverType);
            return unknown;
        }


        // == CONTENTS =====================================================================================================================================================

        public final String serverString;

        private TriggerEventType(final String serverString) { this.serverString = serverString; }
    }

    /**
     * Derived only from the trigger type, through findCategoryForType.
     */
    public static enum TopLevelCategory {
        trip,
        cost,
        warning,
        notice
    }


    private final Event             event;
    private       TopLevelCategory  cachedCategory;
    private       TriggerEventType  cachedTriggerEventType;


    /**
     * Filtering aspect of the Event.
     *
     * @param event Parent event instance.
     */
    public EventAspectFiltering(final Event event) {
        super();
        this.event = event;
    }


    /**
     * Event filtering.
     *
     * @return The top-level category of the Event, i.e. 'warning', 'notice', 'trip' or 'cost'.
     */
    public TopLevelCategory getCategory() {
        // Computed from getEventType on first call, so a category read also fixes the cached type.
        if (this.cachedCategory == null)    this.cachedCategory = findCategoryForType(getEventType());
        return this.cachedCategory;    }

    /**
     * Event filtering.
     *
     * @return The event's type.
     */
    public TriggerEventType getEventType() {
        // cache single operations
        if      (this.cachedTriggerEventType != null )    return this.cachedTriggerEventType;
        // read (and for external account transactions, maybe do so again from the source type)
        else {
            this.cachedTriggerEventType = TriggerEventType.from(this.event.triggerEventType);
            // E.g. "EXTERNAL_ACCOUNT_TRANSACTION" with source "PAYMENT" gives payment; an empty
            // source keeps external_account_transaction; a source that matches nothing gives
            // unknown, not the external type.
            if (this.cachedTriggerEventType == TriggerEventType.external_account_transaction && ! StringUtils.isEmpty(this.event.triggerEventTypeAtSource)) {
                this.cachedTriggerEventType = TriggerEventType.from(this.event.triggerEventTypeAtSource);
            }
        }

        return this.cachedTriggerEventType;
    }

    /**
     * @return The event's raw type together with its raw source type.
     */
    public String getRawEventTypeString() {
        // Null fields print as "null", e.g. "COST(source: null)".
        return this.event.triggerEventType +
                "(source: " +
                this.event.triggerEventTypeAtSource +
                ")";
    }


    /**
     * The first filter that matches wins, checked in the order trip, cost, warning; every other
     * type, unknown included, becomes notice.
     */
    private static TopLevelCategory findCategoryForType(final TriggerEventType type) {
        if      (TypeFilter.trip        .matches(type) )    return TopLevelCategory.trip;
        else if (TypeFilter.costCategory.matches(type) )    return TopLevelCategory.cost;
        else if (TypeFilter.warningCategory.matches(type))  return TopLevelCategory.warning;
        else                                                return TopLevelCategory.notice;
    }
}
