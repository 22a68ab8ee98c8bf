/*
 * Shows a car's year-to-date distance and driving time, split into day and night, under a headline
 * naming the current year. While the card is resumed it is registered in the core registry as a
 * statistics listener. On each change it reloads the car's statistics from
 * Core.instance.thingStatistics by thingId and rewrites the four value labels, or writes "unknown"
 * placeholders when there is no year-to-date data. The last values read are kept in the distance
 * and time fields. formatDistance turns meters into rounded kilometers, and formatDuration turns
 * seconds into a days-and-hours string through plural resources.
 */
package com.cyvilio.native_tanktaler_android.view.statistics;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.listeners.IThingStatisticsChangedListener;
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatistics;
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatsYearToDate;
import com.cyvilio.native_tanktaler_android.util.functions.Util;

import java.util.concurrent.TimeUnit;

@SuppressWarnings("unused")
public class CarCardNightDay extends ACarCard implements IThingStatisticsChangedListener {

    /**
     * Latest year-to-date block; bindViews sets an empty instance, so the field is not null before
     * the first update.
     */
    public ThingStatsYearToDate yearToDate;

    @BindView(R.id.car_info_nightday_headLine)
    public TextView              headLine;
    @BindView(R.id.car_info_distance_totalDay)
    public TextView              totalDayDistance;
    @BindView(R.id.car_info_distance_totalDayDuration)
    public TextView              totalDayTime;
    @BindView(R.id.car_info_distance_totalNight)
    public TextView              totalNightDistance;
    @BindView(R.id.car_info_distance_totalNightDuration)
    public TextView              totalNightTime;
    public Resources             resources;
    /**
     * Meters and seconds from the last successful update; they stay 0 until data arrives.
     */
    public long                  nightDistance = 0;
    public long                  nightTime     = 0;
    public long                  dayDistance   = 0;
    public long                  dayTime       = 0;


    public CarCardNightDay(
        final Context context,
        final AttributeSet attrs) {

        super(context, attrs);
    }

    /**
     * The card counts as unavailable when either the statistics or their year-to-date part is
     * missing.
     */
    public static CarCardFactory.CarCardDataSegment getDataSegment(ThingStatistics statistics) {
        if (statistics == null || statistics.getYearToDate() == null)
            return CarCardFactory.CarCardDataSegment.TEMP_UNAVAILABLE;

        return CarCardFactory.CarCardDataSegment.NORMAL;
    }

    @Override
    public void onThingStatisticsChanged() {

        ThingStatsYearToDate yearToDateStats;

        CarCardFactory.CarCardDataSegment dataSegment;

        // The statistics are looked up again for the card's own thingId on every change rather
        // than taken from the caller.
        final ThingStatistics statistics = Core.instance.thingStatistics.getStatistics(this.thingId);
        yearToDateStats = statistics != null ? statistics.getYearToDate() : null;

        if (yearToDateStats != null)
            dataSegment = CarCardFactory.CarCardDataSegment.NORMAL;
        else
            dataSegment = CarCardFactory.CarCardDataSegment.TEMP_UNAVAILABLE;

        // Without year-to-date data, all four labels show the unknown placeholders and the stored
        // values keep their previous state.
        if (dataSegment != CarCardFactory.CarCardDataSegment.NORMAL) {
            this.totalDayDistance.setText(R.string.CARINFO_lbl_unknown_km);
            this.totalDayTime.setText(R.string.CARINFO_lbl_unknown_time);
            this.totalNightDistance.setText(R.string.CARINFO_lbl_unknown_km);
            this.totalNightTime.setText(R.string.CARINFO_lbl_unknown_time);
            return;
        }

        this.yearToDate = statistics.getYearToDate();

        if (this.yearToDate == null) {
            return;
        }

        // Distances go to the formatters as meters and times as seconds.
        this.dayDistance = this.yearToDate.getDayDistance();
        this.dayTime = this.yearToDate.getDayTime();
        this.totalDayDistance.setText(this.formatDistance(this.dayDistance));
        this.totalDayTime.setText(this.formatDuration(this.dayTime));
        this.nightDistance = this.yearToDate.getNightDistance();
        this.nightTime = this.yearToDate.getNightTime();
        this.totalNightDistance.setText(this.formatDistance(this.nightDistance));
        this.totalNightTime.setText(this.formatDuration(this.nightTime));

    }

    @Override
    public void bindViews() {

        super.bindViews();

        ButterKnife.bind(this);
        // Cached for the formatters, which therefore only work after bindViews.
        this.resources = this.getResources();
        this.yearToDate = new ThingStatsYearToDate();

        // The headline format string receives the current year.
        headLine.setText(this.resources.getString(R.string.CARINFO_title_nightday,  Util.getCurrentYear()));

    }

    @Override
    public void onPremiumOverlayTapped() {

    }


    /**
     * Rounds to whole kilometers: 12499 m gives 12 km and 12500 m gives 13 km. StringUtils formats
     * the number before it goes into the label string.
     */
    public final String formatDistance(final long meters) {
        final String kilometers =
            StringUtils.formatNumber((long) (int) Math.round((double) meters / 1000.0));

        return this.resources.getString(R.string.CARINFO_lbl_nightday_distance_km,
                                        kilometers);
    }

    @SuppressWarnings("TypeMayBeWeakened")
    public final String formatDuration(final long seconds) {
        final String days;
        final String hours;
        final int    rounding = 30;

        // Whole days are taken off first; for example, 100000 s is 1 day with 13600 s left over.
        if (seconds > 0) {
            final long totalMillis = TimeUnit.SECONDS.toMillis(seconds);
            final long daysN = TimeUnit.MILLISECONDS.toDays(totalMillis);
            final long remainderMillis = totalMillis - TimeUnit.DAYS.toMillis(daysN);

            // Rounds the time left after full days to the nearest hour
            final double minutesRounded =
                (TimeUnit.MILLISECONDS.toMinutes(remainderMillis) + (double) rounding) / rounding * rounding;

            // Adding 30 minutes and then truncating to hours rounds to the nearest hour. For
            // example, 13600 s leaves 226 whole minutes, plus 30 is 256, which is 4 hours, so the
            // result reads as 1 day and 4 hours.
            final long totalHours = TimeUnit.MINUTES.toHours((long) minutesRounded);

            // The count chooses the plural form, and the same number, formatted, fills it in.
            days = this.resources.getQuantityString(R.plurals.CARINFO_lbl_nightday_x_days,
                                                    (int) daysN,
                                                    StringUtils.formatNumber(daysN));
            hours = this.resources.getQuantityString(R.plurals.CARINFO_lbl_nightday_x_hours,
                                                     (int) totalHours,
                                                     StringUtils.formatNumber(totalHours));
        } else {
            // For zero seconds, both the day part and the hour part are built from 0.
            days = this.resources.getQuantityString(R.plurals.CARINFO_lbl_nightday_x_days,
                                                    (int) seconds,
                                                    StringUtils.formatNumber(seconds));
            hours = this.resources.getQuantityString(R.plurals.CARINFO_lbl_nightday_x_hours,
                                                     (int) seconds,
                                                     StringUtils.formatNumber(seconds));
        }

        // The two parts are joined with a single space.
        return days + ' ' + hours;
    }

    @Override
    public void onPause() {

        // Unregisters the listener so no changes are delivered while the card is paused.
        Core.instance.registry.thingStatisticsChangedListeners.remove(this);
    }

    @Override
    public void onResume() {

        super.onResume();

        // Registers for statistics changes, then updates at once so the card shows current data
        // without waiting for the next change.
        Core.instance.registry.thingStatisticsChangedListeners.add(this);

        this.onStatisticsChanged();
    }
}
