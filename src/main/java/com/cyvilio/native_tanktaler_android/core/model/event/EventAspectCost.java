package com.cyvilio.native_tanktaler_android.core.model.event;

import com.cyvilio.native_tanktaler_android.core.model.CostItem;
import com.cyvilio.native_tanktaler_android.core.model.MtskPriceData;
import com.cyvilio.native_tanktaler_android.core.model.PriceCurrency;
import com.cyvilio.native_tanktaler_android.core.model.PriceEntity;
import com.cyvilio.ryd.utils.ArrayUtils;
import com.cyvilio.ryd.utils.RydLog;

/**
 * Cost view of an event. A missing information or cost block is replaced by an empty one, so the
 * getters need no null checks on them.
 */
public class EventAspectCost {

    /**
     * Each category accepts one or more server strings; the first one is the string sent back.
     */
    public static enum CostType {

        /**
         * Both strings parse to fuel_up; FUEL_TOP_UP is the one sent.
         */
        fuel_up     ("FUEL_TOP_UP", "FUEL_UP"       ),
        parking     ("PARKING"                      ),
        care        ("CAR_CARE"                     ),
        tires_parts ("CAR_PARTS"                    ),
        garage      ("REPAIR"                       ),
        tax         ("TAX"                          ),
        insurance   ("INSURANCE"                    ),
        leasing     ("LEASING"                      ),
        other       ("MISC"                         );

        public static CostType parse(final String input) {
            // An unmatched string falls back to other.
            for (final CostType type : CostType.values()) if (ArrayUtils.contains(input, type.serverStrings)) return type;
            RydLog.logDebug("CostType", "No cost category found to match "+input + ". Fallback to 'other'");
            return other;
        }


        public final String[] serverStrings;

        private CostType(final String... serverStrings) { this.serverStrings = serverStrings; }

        public String getSendServerString() { return this.serverStrings[0]; }
    }

    public static enum RecurrenceType {

        never      ("NO"         ),
        weekly     ("WEEKLY"     ),
        monthly    ("MONTHLY"    ),
        quarterly  ("QUARTERLY"  ),
        yearly     ("YEARLY"     );

        public static RecurrenceType parse(final String input) {
            // Exact, case-sensitive match. equals is called on the constant, so null input yields
            // never.
            for (final RecurrenceType type : RecurrenceType.values()) if (type.serverString.equals(input)) return type;
            RydLog.logDebug("RecurrenceType", "No recurrence found to match "+input + ". Fallback to 'never'");
            return never;
        }


        public final String serverString;

        private RecurrenceType(final String serverString) {
            this.serverString = serverString;
        }
    }


    /**
     * One shared instance, returned for every event with no item or an unparseable total.
     */
    private static final PriceEntity EMPTY_COST_ITEM = PriceEntity.buildEmptyPriceFromPriceCurrency(PriceCurrency.EuroDeciCent);

    private final EventExtraInformation information;
    private final EventExtraInformation.Cost cost;
    private final Event                  event;
    private CostType cachedCostType = null;


    /**
     * Cost aspect of Event.
     *
     * @param event Parent {@link Event} instance.
     */
    public EventAspectCost(final Event event) {
        this.event    = event;
        // These fallback objects belong to this aspect only; they are not written back into the
        // event.
        this.information = event.information != null ? event.information : new EventExtraInformation();
        this.cost    = this.information.cost  != null ? this.information.cost : new EventExtraInformation.Cost();
    }


    // == APIS ==========================================================================================================================================================

    public CostType getCostType() {
        // Cached after the first call, so a later change to the event's type or category is not
        // reflected.
        if (this.cachedCostType == null) {
            // fuel top-up is a special case...
            if (this.event.filterAspect().getEventType() == EventAspectFiltering.TriggerEventType.fuel_top_up)   this.cachedCostType = CostType.fuel_up;
            else                                                                                                 this.cachedCostType = CostType.parse(this.cost.category);
        }
        return this.cachedCostType;
    }

    /**
     * Get the description of the Cost.
     *
     * @return Description of the cost item; null if no item is present.
     */
    public String getDescription() {
        return this.cost.item == null ? null : this.cost.item.getDescription();
    }

    /**
     * Get the grand total of the Cost.
     *
     * @return Grand total of the Cost; EUR/zero if no item was present or if price parsing failed.
     */
    public PriceEntity getGrandTotal() {
        final CostItem item = this.cost.item;
        if (item == null) { RydLog.logInfo("No cost.item. Grand total read as 0."); return EMPTY_COST_ITEM; }
        // The item's own currency decides the fraction digits for the total.
        final PriceCurrency cur   = PriceCurrency.fromPriceCurrencyString(item.getCurrency());
        final PriceEntity   total = PriceEntity.parse(this.cost.item.getTotalPrice(), cur.getFractionDigits(), cur.getCurrency());
        if (total == null) { RydLog.logInfo("Could not parse price. Grand total read as 0."); return EMPTY_COST_ITEM; }
        else                return total;
    }

    /**
     * Get the amount billed as "Pay-As-You-Drive".
     *
     * @return PAYD cost in Euro; null if no PAYD was billed.
     */
    public Double getPayAsYouDriveCost() {
        // Null means no pay-as-you-drive entry was present.
        return this.information.payAsYouDrive == null ? null : this.information.payAsYouDrive.priceEuro;
    }

    /**
     * Get the recurrence specified for the Cost.
     *
     * @return The {@link RecurrenceType} set; 'never' if no recurrence is present.
     */
    public RecurrenceType getRecurrenceType() {
        // A missing recurrence and an unrecognised period both give never.
        return this.cost.recurrence == null ? RecurrenceType.never : RecurrenceType.parse(this.cost.recurrence.period);
    }

    public MtskPriceData getMTSKPricePerLiterData() {
        return this.information.priceData;
    }

    public String getNotice() { return this.cost.notes; }

    /**
     * Get all pictures for display.
     * <p/>
     * Loaded from the internal Aspect of the containing Event.
     *
     * @return Pictures of the Cost.
     */
    public TcoPicture[] getPictures() { return this.event.internalAspect().getCombinedPicturesArray(); }

}
