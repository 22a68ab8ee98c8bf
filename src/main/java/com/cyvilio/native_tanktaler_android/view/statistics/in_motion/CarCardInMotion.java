/*
 * Shows a statistics card with how much distance and time were driven below and above a chosen
 * speed limit, based on the year-to-date speed stats. The constructor reads the limit from shared
 * preferences under "inMotionSpeedSplit", and a tap on a speed button saves it there again.
 * onResume registers the card as a statistics listener and calls refreshData; onPause removes it.
 * refreshData loads speedStats, and updateLabels then marks the selected button and fills the
 * labels, the info text and the four values through formatDuration and formatDistance.
 * determineSegment decides whether there is enough data to show the card normally.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.in_motion;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.listeners.IThingStatisticsChangedListener;
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatistics;
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatisticsSpeedStats;
import com.cyvilio.native_tanktaler_android.util.Storage;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity;
import com.cyvilio.native_tanktaler_android.view.statistics.ACarCard;
import com.cyvilio.native_tanktaler_android.view.statistics.CarCardFactory;
import com.cyvilio.native_tanktaler_android.view.statistics.ICarCard;
import com.cyvilio.native_tanktaler_android.view.util.views.RoundedCornerLinearLayout;
import com.cyvilio.ryd.utils.RydLog;

import java.util.concurrent.TimeUnit;

public class CarCardInMotion extends ACarCard implements ICarCard, IThingStatisticsChangedListener
{
  public static final   int[] speedSplitSteps = new int[25];
  /**
   * speedLimits and speedButtonIds are parallel arrays: index i pairs a limit with its button, and
   * bindViews, onSpeedSelectButtonTapped and updateLabels all depend on that order.
   */
  public static final   int[] speedLimits = {30, 50, 100, 130, 180};
  public static final   int[] speedButtonIds = {R.id.btn_speed_30, R.id.btn_speed_50, R.id.btn_speed_100, R.id.btn_speed_130, R.id.btn_speed_180};

  static
  {
    // 10, 20, ..., 250 km/h
    for (int i = 0; i < speedSplitSteps.length; i++)
      speedSplitSteps[i] = (i + 1) * 10;
  }

  @BindView(R.id.button_in_motion_belowlimit_distance)      public TextView belowLimitDistance;
  @BindView(R.id.button_in_motion_belowlimit_time)          public TextView belowLimitTime;
  @BindView(R.id.button_in_motion_overlimit_distance)       public TextView overLimitDistance;
  @BindView(R.id.button_in_motion_overlimit_time)           public TextView overLimitTime;
  @BindView(R.id.label_in_motion_overlimit)                 public TextView overLimitLabel;
  @BindView(R.id.label_in_motion_belowlimit)                public TextView belowLimitLabel;
  @BindView(R.id.title_in_motion)                           public TextView title;
  @BindView(R.id.txt_in_motion_info)                        public TextView txtInfo;
  @BindView(R.id.c_speed_select_buttons_container)          public RoundedCornerLinearLayout speedSelectButtonsContainer;

  public ThingStatisticsSpeedStats speedStats;
  /**
   * Only ever set to a value from speedLimits, with 130 as the fallback.
   */
  public int                       currentSpeedLimit = 130;
  /**
   * Field initializers run after the superclass constructor, so getResources() is available here.
   */
  public final Resources           resources = getResources();

  public CarCardInMotion(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    // read Speed SplitLimit from preferences
    if (context instanceof TankTalerActivity)
    {
      final Storage    storage = ((TankTalerActivity) context).getStorage();
      // Mode 0 is a private preferences file. If nothing is stored, the default 100 is returned
      // and accepted. A stored 120 is not in speedLimits, so the limit becomes 130.
      final int        speedSplit = storage.context.getSharedPreferences(storage.preferencesName, 0).getInt("inMotionSpeedSplit", 100);

      boolean isOneOfLimits = false;

      for (final int SPEED_LIMIT : speedLimits)
      {
        if(SPEED_LIMIT == speedSplit) isOneOfLimits = true;
      }

      // If the context is not a TankTalerActivity, the field keeps its initial value of 130 and
      // only an error is logged.
      if(isOneOfLimits)
        currentSpeedLimit = speedSplit;
      else
        currentSpeedLimit = 130;
    }
    else
      RydLog.logError(this, "Structure changed! No access to TankTalerActivity! Investigate.");
  }

  /**
   * Returns NORMAL only when year-to-date speed stats exist and at least 1000 m were driven above
   * or below the fixed split of 100 km/h, whatever limit the user chose. For example, 800 m above
   * and 950 m below give TEMP_UNAVAILABLE, while 800 m and 1000 m give NORMAL.
   */
  public static CarCardFactory.CarCardDataSegment determineSegment(final ThingStatistics stats)
  {
    if (null == stats)
      return CarCardFactory.CarCardDataSegment.TEMP_UNAVAILABLE;

    if (null == stats.getYearToDate())
      return CarCardFactory.CarCardDataSegment.TEMP_UNAVAILABLE;

    if (null == stats.getYearToDate().getSpeedStats())
      return CarCardFactory.CarCardDataSegment.TEMP_UNAVAILABLE;

    final ThingStatisticsSpeedStats speedStats = stats.getYearToDate().getSpeedStats();
    if (1000L > speedStats.getDistanceAbove(100) && 1000L > speedStats.getDistanceBelow(100))
      return CarCardFactory.CarCardDataSegment.TEMP_UNAVAILABLE;
    else
      return CarCardFactory.CarCardDataSegment.NORMAL;
  }
  
  // ########################### ACarCard OVERRIDES ########################### 

  @Override
  public void bindViews()
  {
    // In the layout editor preview nothing is bound, so the views below would be null.
    if (isInEditMode())
      return;
    
    super.bindViews();
    // Binding must happen before updateInfoText, which writes to txtInfo and the limit labels.
    ButterKnife.bind(this);

    this.updateInfoText();

    speedSelectButtonsContainer.setDrawShadow(false);

    // The button captions come from speedLimits, so changing that array relabels the buttons.
    for (int i = 0; i < speedButtonIds.length; i++) {
      final TextView speedView = findViewById(speedButtonIds[i]);
      speedView.setText(String.valueOf(speedLimits[i]));
    }

    this.title.setText(resources.getString(R.string.CARINFO_title_in_motion, Util.getNumberOfTrips()));
  }
  
  @Override
  public void refreshData()
  {
    final ThingStatistics stats = Core.instance.thingStatistics.getStatistics(thingId);
    // The card is made visible no matter what the stats contain; without year-to-date data,
    // speedStats becomes null and updateLabels shows the unknown placeholders.
    setVisibility(VISIBLE);
    if (null != stats.getYearToDate())
    {
      this.speedStats = stats.getYearToDate().getSpeedStats();
    }
    else this.speedStats = null;
    this.updateLabels();
  }
  
  @Override
  public boolean hasDetails()
  {
    return true;
  }

  @Override
  public void onPremiumOverlayTapped()
  {
  }

  @Override
  public void onPause()
  {
    Core.instance.registry.thingStatisticsChangedListeners.remove(this);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // The card is registered before refreshData, so it both shows the current data at once and
    // hears about later changes until onPause removes it.
    Core.instance.registry.thingStatisticsChangedListeners.add(this);
    refreshData();
  }







  // ########################### EVENTS ###########################

  @OnClick({R.id.btn_speed_30, R.id.btn_speed_50, R.id.btn_speed_100, R.id.btn_speed_130, R.id.btn_speed_180})
  public void onSpeedSelectButtonTapped(final View btn)
  {
    // The view id is matched against the button list. An id not in the list changes nothing, and a
    // match saves the new limit under the same key the constructor reads.
    for (int i = 0; i < speedButtonIds.length; i++)
    {
      final int SPEED_BTN_ID = speedButtonIds[i];
      if (btn.getId() == SPEED_BTN_ID)
      {
        currentSpeedLimit = speedLimits[i];

        // Save the setting to Shared Preference
        if (getContext() instanceof TankTalerActivity)
        {
          final Storage storage = ((TankTalerActivity) getContext()).getStorage();
          storage.putInt("inMotionSpeedSplit", currentSpeedLimit);
        }

        this.updateLabels();
      }
    }
  }

  // ########################### Helpers ###########################

  public final String formatDistance(final long distanceInMeter)
  {
    String distanceString;

    // Meters are rounded to whole kilometers: 1499 m becomes 1 km and 1500 m becomes 2 km.
    long dist = Math.round(distanceInMeter / 1000.0);

    distanceString = resources.getString(
            R.string.CARINFO_lbl_in_motion_distance_km,
            StringUtils.formatNumber(dist)
    );

    return distanceString;
  }

  public final String formatDuration(final long durationInSeconds)
  {
    String timeString;
    // Zero or negative durations show the zero-time string and skip the conversion.
    if (durationInSeconds <= 0)
      timeString = resources.getString(R.string.CARINFO_lbl_nightday_zero_time);
    else
    {
      // Convert seconds into hours and minutes
      final long milliseconds = TimeUnit.SECONDS.toMillis(durationInSeconds);
      // Whole hours are taken first and the remaining minutes are truncated, so leftover seconds
      // are dropped. For example, 3725 s gives 1 hour, 125000 ms left over, and 2 minutes.
      final long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
      final long remainingMillis = milliseconds - TimeUnit.HOURS.toMillis(hours);
      final long minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillis);

      // GARBAGE "FILTER" - implausibly large values are not shown
      if (hours < 9999)
      {
        // Anything of 9999 hours or more (for example 36000000 s, which is 10000 h) skips this
        // branch, logs a warning and shows the max-time string instead.
        final String hoursString = StringUtils.formatNumber(Math.round(hours));
        if (minutes < 10)
        {
          // Minutes below 10 get a leading zero, so 1 h 2 min is passed as "1" and "02". The
          // plural form is picked by the hour count.
          final String minutesString = new StringBuilder().append("0").append(StringUtils.formatNumber(Math.round(minutes))).toString();
          timeString = resources.getQuantityString(
                  R.plurals.CARINFO_lbl_in_motion_time,
                  (int) hours,
                  hoursString,
                  minutesString
          );
        }
        else
        {
          final String minutesString = StringUtils.formatNumber(Math.round(minutes));
          timeString = resources.getQuantityString(
                  R.plurals.CARINFO_lbl_in_motion_time,
                  (int) hours,
                  hoursString,
                  minutesString
          );
        }
      }
      else
      {
        RydLog.logWarning(this, "Got garbage data. not showing: " + hours + " hours");
        timeString = resources.getString(R.string.CARINFO_lbl_nightday_max_time);
      }
    }
    return timeString;
  }

  public final void updateLabels()
  {
    this.updateLimitLabels();
    this.updateInfoText();

    // Exactly one button is selected, because the limits are distinct and currentSpeedLimit is
    // always one of them.
    for (int i = 0; i < speedButtonIds.length; i++) {
      final View speedView = findViewById(speedButtonIds[i]);
      speedView.setSelected(currentSpeedLimit == speedLimits[i]);
    }

    // Null when refreshData found no year-to-date data, or before the first refresh.
    if (null == speedStats)
    {
      belowLimitDistance.setText(R.string.CARINFO_lbl_unknown_km);
      overLimitDistance.setText(R.string.CARINFO_lbl_unknown_km);
      belowLimitTime.setText(R.string.CARINFO_lbl_unknown_time);
      overLimitTime.setText(R.string.CARINFO_lbl_unknown_time);
    }
    else
    {
      // Get TIME
      final long timeBelowLimitSeconds = speedStats.getTimeBelow(currentSpeedLimit);
      // All four values are queried for the current limit: times come in seconds and distances in
      // meters.
      final long timeAboveLimitSeconds = speedStats.getTimeAbove(currentSpeedLimit);
      belowLimitTime.setText(formatDuration(timeBelowLimitSeconds));
      overLimitTime.setText(formatDuration(timeAboveLimitSeconds));

      // Get DISTANCE
      final long distBelowLimitMeter = speedStats.getDistanceBelow(currentSpeedLimit);
      final long distAboveLimitMeter = speedStats.getDistanceAbove(currentSpeedLimit);
      belowLimitDistance.setText(formatDistance(distBelowLimitMeter));
      overLimitDistance.setText(formatDistance(distAboveLimitMeter));
    }
  }

  public final void updateInfoText()
  {

    String speedString = String.valueOf(currentSpeedLimit);

    // The limit is put into the localized sentence as text, so it can be found again to place the
    // span.
    String str = String.format(getContext().getString(R.string.CARINFO_lbl_in_motion), speedString);

    Util.prepareTextView(txtInfo);
    final SpannableString text = new SpannableString(str);
    // Finds the first place the number appears in the formatted sentence, which sets where the
    // span starts.
    final int startPos = str.indexOf(speedString);

    // Clicking does nothing, and the empty updateDrawState keeps the span from drawing the default
    // link look.
    final ClickableSpan clickableSpan = new ClickableSpan()
    {
      @Override
      public void onClick(final View view){}

      @Override
      public void updateDrawState(final TextPaint ds){}
    };

    // The span runs from the number to five characters past its end; with 130 it covers eight
    // characters. Flags of 0 are passed.
    text.setSpan(clickableSpan, startPos, speedString.length() + startPos + 5, 0);
    txtInfo.setText(text);
    this.updateLimitLabels();
  }

  public void updateLimitLabels()
  {
    // The integer limit is formatted into both localized labels, for example "130" in the below
    // and above texts.
    belowLimitLabel.setText(getContext().getString(R.string.CARINFO_lbl_nightday_below_x_kmh, currentSpeedLimit));
    overLimitLabel.setText(getContext().getString(R.string.CARINFO_lbl_nightday_above_x_kmh, currentSpeedLimit));
  }

}
