/*
 * Tracks the diagnostic trouble code state of one car. On construction it registers as an event
 * listener and checks the event store for dtcs events of this car, storing the answer in
 * hasDtcEvents and notifying the registry's dtcs listeners. While that answer stays unknown, each
 * received event repeats the check. computeDtcState derives and stores the car's state from its
 * thing, and isUpToDate checks the loaded dtcs against the open count and latest open id in the
 * car status.
 */
package com.cyvilio.native_tanktaler_android.core.dtcs;

import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreRegistry;
import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter;
import com.cyvilio.native_tanktaler_android.core.events.filtering.TypeFilter;
import com.cyvilio.native_tanktaler_android.core.listeners.IEventListener;
import com.cyvilio.native_tanktaler_android.core.model.Dtc;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.ThingStatus;
import com.cyvilio.native_tanktaler_android.core.things.base.LoadDtcsListener;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayList;

public class DtcsControl
  implements LoadDtcsListener, IEventListener
{
  public final String carId;
  public final Core core;
  /**
   * Null until computeDtcState first runs.
   */
  public CoreModuleDtcs.DtcState dtcState;
  public Dtc[] dtcs = new Dtc[0];
  /**
   * Null means not yet known; set only once the filtered event list gives a usable answer.
   */
  public Boolean hasDtcEvents = null;
  public String latestDtcId = null;
  public int loadCount = 0;
  public final CoreRegistry registry;
  
  public DtcsControl(final String carId, final Core core, final CoreRegistry registry)
  {
    this.carId = carId;
    this.core = core;
    this.registry = registry;
    registry.addEventListener(this);
    checkForDtcEvents();
  }
  
  public final void checkForDtcEvents()
  {
    // Matches events of this car with the dtcs type.
    EventFilter filter = EventFilter.DEFAULT.withThingId(this.carId).withType(TypeFilter.dtcs);
    ArrayList dtcEvents = this.core.events.getFilteredEventIds(filter);
    // no result yet while events are still being loaded
    if ((dtcEvents.isEmpty()) && (this.core.events.getOrCreateFilteredList(filter).count > 0)) {
      return;
    }
    // XOR with true negates, so this is true when at least one dtcs event id exists.
    this.hasDtcEvents = Boolean.valueOf(dtcEvents.isEmpty() ^ true);
    this.registry.dtcsListeners.visitAll(this.registry.dtcsVisitor);
  }
  
  /**
   * Checks run in a fixed order: a missing car gives NOT_AVAILABLE_TEMPORARY with a warning, then
   * unsupported gives NOT_SUPPORTED, an unplugged device gives NOT_AVAILABLE_TEMPORARY, no
   * diagnose timestamp gives NOT_YET_DIAGNOSED, and anything else gives UP_TO_DATE. The result is
   * also stored in dtcState.
   */
  public final CoreModuleDtcs.DtcState computeDtcState()
  {
    CarThing carThing = this.core.things.getCarThing(this.carId);
    CoreModuleDtcs.DtcState state = CoreModuleDtcs.DtcState.NOT_AVAILABLE_TEMPORARY;
    if (carThing == null) {
      RydLog.logWarning(this, "Can't check for dtcs for missing car (logging in / out?). Fallback to 'unavailable'.");
    } else if (!carThing.isDtcsSupported()) {
      state = CoreModuleDtcs.DtcState.NOT_SUPPORTED;
    } else if (carThing.getDeviceConnectionState() == CarThing.ThingDeviceConnectionState.unplugged) {
      state = CoreModuleDtcs.DtcState.NOT_AVAILABLE_TEMPORARY;
    } else if (StringUtils.isEmpty(carThing.getStatus().getOpenDtcsDiagnoseTimeStamp())) {
      state = CoreModuleDtcs.DtcState.NOT_YET_DIAGNOSED;
    } else {
      state = CoreModuleDtcs.DtcState.UP_TO_DATE;
    }
    this.dtcState = state;
    return state;
  }
  
  public final ThingStatus getThingStatus()
  {
    CarThing carThing = this.core.things.getCarThing(this.carId);
    return carThing == null ? null : carThing.getStatus();
  }
  
  /**
   * A missing status or count counts as 0 open dtcs. Example: status says 2 but dtcs is empty,
   * which gives false; both 0 gives true. Otherwise the status's latest open id must be among the
   * loaded ids.
   */
  public final boolean isUpToDate()
  {
    ThingStatus status = getThingStatus();
    Long openDtcsCount = status == null ? null : status.getOpenDtcsCount();
    if ((openDtcsCount == null ? 0L : openDtcsCount.longValue()) != this.dtcs.length) {
      return false;
    }
    if (this.dtcs.length == 0) {
      return true;
    }
    ThingStatus latestStatus = getThingStatus();
    String latestOpenDtcId;
    if (latestStatus != null)
    {
      latestOpenDtcId = latestStatus.getLatestOpenDtcId();
      if (latestOpenDtcId == null) {
        // A null latest id becomes "", and a missing status becomes "?", so the equals call below
        // has a non-null receiver.
        latestOpenDtcId = "";
      }
    }
    else
    {
      latestOpenDtcId = "?";
    }
    Dtc[] currentDtcs = this.dtcs;
    int count = currentDtcs.length;
    int i = 0;
    while (i < count)
    {
      if (latestOpenDtcId.equals(currentDtcs[i]._id)) {
        return true;
      }
      i += 1;
    }
    return false;
  }
  
  @Override
  public final void onEventFailed() {}
  
  @Override
  public final void onEventReceived()
  {
    // Repeats the check only while the answer is unknown; once set, later events do not change it.
    if (this.hasDtcEvents == null) {
      checkForDtcEvents();
    }
  }
}
