/*
 * Builds a three-column picker for date, hour and minute from an inflated layout and reports the
 * combined choice through a listener. Each column's adapter both labels the rows and handles
 * selection. A row index is an offset from the moment the view was built (startMillis); the
 * adapter turns it into a day, hour or minute on the shared scratchCalendar and copies that field
 * into calendar, and notifyListener then hands out calendar's time. set(Date) works the other way,
 * turning a date into an offset for each column and focusing each picker. Every use of
 * scratchCalendar first resets it from startMillis, so these calls need no fixed order.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.databinding.DateTimePickerBinding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimePickerView extends LinearLayout {

  /**
   * Built by hand in the constructor from views found by ID, because the layout resource itself
   * can be replaced through an attribute.
   */
  public DateTimePickerBinding binding;

  // region Members

  public final DatePickerAdapter   datePickerAdapter   = new DatePickerAdapter();
  public final HourPickerAdapter   hourPickerAdapter   = new HourPickerAdapter();
  public final MinutePickerAdapter minutePickerAdapter = new MinutePickerAdapter();
  /**
   * Time of construction. Row index 0 in each column means this instant's day, hour or minute, and
   * every offset is counted from it.
   */
  public final long     startMillis;
  /**
   * Collects the selection. It starts at the time of creation and each adapter overwrites only its
   * own fields, so seconds and milliseconds keep their creation value.
   */
  public final Calendar calendar      = Calendar.getInstance();
  /**
   * Reused for every callback, so a listener receives the same Date object each time and has to
   * copy it to keep a value.
   */
  public final Date     callbackDate  = new Date();
  /**
   * Working calendar shared by set() and all three adapters. Its contents mean something only
   * right after the caller has reset it from startMillis.
   */
  public final Calendar scratchCalendar;
  /**
   * Last date computed by any adapter's bindView or onSelected. The date placeholder formats
   * whatever was written here last.
   */
  public final Date     selectedDate  = new Date();

  public IOnDateTimeChangedListener onDateTimeChangedListener;

  // endregion

  // region Constructor

  public DateTimePickerView(final Context context, final AttributeSet attrs) {
    super(context, attrs);

    setOrientation(LinearLayout.HORIZONTAL);

    startMillis     = System.currentTimeMillis();
    scratchCalendar = Calendar.getInstance();

    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DateTimePickerView);
    // The dtpv_layout attribute may name a different layout. That layout must still contain
    // date_picker, hour_picker and minute_picker, or the checks below throw.
    final int res = a.getResourceId(R.styleable.DateTimePickerView_dtpv_layout, R.layout.date_time_picker);
    View.inflate(context, res, this);

    final PickerView datePicker = (PickerView) ViewBindings.findChildViewById(this, R.id.date_picker);
    if (datePicker == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(R.id.date_picker)));
    }
    final PickerView hourPicker = (PickerView) ViewBindings.findChildViewById(this, R.id.hour_picker);
    if (hourPicker == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(R.id.hour_picker)));
    }
    final PickerView minutePicker = (PickerView) ViewBindings.findChildViewById(this, R.id.minute_picker);
    if (minutePicker == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(R.id.minute_picker)));
    }
    binding = new DateTimePickerBinding(this, datePicker, hourPicker, minutePicker);

    // Recycled only after the layout ID has been read. The TypedArray must not be used after this
    // call.
    a.recycle();

    // Each adapter is registered both as row source and as selection listener for its column, so a
    // selection lands in the same object that labelled the rows.
    binding.datePicker.setAdapter(datePickerAdapter);
    binding.datePicker.setOnSelectionChangedListener(datePickerAdapter);
    // The date column uses right gravity, the hour column center and the minute column left; the
    // transformer uses this to shift shrunken rows.
    binding.datePicker.setTransformer(new PickerTransformer(context, PickerTransformer.Gravity.right));

    binding.hourPicker.setAdapter(hourPickerAdapter);
    binding.hourPicker.setOnSelectionChangedListener(hourPickerAdapter);
    binding.hourPicker.setTransformer(new PickerTransformer(context, PickerTransformer.Gravity.center));

    binding.minutePicker.setAdapter(minutePickerAdapter);
    binding.minutePicker.setOnSelectionChangedListener(minutePickerAdapter);
    binding.minutePicker.setTransformer(new PickerTransformer(context, PickerTransformer.Gravity.left));
  }

  // endregion

  // region Utils

  public static void notifyListener(DateTimePickerView dateTimePickerView) {

    // Does nothing without a listener. Otherwise calendar's current millis are copied into the
    // shared callbackDate before the call.
    if (dateTimePickerView.onDateTimeChangedListener != null) {
      dateTimePickerView.callbackDate.setTime(dateTimePickerView.calendar.getTimeInMillis());
      dateTimePickerView.onDateTimeChangedListener.onDateTimeChanged(dateTimePickerView.callbackDate);
    }

  }

  // endregion

  // region Custom Getter/Setter

  public void set(final Date date) {

    final long ms;
    // A null date selects the current time, which need not be row 0 because startMillis was taken
    // at construction.
    if (date == null) {
      ms = System.currentTimeMillis();
    } else {
      ms = date.getTime();
    }

    final PickerView datePicker = binding.datePicker;

    // The day index is the day-of-year difference plus 365 per year of difference. For example, a
    // start on day 360 of one year and a target on day 3 of the next gives 3 - 360 + 365 = 8.
    scratchCalendar.setTimeInMillis(startMillis);
    final int startDay  = scratchCalendar.get(Calendar.DAY_OF_YEAR);
    final int startYear = scratchCalendar.get(Calendar.YEAR);
    scratchCalendar.setTimeInMillis(ms);
    final int selDay = scratchCalendar.get(Calendar.DAY_OF_YEAR);
    final int selYear = scratchCalendar.get(Calendar.YEAR);

    datePicker.focusOnIndex((selDay - startDay) + /*yearDiff*/(selYear - startYear) * 365, false);
    final PickerView hourPicker = binding.hourPicker;

    // Hour and minute offsets can be negative. Start hour 14 and target hour 9 give -5, and the
    // hour adapter rolls 14 by -5 back to 9.
    scratchCalendar.setTimeInMillis(startMillis);
    final int startHour = scratchCalendar.get(Calendar.HOUR_OF_DAY);
    scratchCalendar.setTimeInMillis(ms);
    final int selHour = scratchCalendar.get(Calendar.HOUR_OF_DAY);

    hourPicker.focusOnIndex(selHour - startHour, false);

    final PickerView minutePicker = binding.minutePicker;

    scratchCalendar.setTimeInMillis(startMillis);
    final int startMin = scratchCalendar.get(Calendar.MINUTE);
    scratchCalendar.setTimeInMillis(ms);
    final int selMin = scratchCalendar.get(Calendar.MINUTE);

    minutePicker.focusOnIndex(selMin - startMin, false);

  }

  public void setOnDateTimeChangedListener(final IOnDateTimeChangedListener onDateTimeChangedListener) {
    this.onDateTimeChangedListener = onDateTimeChangedListener;
  }

  // endregion

  // region Classes

  public class DatePickerAdapter implements PickerView.IAdapter, PickerView.IOnSelectionChangedListener {

    /**
     * Locale-dependent pattern of weekday, day of month and month. It is shared by the rows, the
     * placeholder and the debug log.
     */
    public final SimpleDateFormat formatter = new SimpleDateFormat("EE dd. MMM", Locale.getDefault());

    @Override
    public int getCount() {
      // No fixed count is given. Each index is mapped to a date by arithmetic, so there is no list
      // of items behind the column.
      return -1;
    }

    @Override
    public View createView(final ViewGroup parent) {
      return LayoutInflater.from(parent.getContext()).inflate(R.layout.row_date_picker, parent, false);
    }

    @Override
    public void bindView(final View view, final int index) {

      // Row 0 shows the localized "today" string instead of a formatted date.
      if (index == 0) {
        ((TextView) view).setText(view.getResources().getString(R.string.GENERAL_today));
      } else {
        scratchCalendar.setTimeInMillis(startMillis);
        // add() rather than roll() lets day offsets carry into the next month or year: index 10
        // from December 25 yields January 4.
        scratchCalendar.add(Calendar.DAY_OF_YEAR, index);
        selectedDate.setTime(scratchCalendar.getTimeInMillis());
        ((TextView) view).setText(formatter.format(selectedDate));
      }

    }

    /**
     * Pads whatever selectedDate last held, and the hour and minute adapters may have overwritten
     * that value.
     */
    @Override
    public void bindPlaceholder(final View view) {
      ((TextView) view).setText("  " + formatter.format(selectedDate) + " ");
    }

    @Override
    public void onSelected(final int index) {
      scratchCalendar.setTimeInMillis(startMillis);
      scratchCalendar.add(Calendar.DAY_OF_YEAR, index);
      selectedDate.setTime(scratchCalendar.getTimeInMillis());
      RydLog.logDebug(this, "Selected date: " + formatter.format(selectedDate));

      // Copies only the year and day of year, so the hour and minute already chosen in calendar
      // stay as they are.
      calendar.set(Calendar.YEAR,        scratchCalendar.get(Calendar.YEAR));
      calendar.set(Calendar.DAY_OF_YEAR, scratchCalendar.get(Calendar.DAY_OF_YEAR));

      notifyListener(DateTimePickerView.this);
    }
  }

  public class HourPickerAdapter implements PickerView.IAdapter, PickerView.IOnSelectionChangedListener {

    @Override
    public int getCount() {
      return -1;
    }

    @Override
    public View createView(final ViewGroup parent) {
      return LayoutInflater.from(parent.getContext()).inflate(R.layout.row_date_picker, parent, false);
    }

    @Override
    public void bindView(final View view, final int index) {
      scratchCalendar.setTimeInMillis(startMillis);
      // roll() wraps within 0..23 without changing the day: start hour 22 with index 3 gives hour
      // 1 on the same date.
      scratchCalendar.roll(Calendar.HOUR_OF_DAY, index);

      ((TextView) view).setText(StringUtils.formatTimeUnit(scratchCalendar.get(Calendar.HOUR_OF_DAY)));
    }

    @Override
    public void bindPlaceholder(final View view) {
      ((TextView) view).setText(" 99 ");
    }

    @Override
    public void onSelected(final int index) {
      scratchCalendar.setTimeInMillis(startMillis);
      scratchCalendar.roll(Calendar.HOUR_OF_DAY, index);
      selectedDate.setTime(scratchCalendar.getTimeInMillis());
      RydLog.logDebug(this, "Selected hour: " + scratchCalendar.get(Calendar.HOUR_OF_DAY));
      // Only HOUR_OF_DAY is written into calendar, so the chosen date stays, and rolling never
      // moves the selection to another day.
      calendar.set(Calendar.HOUR_OF_DAY, scratchCalendar.get(Calendar.HOUR_OF_DAY));

      notifyListener(DateTimePickerView.this);
    }
  }

  public class MinutePickerAdapter implements PickerView.IAdapter, PickerView.IOnSelectionChangedListener {

    @Override
    public int getCount() {
      return -1;
    }

    @Override
    public View createView(final ViewGroup parent) {
      return LayoutInflater.from(parent.getContext()).inflate(R.layout.row_date_picker, parent, false);
    }

    @Override
    public void bindView(final View view, final int index) {
      scratchCalendar.setTimeInMillis(startMillis);
      // Rolls within 0..59 without touching the hour: start minute 50 with index 15 gives minute
      // 5, and the hour is unchanged.
      scratchCalendar.roll(Calendar.MINUTE, index);

      ((TextView) view).setText(StringUtils.formatTimeUnit(scratchCalendar.get(Calendar.MINUTE)));
    }

    @Override
    public void bindPlaceholder(final View view) {
      ((TextView) view).setText(" 99 ");
    }

    @Override
    public void onSelected(final int index) {
      scratchCalendar.setTimeInMillis(startMillis);
      scratchCalendar.roll(Calendar.MINUTE, index);
      selectedDate.setTime(scratchCalendar.getTimeInMillis());
      RydLog.logDebug(this, "Selected minute: " + scratchCalendar.get(Calendar.MINUTE));
      // Only MINUTE changes in calendar; the hour and date remain as last selected.
      calendar.set(Calendar.MINUTE, scratchCalendar.get(Calendar.MINUTE));

      notifyListener(DateTimePickerView.this);
    }
  }

  /**
   * Styles each visible row from its offset to the selected slot. The index decides the highlight,
   * and the radius drives alpha, scale and horizontal shift.
   */
  public static class PickerTransformer implements PickerView.IViewTransformer {

    public final int highlightColor;
    public final int dimColor;

    public enum Gravity {
      left,
      center,
      right
    }

    public final Gravity gravity;

    public PickerTransformer(final Context ctx, final Gravity gravity) {
      // Both colors are resolved once, when the transformer is created, not on every transformView
      // call.
      this.highlightColor = ResourcesCompat.getColor(ctx.getResources(), R.color.white,    null);
      this.dimColor       = ResourcesCompat.getColor(ctx.getResources(), R.color.greyBlue, null);

      this.gravity = gravity;
    }

    @Override
    public void transformView(final float index, final float radius, final View view) {

      // Rounds |index| to the nearest integer, so rows within 0.5 of the center count as selected.
      // For example, -0.4 gives 0.9 and truncates to 0, so it is selected; 0.6 gives 1.1, so it is
      // not.
      final boolean isSelected = ((int)(Math.abs(index) + 0.5f) == 0);

      if (isSelected) {
        ((TextView) view).setTextColor(highlightColor);
        view.setAlpha(1);
      } else {
        ((TextView) view).setTextColor(dimColor);
        // Alpha falls with the square of the radius: radius 0.5 gives 0.75, and radius 1 gives 0.
        view.setAlpha((float)(1 - Math.pow(Math.abs(radius), 2)));
      }

      // Scale falls with the cube of the radius: radius 1 gives 0.6, and radius 0.5 gives 0.95.
      final float scale = 1 - 0.4f * (float)Math.pow(Math.abs(radius), 3);

      view.setScaleX(scale);
      view.setScaleY(scale);

      // Left gravity gets no shift. With width 100 and scale 0.6, center gravity shifts by 10 and
      // right gravity by 20. With the default centered pivot, the right shift keeps the scaled
      // row's right edge where the unscaled one was.
      if (gravity == Gravity.center) {
        view.setTranslationX((1 - scale) * view.getWidth() * 0.25f);
      } else if (gravity == Gravity.right) {
        view.setTranslationX((1 - scale) * view.getWidth() * 0.5f);
      }

    }
  }

  /**
   * Called with the reused callbackDate after any column changes its selection.
   */
  public interface IOnDateTimeChangedListener {
    void onDateTimeChanged(Date date);
  }

  // endregion
}
