/*
 * Decides whether a TcoSession's data may be sent and which optional inputs it needs, reading car
 * and event state from Core.instance. isValid requires a cost type, a usable time source and a
 * sufficient price. For fuel top-ups it also requires a fuel amount, an odometer when one is asked
 * for, and a chosen fill state. shouldShowOdometer decides when that odometer is asked for.
 */
package com.cyvilio.native_tanktaler_android.view.tco.session;

import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.events.CoreModuleEvents;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost.CostType;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.MeasurementType;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionData.TimeSource;
import com.cyvilio.ryd.utils.RydLog;

public class TcoSessionValidation {

  public final TcoSession session;

  public TcoSessionValidation(final TcoSession session) {
    this.session = session;
  }

  /** @return true iff an entry could be sent with the current data. */
  public final boolean isValid() {
    final TcoSessionData data = this.session.data;

    if (data.costType == null) {
      return false;
    }

    // An event time source counts only when the event named by lastEventId is found, the same
    // lookup resolveSampleTime uses. Any other source fails.
    if (data.timeSource == TimeSource.manual ||
        ((data.timeSource == TimeSource.event) && (Core.instance.events.getEvent(data.lastEventId) != null))) {
      // nominally valid
    }
    else {
      return false;
    }

    if (!this.isAmountSufficient()) {
      return false;
    }

    // For top-ups, we also require more specific data

    switch (this.session.data.costType) {
    case fuel_up:
      // The amount is in hundredths, so 199 fails and 200 passes.
      if (this.session.data.fuelAmountHundredths >= (200)) {
        // ^ requires 2 liters min.
      }
      else {
        return false;
      }

      // A value of 0 km or less counts as missing, matching the -1 sentinel used when sending.
      if (this.shouldShowOdometer() && (this.session.data.odometerKm <= 0)) {
        return false;
      }

      if (this.session.data.toppedUpState == TcoSessionData.ToppedUpState.notChosen) {
        return false;
      }
      break;

    case parking:
    case care:
    case tires_parts:
    case garage:
    case tax:
    case insurance:
    case other:
    case leasing:
      // nominally valid
      break;

    // Any type not listed above makes the entry invalid, so a new cost type must be added here to
    // become sendable.
    default:
      RydLog.logError("Forgot cost type: " + this.session.data.costType + ". Fallback to never valid.");
      return false;
    }

    return true;
  }

  /** @return true iff the car has a real device and the cost type is fuel-up or parking. */
  public final boolean hasDeviceForCostType() {
    final TcoSessionData data = this.session.data;
    // A car that is not found counts as having no device.
    final CarThing car = Core.instance.things.getCarThing(data.thingId);

    if (car == null) {
      return false;
    }

    if (car.hasVirtualOrNoDevice()) {
      return false;
    }

    final CostType costType = this.session.data.costType;
    return costType == EventAspectCost.CostType.fuel_up || costType == EventAspectCost.CostType.parking;
  }

  /** @return true iff the price is more than 9 in its smallest currency unit. */
  public final boolean isAmountSufficient() {

    // For example, 0.09 at precision 2 has the unscaled value 9 and fails, while 0.10 gives 10 and
    // passes.
    return (this.session.data.computePrice().getAmount().unscaledValue().longValue() > 9);

  }

  /**
   * The odometer is shown only for fuel top-ups of a known car. That car must either have a
   * virtual or no device, or have an unmeasured odometer for which Core asks.
   */
  public final boolean shouldShowOdometer() {

    if (this.session.data.costType != CostType.fuel_up) {
      // No odometer question for other cost types.
      return false;
    }

    final CarThing cat = Core.instance.things.getCarThing(this.session.data.thingId);

    if (cat == null) {
      RydLog.logWarning("Not showing odometer panel: No car. Unexpected at this time. Logged out by force?");
      return false;
    }

    final CoreModuleEvents coreEvents = Core.instance.events;
    final Boolean isOdoUserSet = coreEvents.shouldAskForOdometer(this.session.data.thingId, this.session.data.lastEventId);

    // A null answer from shouldAskForOdometer counts as not asking.
    final boolean requestedUserOverride = (isOdoUserSet != null) && isOdoUserSet;
    final boolean isOdoMeasured = (cat.getOdometerMeasureType() == MeasurementType.MEASURED);

    // A car with a virtual or no device always shows the panel, whatever the measurement type.
    boolean showOdoPanel = (cat.hasVirtualOrNoDevice());
    showOdoPanel = showOdoPanel || (!isOdoMeasured && requestedUserOverride);

    return showOdoPanel;
  }
}
