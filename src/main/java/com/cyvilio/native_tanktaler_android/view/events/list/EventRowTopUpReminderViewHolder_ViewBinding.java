/*
 * Binds an EventRowTopUpReminderViewHolder's three text views and turns a tap on its clickable
 * area into a launch of TcoActivity with a fuel-up cost type. The tap handler looks up the row's
 * event id in Core.instance.events and reads the top-up aspect's uid when the event is found. It
 * then packs the non-empty values into a Bundle and starts the activity from the listener, which
 * it treats as the EventsActivity. unbind() clears the views and the handler once.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.view.events.EventsActivity;
import com.cyvilio.native_tanktaler_android.view.tco.TcoActivity;
import com.cyvilio.ryd.utils.RydLog;

public class EventRowTopUpReminderViewHolder_ViewBinding implements Unbinder {
  public EventRowTopUpReminderViewHolder target;

  public View clickableView;

  public EventRowTopUpReminderViewHolder_ViewBinding(final EventRowTopUpReminderViewHolder target, View source) {
    this.target = target;

    target.primary = Utils.findRequiredViewAsType(source, R.id.primary, "field 'primary'", TextView.class);
    target.secondary = Utils.findRequiredViewAsType(source, R.id.secondary, "field 'secondary'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    clickableView = Utils.findRequiredView(source, R.id.clickable, "method 'onRootTapped'");
    clickableView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        EventRowTopUpReminderViewHolder.TopUpReminderRowListener listener = target.listener;
        // The tap only acts while target.listener is set, and the holder's event must then be
        // non-null for getId().
        if (listener != null) {
          String id = target.event.getId();
          Activity activity = (EventsActivity) listener;
          // The id is looked up again in the core event store rather than using target.event. A
          // miss is logged, and the flow goes on with no source uid.
          Event event = Core.instance.events.findEvent(id);
          if (event == null) {
            RydLog.logInfo("Could not find event for eventID: " + id + ". Fallback to generic top up flow.");
          }
          String sourceUid;
          if (event == null) {
            sourceUid = null;
          } else {
            // For a found event, topUpAspect() has to return an object, since getUid() is called
            // on it directly.
            sourceUid = event.topUpAspect().getUid();
          }
          EventAspectCost.CostType costType = EventAspectCost.CostType.fuel_up;
          Intent intent = new Intent(activity, TcoActivity.class);
          Bundle bundle = new Bundle();
          // Empty or null strings are left out of the bundle, so the receiver sees missing keys,
          // not empty values. For example, an event that is not found yields a bundle without
          // sourceUid.
          if (!StringUtils.isEmpty(id)) {
            bundle.putString("sourceEventId", id);
          }
          if (!StringUtils.isEmpty(null)) {
            bundle.putString("sourcePoiId", null);
          }
          if (!StringUtils.isEmpty(null)) {
            bundle.putString("sourcePoiBrand", null);
          }
          if (!StringUtils.isEmpty(sourceUid)) {
            bundle.putString("sourceUid", sourceUid);
          }
          if (!StringUtils.isEmpty(null)) {
            bundle.putString("thingId", null);
          }
          if (costType != null) {
            bundle.putInt("costTypeIndex", 0);
          }
          // The launched screen gets modifyEvent set to false, and the whole bundle travels as one
          // extra under the key below.
          bundle.putBoolean("modifyEvent", false);
          intent.putExtra("arrrrrrgs", bundle);
          activity.startActivity(intent);
        }
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws because target is already null.
    EventRowTopUpReminderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.primary = null;
    target.secondary = null;
    target.price = null;

    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
