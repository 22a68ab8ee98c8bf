package com.cyvilio.native_tanktaler_android.view.tco;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.PushMessage;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.ryd.utils.RydLog;

/**
 * Util for creating an intent for the {@link TcoActivity}.
 */
public class TcoActivityIntentCreator
{
  /**
   * Holds all arguments/extras that the {@link TcoActivity} needs to function.
   */
  public static class TcoActivityArguments
  {
    public String sourceEventId;
    public String sourceUid;
    public String sourcePoiId;
    public String sourcePoiBrand;
    public String thingId;
    public EventAspectCost.CostType costType;
    public boolean modifyEvent;
  }

  /**
   * Pillar for creating a proper 'Create-Cost-Event' intent to start the TcoActivity.
   *
   * @param context Just the 'context'.
   * @param arguments All extras for the TCO session that 'start' it.
   * @return Working intent.
   */
  public static Intent createIntent(final Context context, final TcoActivityArguments arguments)
  {
    final Intent intent = new Intent(context, TcoActivity.class);

    final Bundle arrrrrrgs = new Bundle();
    // Empty strings are left out, so parseArguments reads null for them.
    if (!StringUtils.isEmpty(arguments.sourceEventId)) {
      arrrrrrgs.putString("sourceEventId", arguments.sourceEventId);
    }
    if (!StringUtils.isEmpty(arguments.sourcePoiId)) {
      arrrrrrgs.putString("sourcePoiId", arguments.sourcePoiId);
    }
    if (!StringUtils.isEmpty(arguments.sourcePoiBrand)) {
      arrrrrrgs.putString("sourcePoiBrand", arguments.sourcePoiBrand);
    }
    if (!StringUtils.isEmpty(arguments.sourceUid)) {
      arrrrrrgs.putString("sourceUid", arguments.sourceUid);
    }
    if (!StringUtils.isEmpty(arguments.thingId)) {
      arrrrrrgs.putString("thingId", arguments.thingId);
    }

    if (arguments.costType != null)
      arrrrrrgs.putInt("costTypeIndex", arguments.costType.ordinal());

    // Always written, so parseArguments never needs its default here.
    arrrrrrgs.putBoolean("modifyEvent", arguments.modifyEvent);

    // parseArguments reads the bundle back under this same key.
    intent.putExtra("arrrrrrgs", arrrrrrgs);
    return intent;
  }

  /**
   * Create valid intent (to start {@link TcoActivity} from a passed push notification.
   *
   * @param context Just the 'context'.
   * @param push Valid 'gas' push message.
   * @return Valid intent.
   */
  public static Intent createIntentFromPush(final Context context, final PushMessage push)
  {
    final String deepLink = push.getDeepLink();
    // Example: "x/y/abc" splits into three parts and yields "abc"; with fewer than three parts the
    // uid is "", which createIntent then leaves out.
    final String[] split = (deepLink == null ? "" : deepLink).split("/");
    final String eventUid = (split == null ? 0 : split.length) > 2 ? split[2] : "";

    final TcoActivityArguments arguments = new TcoActivityArguments();

    arguments.modifyEvent = false;
    arguments.costType = EventAspectCost.CostType.fuel_up;

    arguments.thingId = push.getCar();

    // The locally fetched event is later found by its 'sourceUid'.
    arguments.sourceUid = eventUid;

    return createIntent(context, arguments);
  }

  public static Intent createIntentForEvent(final Context context, final String eventId)
  {
    final TcoActivityArguments arguments = new TcoActivityArguments();

    final Event event = Core.instance.events.getEvent(eventId);
    if (event == null) {
      // An unknown id falls back to a create session with no source event and no cost type.
      RydLog.logError("Creating TcoIntent for missing event: " + eventId + ". Fallback to generic cost creation.");
    } else {
      arguments.sourceEventId = eventId;
      arguments.costType = event.costAspect().getCostType();
      arguments.modifyEvent = true;
    }

    final Intent intent = createIntent(context, arguments);

    return intent;
  }
}
