package com.cyvilio.native_tanktaler_android.core.model.event;

import com.cyvilio.native_tanktaler_android.core.model.PriceCurrency;
import com.cyvilio.native_tanktaler_android.core.model.PriceEntity;

public class EventAspectNotice {

    private final EventExtraInformation information;

    /**
     * Accessor for event infos when its top-level category is <b>notice</b>.
     *
     * @param event Parent event instance.
     */
    public EventAspectNotice(final Event event) {
        // A missing information block gives an empty one, so the odometer readings and the cost
        // all return null.
        this.information = event.information != null ? event.information : new EventExtraInformation();
    }

    /**
     * Get the new Car odometer reading.
     *
     * @return Reading in km; null if not applicable.
     */
    public Long getNewOdometerKM() { return this.information.newOdoCarM == null ? null : Math.round(this.information.newOdoCarM / 1000); }

    /**
     * Get the cost for the odometer update.
     *
     * @return Cost; null if not applicable.
     */
    public PriceEntity getOdometerUpdateCost() {
        // Only when a pay-as-you-drive euro price exists. The price is cut to a whole number
        // before parse applies the Euro fraction digits, e.g. 2.9 becomes 2.
        if (this.information.payAsYouDrive != null && this.information.payAsYouDrive.priceEuro != null) {
            final PriceCurrency cur = PriceCurrency.Euro;
            return PriceEntity.parse(this.information.payAsYouDrive.priceEuro.longValue(), cur.getFractionDigits(), cur.getCurrency());
        }
        return null;
    }

    /**
     * Get the old Car odometer reading.
     *
     * @return Reading in km; null if not applicable.
     */
    public Long getOldOdometerKM() { return this.information.oldOdoCarM == null ? null : Math.round(this.information.oldOdoCarM / 1000); }

}
