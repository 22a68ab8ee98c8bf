/*
 * Keeps one CostStatisticsControl per thing id, created on first request and then reused, each
 * built with the core and registry captured in init, so init must run before getControl. stop
 * drops every control, so cached entries are lost and the next request for an id starts a fresh
 * control that loads again.
 */
package com.cyvilio.native_tanktaler_android.core.cost_statistics;

import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreRegistry;
import com.cyvilio.native_tanktaler_android.core.internal.CoreModuleDependencies;
import com.cyvilio.native_tanktaler_android.core.internal.ICoreModule;

import java.util.HashMap;

public class CoreModuleCostStatistics
  implements ICoreModule
{
  public Core core;
  public final HashMap<String, CostStatisticsControl> controls = new HashMap();
  public CoreRegistry registry;
  
  /**
   * Lookup and insert are not atomic, and the map is a plain HashMap, so calls are expected on one
   * thread.
   */
  public final CostStatisticsControl getControl(String thingId)
  {
    CostStatisticsControl existingControl = this.controls.get(thingId);
    CostStatisticsControl control = existingControl;
    if (existingControl == null)
    {
      control = new CostStatisticsControl(thingId, this.core, this.registry);
      this.controls.put(thingId, control);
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
  public final void start() {}
  
  @Override
  public final void stop()
  {
    // Only the cache is cleared; controls already handed out keep their own state.
    this.controls.clear();
  }
}
