/*
 * Shows up to eight days of driving distance as WeekDayView rows inflated into layoutStats, each
 * with a road bar scaled against the longest day shown. bindViews must run before updateData,
 * because updateData writes into the dayViews that bindViews fills. updateData takes the thing's
 * week statistics from the core and sorts them newest first. It fills one row per day, hides the
 * unused rows, then passes the largest distance to every visible row so the bars share one scale.
 * onResume registers the card for week-change notifications and refreshes it; onPause unregisters
 * it.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.weekly;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.listeners.IThingStatisticsWeekChangedListener;
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatisticsWeeklyStatsDay;
import com.cyvilio.native_tanktaler_android.view.statistics.ACarCard;
import com.cyvilio.native_tanktaler_android.view.statistics.CarCardFactory;
import com.cyvilio.native_tanktaler_android.view.statistics.ICarCard;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class CarCardWeeklyStats extends ACarCard implements ICarCard, IThingStatisticsWeekChangedListener {
    /**
     * Fixed at eight rows; the loops below use the literal 8 as well, so changing the count means
     * changing every one of them.
     */
    public final WeekDayView[] dayViews = new WeekDayView[8];
    @BindView(R.id.caption_weeklystats_layout_stats)
    public LinearLayout layoutStats;

    public CarCardWeeklyStats(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final Resources resources = context.getResources();
        final float maxWidthDip = resources.getDimension(R.dimen.weeklystats_img_road_width_max);
        final float density = resources.getDisplayMetrics().density;

    }

    /**
     * Returns TEMP_UNAVAILABLE for no array or fewer than two days (a single day included) and
     * NORMAL otherwise; the days' contents are not checked.
     */
    public static CarCardFactory.CarCardDataSegment getDataSegment(final ThingStatisticsWeeklyStatsDay[] statsWeek) {
        if ((statsWeek == null) || (statsWeek.length < 2)) {
            return CarCardFactory.CarCardDataSegment.TEMP_UNAVAILABLE;
        }
        return CarCardFactory.CarCardDataSegment.NORMAL;
    }
    @Override
    public void bindViews() {
        super.bindViews();
        ButterKnife.bind(this);

        this.setClipBaseContent(false);

        // Removes rows left from an earlier bind, so calling bindViews again yields eight rows,
        // not sixteen.
        if (layoutStats.getChildCount() > 0) {
            layoutStats.removeAllViews();
        }

        final LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < 8; i++) {
            // Inflated with attachToRoot false and added explicitly, so inflate returns the
            // WeekDayView itself and the cast holds. With true, it would return layoutStats
            // instead.
            dayViews[i] = (WeekDayView) inflater.inflate(R.layout.car_card_weeklystats_single_day, layoutStats, false);
            layoutStats.addView(dayViews[i]);
        }
    }

    @Override
    public void updateData() {
        // A null result is treated as an empty week, which hides all eight rows.
        ThingStatisticsWeeklyStatsDay[] weekStats = Core.instance.thingStatistics.getWeekStatistics(thingId);
        if (weekStats == null) {
            weekStats = new ThingStatisticsWeeklyStatsDay[0];
        }

        // Sort the day array latest -> earliest
        final ThingStatisticsWeeklyStatsDay[] sortedWeekStats = weekStats;
        // Sorts the returned array in place. Days without a timestamp count as 0 and so end up
        // last.
        Arrays.sort(sortedWeekStats, (day1, day2) -> {
            final long timestampDay1 = day1.getTimeStamp() == null ? 0 : day1.getTimeStamp().getTime();
            final long timestampDay2 = day2.getTimeStamp() == null ? 0 : day2.getTimeStamp().getTime();

            // Arguments are swapped for descending order: a day at 100 and a day at 200 compare as
            // compare(200, 100) = 1, putting the day at 200 first.
            return Long.compare(timestampDay2, timestampDay1);
        });
        weekStats = sortedWeekStats;

        // Find largest distance
        long biggestDistance = 1;
        // Declared outside the loop because its final value, the number of filled rows, is where
        // the hiding loop starts.
        int i;
        // With more than eight days only the eight newest are shown.
        for (i = 0; i < Math.min(8, weekStats.length); i++) {
            dayViews[i].setVisibility(View.VISIBLE);

            final WeekDayView dayView = dayViews[i];
            final ThingStatisticsWeeklyStatsDay day = weekStats[i];

            // The today marker needs a timestamp; rows without one never show it and get "?" as
            // the day name.
            final boolean isToday = (day.getTimeStamp() != null) && DateUtils.isToday(day.getTimeStamp().getTime());
            dayView.todayLabel.setVisibility(isToday ? View.VISIBLE : View.GONE);

            final Date timeStamp = day.getTimeStamp();
            // Short weekday name in the default locale, with periods turned into spaces, then
            // trimmed and upper-cased, e.g. "Mo." becomes "MO".
            dayView.dayLabel.setText(timeStamp == null ? "?"
                    : new SimpleDateFormat("EE", Locale.getDefault()).format(timeStamp).replace('.', ' ').trim()
                    .toUpperCase());

            final WeekDayRoadLayout roadLayout = dayView.roadLayout;
            roadLayout.distance = day.getDistance();
            // Rounded in units of 1000, e.g. 2499 gives 2 and 499 gives 0. A zero result hides the
            // road image, while the raw distance still scales the bar.
            final int distanceKm = Math.round(roadLayout.distance / 1000.0f);
            roadLayout.distanceLabel.setText(roadLayout.getResources()
                    .getString(R.string.CARINFO_lbl_weeklystats_distance_km, StringUtils.formatNumber(distanceKm)));
            roadLayout.roadImageView.setVisibility(distanceKm > 0 ? View.VISIBLE : View.INVISIBLE);
            if (distanceKm > 0) {
                roadLayout.roadImageView.setVisibility(View.VISIBLE);
            } else {
                roadLayout.roadImageView.setVisibility(View.INVISIBLE);
            }

            // Tracked from the raw distance, not the rounded value. It starts at 1 so an all-zero
            // week still gives WeekDayRoadLayout a nonzero divisor.
            biggestDistance = Math.max(biggestDistance, weekStats[i].getDistance());
        }

        // Rows past the filled ones use GONE so they take no space in layoutStats.
        for (int j = i; j < 8; j++) {
            dayViews[j].setVisibility(View.GONE);
        }

        // Normalize all the values to the largest distance
        for (i = 0; i < Math.min(8, weekStats.length); i++) {
            // Runs as a separate pass because the maximum is known only after every shown day has
            // been read.
            dayViews[i].setMaxDistance(biggestDistance);
        }
    }


    @Override
    public void onPause() {
        // Unregisters so week-change notifications stop reaching a paused card.
        Core.instance.registry.thingStatisticsWeekChangedListeners.remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers before refreshing, so the card shows current data at once and then follows
        // later week changes.
        Core.instance.registry.thingStatisticsWeekChangedListeners.add(this);
        updateData();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void onPremiumOverlayTapped() {
        // Nothing to be done here
    }

}
