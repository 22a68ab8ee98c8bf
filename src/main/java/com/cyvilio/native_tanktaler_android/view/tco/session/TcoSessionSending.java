/*
 * Turns a TcoSession's data into a server request and tracks its progress through SendingState:
 * input, then sending, then sendingSuccess or sendingFailed. send() picks one of four paths from
 * the session type (create or modify) and from whether the cost type is a fuel top-up. It builds
 * top-up or plain cost parameters and hands them to Core.instance.events, with this object or a
 * cost-event listener as the callback. Every outcome ends in onSendingSucceeded or
 * onSendingFailed, which store the result and call session.notifyListeners(). On success, pictures
 * held both by the event and by the session are scheduled for deletion, then the session's
 * pictures are scheduled for upload.
 */
package com.cyvilio.native_tanktaler_android.view.tco.session;

import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.events.CoreModuleEvents;
import com.cyvilio.native_tanktaler_android.core.events.listener.CostEventListener;
import com.cyvilio.native_tanktaler_android.core.events.listener.ModifyTopUpListener;
import com.cyvilio.native_tanktaler_android.core.events.listener.SendTopUpListener;
import com.cyvilio.native_tanktaler_android.core.model.PriceCurrency;
import com.cyvilio.native_tanktaler_android.core.model.account.Account;
import com.cyvilio.native_tanktaler_android.core.model.event.CostEventParameters;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost.CostType;
import com.cyvilio.native_tanktaler_android.core.model.event.EventServerResponse;
import com.cyvilio.native_tanktaler_android.core.model.event.ModifyTopUpParameters;
import com.cyvilio.native_tanktaler_android.core.model.event.RecurringEventModificationReach;
import com.cyvilio.native_tanktaler_android.core.model.event.SendTopUpEventParameters;
import com.cyvilio.native_tanktaler_android.core.model.event.TcoPicture;
import com.cyvilio.native_tanktaler_android.core.requests.ErrorCode;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession.SessionType;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionData.TimeSource;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionData.ToppedUpState;
import com.cyvilio.ryd.utils.ArrayUtils;
import com.cyvilio.ryd.utils.RydLog;

public class TcoSessionSending implements SendTopUpListener, ModifyTopUpListener {

  /**
   * Builds plain-cost parameters from session data. The modify path uses it twice, on the edited
   * data and on its base, so the two can be compared. The category is set only for a non-null cost
   * type, and the event id only when lastEventId is set. Callers may still change the returned
   * builder before build().
   */
  public static CostEventParameters.Builder buildCostEventParameters(final TcoSessionData data) {
    final PriceCurrency currency =
        PriceCurrency.fromISOCodeAndFractionDigits(data.computePrice().getCurrency().getCurrencyCode(), data.computePrice().getPrecision());

    final CostType sendCostType = data.costType;
    // The price is sent as the unscaled integer of the amount, i.e. in the smallest unit for its
    // precision: 12.34 at precision 2 is sent as 1234. The precision itself goes into the
    // PriceCurrency built above.
    final long price = data.computePrice().getAmount().unscaledValue().longValue();

    final CostEventParameters.Builder builder = new CostEventParameters.Builder()
        .withThingId(data.thingId)
        .withPrice(price)
        .withCurrency(currency.getPriceCurrencyString())
        .withSampleTime(resolveSampleTime(data))
        .withName(data.description)
        .withNotes(data.notice)
        .withRecurrencePeriod(data.recurrenceType.serverString);

    if (sendCostType != null) {
      builder.withCategory(sendCostType.getSendServerString());
    }

    final String lastEventId = data.lastEventId;

    if (lastEventId != null) {
      builder.withEventId(lastEventId);
    }

    return builder;
  }

  /**
   * A manual time source uses the session timestamp. Any other source uses the timestamp of the
   * event found by lastEventId, and falls back to the current time with a warning when that event
   * is missing, so a date string is always returned.
   */
  public static String resolveSampleTime(final TcoSessionData data) {
    if (data.timeSource == TimeSource.manual) {
      return CalendarUtils.formatServerDate(data.timestamp);
    }

    final Event ev = Core.instance.events.getEvent(data.lastEventId);

    if (ev == null) {
      RydLog.logWarning("TcoSessionSending", "Could not find timeSourceEvent! Fallback to 'now'");
      return CalendarUtils.formatServerDate(System.currentTimeMillis());
    }

    return CalendarUtils.formatServerDate(ev.getTimeStamp().getTime());
  }

  /**
   * send() accepts only input, or sendingFailed as a retry. It moves the state to sending, and the
   * callbacks end in sendingSuccess or sendingFailed.
   */
  public enum SendingState {
    input, sending, sendingSuccess, sendingFailed
  }

  public final TcoSession session;

  /**
   * Holds the last failure given to onSendingFailed. A later retry or success does not clear it.
   */
  public ErrorCode errorCode;

  public SendingState sendingState = SendingState.input;

  /**
   * Id reported by the last success. It is empty when the server response carried no event.
   */
  public String eventId;

  // The Core holds a request's listener weakly: the pending one is kept here until it answers.
  private CostEventListener costEventListener;

  public TcoSessionSending(final TcoSession session) {
    this.session = session;
  }

  @Override
  public final void onModified(final String eventId) {
    this.onSendingSucceeded(eventId);
  }

  @Override
  public final void onModifyFailed(final String eventId, final ErrorCode e) {
    this.onSendingFailed(e);
  }

  @Override
  public final void onSendFailed(final ErrorCode e) {
    this.onSendingFailed(e);
  }

  /**
   * The response must be non-null. A response without an event is still a success, with an empty
   * id.
   */
  @Override
  public final void onSent(final EventServerResponse response) {
    String eventId = "";
    final Event thisEvent = response.getThisEvent();

    if (thisEvent != null) {
      eventId = thisEvent.getId();
    }

    this.onSendingSucceeded(eventId);
  }

  /**
   * Moving to sendingFailed is what allows send() to be called again.
   */
  public final void onSendingFailed(final ErrorCode errorCode) {
    this.errorCode = errorCode;
    this.sendingState = SendingState.sendingFailed;
    this.session.notifyListeners();
  }

  /**
   * Calls in any state other than input or sendingFailed are logged and ignored, which blocks a
   * second request while one is pending or after a success. The state is set to sending before
   * branching. Branches that fail at once call onSendingFailed first, so the final notification at
   * the end repeats the failed state.
   */
  public final void send() {
    if (this.sendingState != SendingState.input && this.sendingState != SendingState.sendingFailed) {
      RydLog.logError("Not in sending state (" + this.sendingState + "). Send request ignored");
      return;
    }

    this.sendingState = SendingState.sending;

    final TcoSessionData data = this.session.data;
    // Only fuel_up takes the top-up paths. A null cost type takes the plain cost path.
    final boolean refueling = (data.costType == CostType.fuel_up);

    if (this.session.sessionType == SessionType.create) {

      if (refueling) {
        // Top-up case happens on top of plain cost case; it additionally involves
        // providing fuel amount and optional gas point id, as well as a fill-up
        // state.
        // Note that top-up implicitly is always a (fuel) cost, thus requires price.

        final Account currentAccount = Core.instance.account.getAccount();

        if (currentAccount != null) {
          final String accountId = currentAccount.getId();
          final TcoSessionData sessionData = this.session.data;

          final long odometer_m;
          // A value of 0 or below means no reading and becomes -1. For example, 52340 km is sent
          // as 52340000 m.
          if (sessionData.odometerKm > 0) {
            odometer_m = 1000L * sessionData.odometerKm;
          }
          else {
            odometer_m = -1;
          }

          final SendTopUpEventParameters topUpParameters = buildTopUpEventParameters(accountId, sessionData, odometer_m);

          RydLog.logInfo(this, "Sending top-up report...");
          // This object is passed as the listener, so the result arrives through its top-up
          // listener overrides.
          Core.instance.events.sendTopUpEvent(topUpParameters, this.session.data.sourceLabel, this);
        }
        else {
          RydLog.logError("Send TopUp error: missing account ID !");
          this.onSendingFailed(ErrorCode.UNKNOWN);
        }

      }
      else {
        // Simple cost report.

        final CostEventParameters.Builder builder = buildCostEventParameters(data);

        // buildCostEventParameters has already left the category unset for a null type. The
        // 'other' fallback only supplies the type argument of addCostEvent.
        CostType sendCostType = this.session.data.costType;
        if (sendCostType == null) {
          RydLog.logWarning(this, "Attempted to send without valid cost type! Fallback to 'other'");
          sendCostType = EventAspectCost.CostType.other;
        }

        final CostEventParameters parameters = builder.build();

        // Assigning the field keeps the listener referenced until the request answers.
        Core.instance.events.addCostEvent(sendCostType, parameters, costEventListener = new CreateCostEventListener(this));
      }
    }
    else if (this.session.sessionType == SessionType.modify) {
      if (refueling) {
        final Account currentAccount = Core.instance.account.getAccount();

        if (currentAccount != null) {
          final TcoSessionData sessionData = this.session.data;

          // The fuel amount is stored in hundredths, so 4250 becomes 42.5.
          final double fuelAmount = sessionData.fuelAmountHundredths / 100F;
          final boolean tankFull = sessionData.toppedUpState == ToppedUpState.toppedUp;

          final long price = sessionData.computePrice().getAmount().unscaledValue().longValue();

          final PriceCurrency priceCurrency = PriceCurrency.fromISOCodeAndFractionDigits(sessionData.computePrice().getCurrency().getCurrencyCode(), sessionData.computePrice().getPrecision());

          final ModifyTopUpParameters.Builder builder =
              new ModifyTopUpParameters.Builder().withFuelTopUpAmount(fuelAmount)
                  .withTankIsFull(tankFull)
                  .withPrice(price)
                  .withCurrency(priceCurrency.getPriceCurrencyString())
                  .withName(sessionData.description)
                  .withNotes(sessionData.notice)
                  .withSampleTime(resolveSampleTime(sessionData))
                  .withThingId(sessionData.thingId)
                  .withAccountId(currentAccount.getId());

          if (sessionData.secondaryText != null) {
            builder.withPoiId(sessionData.secondaryText);
          }

          if (sessionData.sourceLabel != null) {
            builder.withUID(sessionData.sourceLabel);
          }

          if (sessionData.eventId != null) {
            builder.withLinkedEvent(sessionData.eventId);
          }

          // The odometer is sent in meters through both setters, and only for a positive km value.
          if (sessionData.odometerKm > 0) {
            builder.withCarOdometer(sessionData.odometerKm * 1000L);
            builder.withCarOdometerM(sessionData.odometerKm * 1000L);
          }

          final ModifyTopUpParameters topUpParams = builder.build();
          // This object is the listener, so the result arrives through onModified or
          // onModifyFailed.
          Core.instance.events.modifyTopUpEvent(sessionData.eventId, topUpParams, this);
        }
        else {
          RydLog.logError("Modify TopUp error: missing account ID !");
          this.onSendingFailed(ErrorCode.UNKNOWN);
        }
      }
      else {
        // Simple cost report.

        final String baseEventId = data.eventId;

        // Need base event to modify
        if (baseEventId == null) {
          RydLog.logError("Can not modify event: Missing base event id.");
          this.onSendingFailed(ErrorCode.UNKNOWN);
        }
        else {
          final CostEventParameters.Builder newEventParamsBuilder = buildCostEventParameters(data);

          // Base data to compute the delta against.
          final TcoSessionData sessionCopy = data.sessionCopy;
          // When present, sessionCopy is the base for the comparison. Without it, the current data
          // is compared with itself, so the recurrence period is always left out of the patch.
          final TcoSessionData baseData = sessionCopy != null ? sessionCopy : data;

          final CostEventParameters.Builder oldEventParamsBuilder = buildCostEventParameters(baseData);

          final CostEventParameters newEventParams = newEventParamsBuilder.build();

          // Don't patch the recurrence string if it is unchanged
          if (StringUtils.areEqual(oldEventParamsBuilder.build().getRecurrencePeriod(), newEventParams.getRecurrencePeriod())) {
            // Only the recurrence period is compared; every other field is sent whether it changed
            // or not. The builder is built again below so that this change takes effect.
            newEventParamsBuilder.withRecurrencePeriod(null);
          }

          // An unchosen reach falls back to 'this event only'
          final RecurringEventModificationReach modificationReach =
              this.session.data.recurringModificationReach == RecurringEventModificationReach.notChosen ?
                  RecurringEventModificationReach.thisEventOnly :
                  this.session.data.recurringModificationReach;

          final CostEventParameters newCostEventParams = newEventParamsBuilder.build();

          // Assigning the field keeps the listener referenced until the request answers.
          final CostEventListener listener = costEventListener = new ModifyCostEventListener(this);

          final String modificationEventId = baseEventId;

          Core.instance.events.modifyCostEvent(
              listener,
              newCostEventParams,
              modificationReach,
              modificationEventId);
        }
      }
    }
    else {
      // An unknown session type is only logged. The state stays at sending, so later send() calls
      // are refused.
      RydLog.logWarning(this, "Forgot TcoSession type case: " + this.session.sessionType);
    }

    this.session.notifyListeners();
  }

  /**
   * If the event is found locally, pictures present both on it and in the session are scheduled
   * for deletion under that id. All session pictures are then scheduled for upload, whether or not
   * the event was found. The state and eventId are set before listeners are notified.
   */
  public final void onSendingSucceeded(final String eventId) {
    final Event ev = Core.instance.events.getEvent(eventId);

    if (ev == null) {
      RydLog.logWarning("Can't check for events to delete: Event with id " + eventId + " was not found.");
    }
    else {
      final TcoPicture[] accountedEventPictures = ev.costAspect().getPictures();
      final TcoPicture[] eventPicturesToAccount = this.session.data.getPictures();

      final TcoPicture[] duplicates = ArrayUtils.intersect(accountedEventPictures, eventPicturesToAccount);

      Core.instance.events.pictureUploadControl.scheduleDeletions(eventId, duplicates);
    }

    // Commit new pictures
    final CoreModuleEvents coreEvents = Core.instance.events;
    final TcoPicture[] pictures = this.session.data.getPictures();

    coreEvents.pictureUploadControl.scheduleUploads(eventId, pictures);
    this.sendingState = SendingState.sendingSuccess;
    this.eventId = eventId;
    this.session.notifyListeners();
  }

  /**
   * Unlike the other paths, the sample time here is always the session timestamp, not
   * resolveSampleTime. secondaryText fills both POI fields, and lastEventId becomes the linked
   * event.
   */
  private SendTopUpEventParameters buildTopUpEventParameters(final String accountId, final TcoSessionData sessionData, long odometer_m) {
    final long price = sessionData.computePrice().getAmount().unscaledValue().longValue();

    final PriceCurrency currency = PriceCurrency.fromISOCodeAndFractionDigits(sessionData.computePrice().getCurrency().getCurrencyCode(), sessionData.computePrice().getPrecision());

    final SendTopUpEventParameters.Builder topUpParametersBuilder = new SendTopUpEventParameters.Builder()
        .withEventType(CostType.fuel_up.serverStrings[0])
        .withFuelTopUpAmount(sessionData.fuelAmountHundredths / 100F)
        .withTankIsFull((sessionData.toppedUpState == ToppedUpState.toppedUp))
        .withPrice(price)
        .withCurrency(currency.getPriceCurrencyString())
        .withName(sessionData.description)
        .withNotes(sessionData.notice)
        .withThingId(sessionData.thingId)
        .withThing(sessionData.thingId)
        .withAccountId(accountId)
        .withSampleTime(CalendarUtils.formatServerDate(sessionData.timestamp));

    // -1 marks a missing odometer value
    if (odometer_m != -1) {
      // The odometer is passed here as a decimal string of meters.
      topUpParametersBuilder.withCarOdometerM(Long.toString(odometer_m));
    }

    if (sessionData.secondaryText != null) {
      topUpParametersBuilder.withFuelTopUpPoi(sessionData.secondaryText);
      topUpParametersBuilder.withPoiId(sessionData.secondaryText);
    }

    if (sessionData.sourceLabel != null) {
      topUpParametersBuilder.withUid(sessionData.sourceLabel);
    }

    if (sessionData.lastEventId != null) {
      topUpParametersBuilder.withLinkedEvent(sessionData.lastEventId);
    }

    return topUpParametersBuilder.build();
  }

}
