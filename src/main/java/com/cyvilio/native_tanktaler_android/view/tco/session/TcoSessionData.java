/*
 * Holds the editable values of a session's cost entry (amount, liters, price per liter, odometer,
 * time, texts and pictures) and keeps amount, liters and price per liter consistent.
 * loadFromArguments fills the fields from the event named in the arguments and picks the car.
 * setPriceAmount is the entry point for amount edits: it stores the value, marks it as a manual
 * entry, runs recalculatePrice and notifies the session's listeners. recalculatePrice decides
 * which of the three values to derive from the flags priceIsDerived, manualEntry and litersMode.
 */
package com.cyvilio.native_tanktaler_android.view.tco.session;

import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.MtskPriceData;
import com.cyvilio.native_tanktaler_android.core.model.PriceCurrency;
import com.cyvilio.native_tanktaler_android.core.model.PriceEntity;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.core.model.event.RecurringEventModificationReach;
import com.cyvilio.native_tanktaler_android.core.model.event.TcoPicture;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectYmme;
import com.cyvilio.native_tanktaler_android.core.model.user.User;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.tco.TcoActivityIntentCreator;
import com.cyvilio.ryd.utils.RydLog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;

public class TcoSessionData {

    public final TcoSession session;

    /**
     * Field initializers run before this body, so currency starts as EuroDeciCent and price as
     * zero Euro; with a logged-in user, both are replaced by the user's default currency and a
     * zero price in it.
     */
    public TcoSessionData(final TcoSession superSession) {
        this.session = superSession;

        final User user = Core.instance.userModule.getUser();

        if (user == null) {
            RydLog.logInfo("No user when creating tco session. Just logged out? No values will be preset from user.");
        } else {
            this.currency = user.getDefaultPriceCurrency();
            this.price = PriceEntity.parse(0L, this.currency.getFractionDigits(), this.currency.getCurrency());
        }
    }

    // region Properties

    public String thingId = "";

    public String eventId;

    public String lastEventId;

    public boolean manualEntry = false;

    public EventAspectCost.CostType costType;

    /**
     * Kept as the unscaled value of the amount in the currency's fraction digits:
     * loadFromArguments takes it from unscaledValue, and computePrice rebuilds the entity from it.
     */
    public long priceAmount;

    /**
     * Liters times 100, e.g. 31.25 liters is stored as 3125.
     */
    public int fuelAmountHundredths;

    public PriceCurrency currency = PriceCurrency.EuroDeciCent;

    /** <code>true</code> wenn Liter aktiv selektiert, <code>false</code> wenn Kosten aktiv selektiert. */
    public boolean litersMode = false;

    /**
     * Whole kilometers, rounded from meters when loaded from an event.
     */
    public int odometerKm;

    public enum ToppedUpState {
        notChosen,
        toppedUp,
        notToppedUp,
    }

    public ToppedUpState toppedUpState = ToppedUpState.notChosen;

    /**
     * True while the price per liter is computed from amount and liters; set to false only when a
     * matching per-liter price is loaded from the event.
     */
    public boolean priceIsDerived = true;

    public PriceEntity price = PriceEntity.parse(0L, PriceCurrency.Euro.getFractionDigits(), PriceCurrency.Euro.getCurrency());

    public long timestamp = System.currentTimeMillis();

    public enum TimeSource {
        event,
        manual
    }

    public TimeSource timeSource = TimeSource.event;

    public EventAspectCost.RecurrenceType recurrenceType = EventAspectCost.RecurrenceType.never;

    public String description = "";

    public String notice = "";

    public RecurringEventModificationReach recurringModificationReach = RecurringEventModificationReach.notChosen;

    public final ArrayList<TcoPicture> pictures = new ArrayList<>();

    public String secondaryText;

    public String manualDescription;

    public String sourceLabel;

    public TcoSessionData sessionCopy;

    // endregion


    // region Helper

    public final PriceEntity computePrice() {
        // Builds a new entity on each call from priceAmount and the current currency's fraction
        // digits.
        return PriceEntity.parse(this.priceAmount, this.currency.getFractionDigits(), this.currency.getCurrency());
    }

    public final void recalculatePrice() {
        final BigDecimal cents = this.computePrice().getAmount();

        // price per liter used as base for computation, falls back to 0.001 if unset or zero
        final BigDecimal priceVal = this.price.getAmount() != null && this.price.getAmount().compareTo(BigDecimal.ZERO) != 0
                ? this.price.getAmount()
                : BigDecimal.ONE.movePointLeft(3);

        // update liters
        if (!this.priceIsDerived && this.manualEntry && !this.litersMode) {
            // Liters follow the amount when it was typed in cost mode and the price per liter is
            // fixed; the quotient has scale 2 and rounds up, so 50.00 / 1.60 gives 31.25 (3125)
            // and 10.00 / 3 gives 3.34 (334).
            this.fuelAmountHundredths = cents.divide(priceVal, 2, RoundingMode.CEILING).unscaledValue().intValue();
        }

        // update price amount
        if (!this.priceIsDerived && !this.manualEntry && this.litersMode) {
            // The amount follows liters when liters mode is active, nothing was typed into the
            // amount and the price per liter is fixed.
            final BigDecimal liters = BigDecimal.valueOf(this.fuelAmountHundredths, 2);
            final PriceEntity thisPrice = new PriceEntity(liters.multiply(priceVal), this.price.getPrecision(), this.price.getCurrency());

            // longValue drops any fraction, so 31.25 liters at 1.599 (49.96875) gives 49.
            final Long cost = thisPrice.getAmount().longValue();
            this.priceAmount = cost != null ? cost : 0L;
        }

        // update price per liter
        if (this.priceIsDerived || this.manualEntry && this.litersMode) {
            BigDecimal divisor = BigDecimal.valueOf(this.fuelAmountHundredths, 2);
            if (divisor.compareTo(BigDecimal.ZERO) == 0) {
                // Zero liters use 0.001 as the divisor, so the division cannot fail.
                divisor = BigDecimal.ONE.movePointLeft(3);
            }
            // divide with only a rounding mode keeps the scale of cents and rounds up; with cents
            // at scale 2, 50.00 / 31.25 gives 1.60 and 10.00 / 3.00 gives 3.34.
            this.price = new PriceEntity(cents.divide(divisor, RoundingMode.CEILING), this.computePrice().getPrecision(), this.computePrice().getCurrency());
        }
    }

    public final void loadFromArguments(final TcoActivityIntentCreator.TcoActivityArguments arguments) {
        // eventId and lastEventId both start as the source event; the event lookup below uses
        // eventId.
        this.eventId = arguments.sourceEventId;
        this.lastEventId = arguments.sourceEventId;
        this.costType = arguments.costType;
        this.secondaryText = arguments.sourcePoiId;
        this.manualDescription = arguments.sourcePoiBrand;
        this.sourceLabel = arguments.sourceUid;
        String newThingId = "";

        // Without an event, only the fields copied from the arguments and the car fallback below
        // are applied; all event-derived fields keep their current values.
        final Event event = Core.instance.events.getEvent(this.eventId);
        if (event != null) {
            newThingId = event.getThingId();

            // load cost
            final PriceEntity grandTotal = event.costAspect().getGrandTotal();
            if (grandTotal.getAmount() != null) {
                // The session currency changes only when a PriceCurrency exists for the total's
                // ISO code and precision; priceAmount is taken as the unscaled value either way.
                final PriceCurrency ccy = PriceCurrency.fromISOCodeAndFractionDigits(grandTotal.getCurrency().getCurrencyCode(), grandTotal.getPrecision());
                if (ccy != null) {
                    this.currency = ccy;
                }
                this.priceAmount = grandTotal.getAmount().unscaledValue().longValue();
            }

            // load fuel amount
            final Double fuelTopUpAmount = event.topUpAspect().getFuelTopUpAmount();
            final double fuelAmount = fuelTopUpAmount != null ? fuelTopUpAmount : 0;
            // Liters are scaled by 100 and rounded, so 31.254 becomes 3125; a missing amount
            // becomes 0.
            this.fuelAmountHundredths = (int) Math.round(fuelAmount * Math.pow(10, 2));

            // extract mtsk datum of event and use as liter price if possible
            final CarThing thing = Core.instance.things.getCarThing(newThingId);
            final MtskPriceData priceData = event.costAspect().getMTSKPricePerLiterData();

            if (thing != null && priceData != null) {
                final CarThingAspectYmme.FuelType fuelType = thing.ymmeAspect().getFuelType();

                String fuelPriceString = null;
                // diesel reads the diesel price, superE5 and superPlus share the E5 price, and
                // superE10 reads the E10 price; any other type leaves the string null.
                switch (fuelType) {
                    case diesel:
                        fuelPriceString = priceData.fuelPriceDiesel;
                        break;
                    case superE5:
                    case superPlus:
                        fuelPriceString = priceData.fuelPriceE5;
                        break;
                    case superE10:
                        fuelPriceString = priceData.fuelPriceE10;
                        break;
                    default:
                        RydLog.logDebug("No data available for fuel type " + fuelType + ". PricePerLiter data will stay empty.");
                }

                PriceEntity price = null;
                if (fuelPriceString != null) {
                    try {
                        final BigDecimal fuelBigInt = new BigDecimal(fuelPriceString);
                        // A non-zero scale is only logged; longValue then drops the fraction and
                        // the value is still used.
                        if (fuelBigInt.scale() != 0) {
                            RydLog.logError(this, "Unexpected decimal value " + fuelPriceString + " for " + fuelType);
                        }

                        final PriceCurrency fuelCurrency = PriceCurrency.fromPriceCurrencyString(priceData.priceUnit);
                        // Without a known currency for priceUnit, price stays null and nothing is
                        // applied.
                        if (fuelCurrency != null) {
                            price = PriceEntity.parse(fuelBigInt.longValue(), fuelCurrency.getFractionDigits(), fuelCurrency.getCurrency());
                        }
                    } catch (final NumberFormatException e) {
                        RydLog.logError(this, "Failed to parse liter price from (" + fuelPriceString + ") for " + fuelType, e);
                    }
                }

                // The loaded price replaces the current one only when its currency code and
                // precision match the session currency. Clearing priceIsDerived then makes
                // recalculatePrice derive amount or liters instead of the price per liter.
                if (price != null
                        && price.getCurrency().getCurrencyCode().equals(this.currency.getCurrency().getCurrencyCode())
                        && price.getPrecision() == this.currency.getFractionDigits() ) {
                    this.price = price;
                    this.priceIsDerived = false;
                }
            } else {
                RydLog.logVerbose("No price per liter data found for event");
            }

            // load odometer value
            final Long carOdometerM = event.topUpAspect().getCarOdometerM();
            final long odometerM = carOdometerM != null ? carOdometerM : 0;
            // Meters are rounded to the nearest kilometer: 12345 m gives 12 km and 12500 m gives
            // 13 km.
            this.odometerKm = (int) Math.round(odometerM / 1000.0);

            // topped up
            final Boolean tankFull = event.topUpAspect().wasTankFull();
            // Without a tank-full flag the state stays as it was, initially notChosen.
            if (tankFull != null) {
                this.toppedUpState = tankFull.booleanValue() ? ToppedUpState.toppedUp : ToppedUpState.notToppedUp;
            }

            // load everything else
            this.timestamp = event.getTimeStamp().getTime();
            this.recurrenceType = event.costAspect().getRecurrenceType();
            this.notice = event.costAspect().getNotice() != null ? event.costAspect().getNotice() : "";
            this.description = event.costAspect().getDescription() != null ? event.costAspect().getDescription() : "";
            // Cleared first so that repeated loads do not pile up pictures.
            this.pictures.clear();
            this.pictures.addAll(Arrays.asList(event.costAspect().getPictures()));
        }

        // fall back to thing from arguments
        if (StringUtils.isEmpty(newThingId)) {
            newThingId = arguments.thingId;
        }

        // if we still don't have a valid thing choose last used
        if (StringUtils.isEmpty(newThingId)) {
            final String lastUsedThingId = Core.instance.things.getCurrentCarId();
            newThingId = lastUsedThingId != null ? lastUsedThingId : "";
        }
        this.thingId = newThingId;

        // Runs after the event load, so for create sessions a non-null manualDescription replaces
        // the event's description and marks the time as manually set.
        if (this.manualDescription != null && this.session.sessionType == TcoSession.SessionType.create) {
            this.timeSource = TimeSource.manual;
            this.description = this.manualDescription;
        }
    }

    // endregion

    // region Properties

    public final boolean setPriceAmount(final long v) {
        // An unchanged value succeeds without recalculating or notifying listeners.
        if (this.priceAmount == v) { // same value, nothing to do
            return true;
        }
        // Values above 99999999 are rejected with false and leave every field unchanged.
        if (v > 99999999L) { // at most eight digits
            return false;
        }

        this.priceAmount = v;
        // manualEntry is set before recalculating so the branch that derives liters from the
        // amount can apply; listeners are notified last so they see the recalculated values.
        this.manualEntry = true;
        this.recalculatePrice();
        this.session.notifyListeners();

        return true;
    }

    public final TcoPicture[] getPictures() {
        // The array is new on each call, but the pictures in it are the same objects as in the
        // list.
        return this.pictures.toArray(new TcoPicture[this.pictures.size()]);
    }

    // endregion
}
