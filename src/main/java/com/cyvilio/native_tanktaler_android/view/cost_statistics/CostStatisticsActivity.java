/*
 * Screen that shows one car's expenses for the last one, six or twelve months as a list and as
 * swipeable charts. onCreate inflates the layout, wires the range buttons, list adapter and chart
 * pager, then takes thingId from the intent extra or falls back to the current car. onResume
 * registers for cost statistics changes and asks that car's control to load, and onPause
 * unregisters. Each change notification or range change runs refreshExpenses, which filters the
 * control's entries by date, aggregates and sorts them, and pushes the result to the list and the
 * pie chart, plus per-month breakdowns to the bar chart for the longer ranges.
 */
package com.cyvilio.native_tanktaler_android.view.cost_statistics;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.cost_statistics.CostStatisticsControl;
import com.cyvilio.native_tanktaler_android.core.listeners.ICostStatisticsListener;
import com.cyvilio.native_tanktaler_android.core.model.CostStatisticsEntry;
import com.cyvilio.native_tanktaler_android.core.model.CostStatisticsEntry.Expense;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity;
import com.cyvilio.native_tanktaler_android.view.util.views.SafetyViewPager;
import com.cyvilio.ryd.common.ui.charts.PieChartView;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.ArrayUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;

import clicklisteners.PanelButtonClickListener;

import comparators.ThingComparator;

import filters.MonthFilter;
import filters.TimestampFilter;

import refreshlisteners.RefreshListener;

public class CostStatisticsActivity extends TankTalerActivity implements ICostStatisticsListener, ViewPager.OnPageChangeListener, CostStatisticsAdapter.SelectedItemsChangedListener, PieChartView.IPieChartTapListener {
    /**
     * Selects the car whose data is shown; each load and refresh looks up the control by this id.
     */
    public String thingId;

    public TextView oneMonthText;
    public TextView sixMonthsText;
    public TextView twelveMonthsText;
    public SwipeRefreshLayout swipeToRefresh;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public SafetyViewPager chartViewPager;
    public LinearLayout pageIndicatorContainer;
    /**
     * Two dots, one per chart page, faded by onPageScrolled.
     */
    public View[] pageIndicators;
    public CostStatisticsAdapter adapter;
    public CostStatisticsPagerAdapter pagerAdapter;

    /**
     * refreshExpenses counts back this many months, and only ranges longer than one month build
     * bar chart data.
     */
    public MonthRange monthRange = MonthRange.oneMonth;
    public static final int DEFAULT_RANGE_INDEX = 0;
    /**
     * The one ordering shared by the total expenses and each month's expenses.
     */
    public ThingComparator expenseComparator = new ThingComparator(6);

    /** Opens the cost statistics of the car (read back as the "thingId" extra in onCreate). */
    public static void start(final Context context, final String thingId) {
        context.startActivity(new Intent(context, CostStatisticsActivity.class).putExtra("thingId", thingId));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; if any listed view is missing, requireView throws before
        // setContentView runs.
        View root = getLayoutInflater().inflate(R.layout.activity_cost_statistics, null, false);
        RippleView addCostButton = requireView(root, R.id.activityCost_addCostButton);
        SafetyViewPager pager = requireView(root, R.id.activityCost_chartViewPager);
        LinearLayout empty = requireView(root, R.id.activityCost_emptyView);
        RippleView oneMonthButton = requireView(root, R.id.activityCost_oneMonthButton);
        TextView oneMonthButtonText = requireView(root, R.id.activityCost_oneMonthButton_text);
        RecyclerView list = requireView(root, R.id.activityCost_recyclerView);
        TextView sixMonthButtonText = requireView(root, R.id.activityCost_sixMonthButton_text);
        RippleView sixMonthsButton = requireView(root, R.id.activityCost_sixMonthsButton);
        SwipeRefreshLayout refreshLayout = requireView(root, R.id.activityCost_swipeToRefresh);
        TextView twelveMonthButtonText = requireView(root, R.id.activityCost_twelveMonthButton_text);
        RippleView twelveMonthsButton = requireView(root, R.id.activityCost_twelveMonthsButton);
        RippleView backButton = requireView(root, R.id.btn_back);
        // These views are not kept, but the layout must still contain them.
        requireView(root, R.id.guideline_leftInset);
        requireView(root, R.id.guideline_rightInset);
        requireView(root, R.id.page_indicator_0);
        requireView(root, R.id.page_indicator_1);
        LinearLayout indicatorContainer = requireView(root, R.id.page_indicator_container);
        requireView(root, R.id.tripAlarm_title);
        setContentView((ConstraintLayout) root);

        oneMonthText = oneMonthButtonText;
        sixMonthsText = sixMonthButtonText;
        twelveMonthsText = twelveMonthButtonText;
        chartViewPager = pager;
        swipeToRefresh = refreshLayout;
        recyclerView = list;
        emptyView = empty;
        pageIndicatorContainer = indicatorContainer;
        // The three range buttons, back and add-cost each get a PanelButtonClickListener with its
        // own index from 0 to 4.
        oneMonthButton.setOnClickListener(new PanelButtonClickListener(this, 0));
        sixMonthsButton.setOnClickListener(new PanelButtonClickListener(this, 1));
        twelveMonthsButton.setOnClickListener(new PanelButtonClickListener(this, 2));

        backButton.setOnClickListener(new PanelButtonClickListener(this, 3));

        addCostButton.setOnClickListener(new PanelButtonClickListener(this, 4));

        adapter = new CostStatisticsAdapter(this);
        recyclerView.setAdapter(adapter);
        swipeToRefresh.setOnRefreshListener(new RefreshListener(this, 0));

        // The pager's currency is read once from the user's default price currency.
        pagerAdapter = new CostStatisticsPagerAdapter(this, Core.instance.userModule.getUser().getDefaultPriceCurrency());

        pagerAdapter.tapListener = this;
        // The adapter's pie chart may not exist yet, so the direct tap listener is set only when
        // it does.
        PieChartView pieChart = pagerAdapter.pieChart;
        if (pieChart != null) {
            pieChart.setTapListener(this);
        }

        chartViewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both chart pages alive while the other one is showing.
        chartViewPager.setOffscreenPageLimit(2);
        chartViewPager.addOnPageChangeListener(this);
        // Looked up after setContentView, in page order 0 then 1, which onPageScrolled relies on
        // when it compares indices.
        pageIndicators = new View[]{findViewById(R.id.page_indicator_0), findViewById(R.id.page_indicator_1)};

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            thingId = extras.getString("thingId");
        }

        // Covers both a missing extras bundle and an empty or absent id.
        if (StringUtils.isEmpty(thingId)) {
            RydLog.logWarning("No thingid given as parameter! Fallback to current thing id");
            thingId = Core.instance.things.getCurrentCarId();
        }

    }

    // Looks up a view the layout has to contain, failing with its resource name if it is missing
    private static <T extends View> T requireView(View root, int id) {
        // T is inferred from the caller's variable, so a view of the wrong type fails with a
        // ClassCastException at the call site, not here.
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return view;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any returning result, whatever the request or result code.
        Core.instance.costStatistics.getControl(thingId).load();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // unregistered for any listener
        Core.instance.registry.costStatisticsListeners.remove(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // register for new listener
        Core.instance.registry.costStatisticsListeners.add(this);
        updateRangeButtons();
        // A load is requested on every resume; refreshes then arrive through the listener
        // registered just above.
        Core.instance.costStatistics.getControl(thingId).load();
    }

    /**
     * Called only while this activity is in the registry, between onResume and onPause.
     */
    @Override
    public final void onCostStatisticsChanged() {
        refreshExpenses();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Rounding picks the page that covers more of the screen: at position 0 an offset of 0.6
        // highlights page 1, while 0.4 keeps page 0.
        int roundedPositionOffset = Math.round(positionOffset);
        int highlightedPage = position + roundedPositionOffset;
        for (int i = 0; i < pageIndicators.length; ++i) {
            pageIndicators[i].setAlpha(highlightedPage == i ? 1 : 0.4f);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    /**
     * Applies a new range to this screen and the pager adapter, then redraws the buttons and the
     * data.
     */
    public final void setMonthRange(MonthRange range) {
        monthRange = range;
        pagerAdapter.monthRange = range;
        if (range == MonthRange.oneMonth) {
            // On one month the adapter's second view slot is cleared before the pager rebuilds.
            pagerAdapter.views[1] = null;
        }
        // let the pager rebuild its pages
        pagerAdapter.notifyDataSetChanged();
        if (monthRange == MonthRange.oneMonth) {
            // One month scrolls back to the first page and hides the dots.
            chartViewPager.setCurrentItem(0, true);
            pageIndicatorContainer.setVisibility(View.GONE);
        } else {
            pageIndicatorContainer.setVisibility(View.VISIBLE);
        }
        updateRangeButtons();
        refreshExpenses();
    }

    /**
     * Marks exactly one range label as selected, the one matching monthRange.
     */
    public final void updateRangeButtons() {
        oneMonthText.setSelected(monthRange == MonthRange.oneMonth);
        sixMonthsText.setSelected(monthRange == MonthRange.sixMonths);
        twelveMonthsText.setSelected(monthRange == MonthRange.twelveMonths);
    }

    /**
     * Rebuilds the list and chart data from the control's current entries on each data change and
     * range change.
     */
    public final void refreshExpenses() {
        CostStatisticsControl control = Core.instance.costStatistics.getControl(thingId);
        // While a load is pending, the refresh spinner shows and the empty view stays hidden, even
        // when no entries are cached.
        boolean loading = control.loadingCount > 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(CalendarUtils.timeZone);
        calendar.setTimeInMillis(System.currentTimeMillis());
        CalendarUtils.truncateTime(calendar);
        // With six months, midnight on the 15th of a month moves to the 15th six months earlier,
        // and the next step moves it to the 10th.
        calendar.add(Calendar.MONTH, -monthRange.months);
        // five extra days before the start of the range
        calendar.add(Calendar.DAY_OF_YEAR, -5);
        long startTime = calendar.getTimeInMillis();
        CostStatisticsEntry[] entries = control.getEntries();
        final Expense[] expenses = CostStatisticsControl.aggregateExpenses(control.currency, ArrayUtils.filter(entries, new TimestampFilter(startTime)));
        // Sorted in place; the same array goes to both the list adapter and the pie chart.
        Arrays.sort(expenses, expenseComparator);

        adapter.setExpenses(expenses);
        // The empty view shows only when there is nothing to list and nothing loading.
        int visibility = (expenses.length < 1 && !loading) ? View.VISIBLE : View.GONE;
        emptyView.setVisibility(visibility);
        swipeToRefresh.setRefreshing(loading);

        pagerAdapter.expenses = expenses;
        pagerAdapter.populatePieChart();

        // Bar chart data is built only for six or twelve months.
        if (monthRange != MonthRange.oneMonth) {
            ArrayList<MonthlyBreakdown> monthlyBreakdowns = new ArrayList<>(monthRange.months);
            // Step 0 is the current month and each step goes one month further back, so the list
            // runs newest first; MonthFilter gets a 1-based month while MonthlyBreakdown keeps the
            // 0-based Calendar value.
            for (int i = 0; i < monthRange.months; i++) {
                Calendar current = Calendar.getInstance();
                current.add(Calendar.MONTH, -i);
                int year = current.get(Calendar.YEAR);
                int month = current.get(Calendar.MONTH);
                // Entries are fetched from the control again for each month.
                CostStatisticsEntry[] monthEntries = control.getEntries();
                Expense[] monthExpenses = CostStatisticsControl.aggregateExpenses(control.currency, ArrayUtils.filter(monthEntries, new MonthFilter(year, month + 1)));
                Arrays.sort(monthExpenses, expenseComparator);
                monthlyBreakdowns.add(new MonthlyBreakdown(year, month, monthExpenses));
            }
            pagerAdapter.monthlyBreakdowns = monthlyBreakdowns;

            pagerAdapter.populateBarChart();
        }
    }

    @Override
    public final void onPageSelected(int index) {
    }

    /**
     * The month count sets both how far back the range starts and how many monthly breakdowns are
     * built.
     */
    public enum MonthRange {
        oneMonth(1),
        sixMonths(6),
        twelveMonths(12);

        public final int months;

        MonthRange(int months) {
            this.months = months;
        }
    }

    /**
     * One month's aggregated expenses; month is 0-based, as Calendar.MONTH returns it.
     */
    public static class MonthlyBreakdown implements Comparable {
        public final int year;
        public final int month;
        public final Expense[] expenses;

        public MonthlyBreakdown(int year, int month, Expense[] expenses) {
            this.year = year;
            this.month = month;
            // Sorts the passed array in place by cost type; since the caller passes its own array,
            // this replaces the expenseComparator order applied just before.
            Arrays.sort(expenses, (Comparator<Expense>) (o1, o2) -> o1.getCostType().compareTo(o2.getCostType()));
            this.expenses = expenses;
        }

        @Override
        public final int compareTo(Object o) {
            MonthlyBreakdown other = (MonthlyBreakdown) o;
            int yearComparison = Integer.compare(year, other.year);
            // Orders by year first and uses month only to break ties, e.g. year 1 month 11 comes
            // before year 2 month 0.
            return yearComparison == 0 ? Integer.compare(month, other.month) : yearComparison;
        }
    }
}
