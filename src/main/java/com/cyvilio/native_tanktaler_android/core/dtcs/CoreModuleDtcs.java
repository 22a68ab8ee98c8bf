/*
 * Keeps one DtcsControl per car id, created on first request, and on start subscribes to push
 * messages and car thing changes. On each car thing change it walks every car id from
 * Core.instance and notifies the dtcs listeners for a car when its computed DTC state differs from
 * the stored one, or when its loaded DTC list no longer matches the car status. stop unregisters
 * each control's event listener and empties its DTC list before dropping all controls.
 */
package com.cyvilio.native_tanktaler_android.core.dtcs;

import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreRegistry;
import com.cyvilio.native_tanktaler_android.core.internal.CoreModuleDependencies;
import com.cyvilio.native_tanktaler_android.core.internal.ICoreModule;
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener;
import com.cyvilio.native_tanktaler_android.core.listeners.IPushMessageListener;
import com.cyvilio.native_tanktaler_android.core.model.Dtc;
import com.cyvilio.native_tanktaler_android.core.model.PushMessage;
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType;

import java.util.HashMap;
import java.util.Iterator;

public class CoreModuleDtcs
  implements ICoreModule, IPushMessageListener, ICarThingListener
{
  public Core core;
  public final HashMap<String, DtcsControl> controls = new HashMap();
  public CoreRegistry registry;
  
  public final DtcsControl getControl(String carId)
  {
    DtcsControl existingControl = this.controls.get(carId);
    DtcsControl control = existingControl;
    if (existingControl == null)
    {
      control = new DtcsControl(carId, this.core, this.registry);
      this.controls.put(carId, control);
    }
    return control;
  }
  
  @Override
  public final void destroy() {}
  
  @Override
  public final void init(CoreModuleDependencies dependencies)
  {
    this.core = dependencies.core;
    this.registry = dependencies.registry;
  }
  
  @Override
  public final void onCarThingChanged()
  {
    // Car ids come from the static Core.instance, not the core captured in init.
    String[] carIds = Core.instance.getCarThingIds();
    int count = carIds.length;
    int i = 0;
    while (i < count)
    {
      String carId = carIds[i];
      DtcsControl control = getControl(carId);
      // The stored dtcState is read before computeDtcState overwrites it, so the comparison is
      // against the previous state. A new control starts with null and always differs, which
      // triggers a notification on its first pass.
      if ((control.dtcState != control.computeDtcState()) || (!control.isUpToDate()))
      {
        CoreRegistry controlRegistry = control.registry;
        controlRegistry.dtcsListeners.visitAll(controlRegistry.dtcsVisitor);
      }
      i += 1;
    }
  }
  
  @Override
  public final void onPushMessage(PushNotificationType type, PushMessage message) {}
  
  @Override
  public final void start()
  {
    this.registry.pushMessageListeners.add(this);
    this.registry.addCarThingListener(this);
  }
  
  @Override
  public final void stop()
  {
    // Each control registered itself as an event listener when built, so it is removed here before
    // being dropped.
    Iterator iterator = this.controls.values().iterator();
    while (iterator.hasNext())
    {
      DtcsControl control = (DtcsControl)iterator.next();
      control.registry.removeEventListener(control);
      control.dtcs = new Dtc[0];
    }
    this.controls.clear();
  }
  
  /**
   * The values computeDtcState chooses from for a car.
   */
  public static enum DtcState
  {
    NOT_AVAILABLE_TEMPORARY, NOT_YET_DIAGNOSED, UP_TO_DATE, NOT_SUPPORTED;
    
    private DtcState() {}
  }
}
