/*
 * Drives a ViewPager of cost statistics. Page 0 inflates a pie chart of expenses with a "since
 * month" label and a total price. Page 1 inflates a stacked bar graph with one bar per month.
 * Callers assign the public fields (monthRange, monthlyBreakdowns, expenses, selectedCostTypes,
 * tapListener) and then call populatePieChart or populateBarChart. Each populate method returns
 * early until both its view and its data exist, and instantiateItem calls it again once the page
 * is inflated, so the order between setting data and creating pages does not matter. getCount
 * hides the bar page for the one-month range.
 */
package com.cyvilio.native_tanktaler_android.view.cost_statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.CostStatisticsEntry;
import com.cyvilio.native_tanktaler_android.core.model.PriceCurrency;
import com.cyvilio.native_tanktaler_android.core.model.PriceEntity;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils;
import com.cyvilio.native_tanktaler_android.util.functions.PriceEntityKtxKt;
import com.cyvilio.native_tanktaler_android.view.util.functions.CostViewUtils;
import com.cyvilio.native_tanktaler_android.view.util.functions.DateFormatUtils;
import com.cyvilio.native_tanktaler_android.view.util.functions.StringSpanUtils;
import com.cyvilio.ryd.common.ui.charts.PieChartView;
import com.cyvilio.ryd.common.ui.charts.bar.Bar;
import com.cyvilio.ryd.common.ui.charts.bar.BarGraph;
import com.cyvilio.ryd.common.ui.charts.bar.Stack;
import com.cyvilio.ryd.utils.ArrayUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.math.BigDecimal;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CostStatisticsPagerAdapter extends PagerAdapter {

    /**
     * Last inflated view per position, read by getItemPosition; two slots match the largest value
     * getCount returns.
     */
    public Object[] views = new Object[2];

    public final Context context;
    public final PriceCurrency priceCurrency;

    /**
     * With this default, getCount is 1 until the range is changed, so only the pie page exists.
     */
    public CostStatisticsActivity.MonthRange monthRange = CostStatisticsActivity.MonthRange.oneMonth;
    public List<CostStatisticsActivity.MonthlyBreakdown> monthlyBreakdowns = null;

    /**
     * Source for the pie segments and the total; both are skipped while it is null.
     */
    public CostStatisticsEntry.Expense[] expenses = null;
    /**
     * Null or empty means every cost type counts; otherwise only listed types enter the bar stacks
     * and the total, and the pie uses the set only to mark segments as selected.
     */
    public Set<EventAspectCost.CostType> selectedCostTypes = null;

    public CostStatisticsPagerAdapter(final Context context, final PriceCurrency priceCurrency) {
        this.context = context;
        this.priceCurrency = priceCurrency;
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        View instantiatedView = null;

        final LayoutInflater inflater = LayoutInflater.from(this.context);

        switch (position) {
            case 0:
                instantiatedView = inflater.inflate(R.layout.activity_cost_statistics_pie, container, false);

                this.pieChart = instantiatedView.findViewById(R.id.activityCost_pieChartView);
                // The listener is read only here, so it must be assigned before the pie page is
                // created; reassigning it later does not reach an existing chart.
                this.pieChart.setTapListener(this.tapListener);

                this.sinceTextView = instantiatedView.findViewById(R.id.activityCost_sinceTextView);
                this.priceTextView = instantiatedView.findViewById(R.id.activityCost_priceTextView);

                // Populate with data.
                this.populatePieChart();
                break;

            case 1:
                instantiatedView = inflater.inflate(R.layout.activity_cost_statistics_bar, container, false);

                this.barGraph = instantiatedView.findViewById(R.id.barGraph);

                this.populateBarChart();

                break;

            default:
                RydLog.logWarning(this, "Forgot page case: " + position
                        + "! Fallback to generating empty page.");
                instantiatedView = new View(container.getContext());
                break;
        }

        // Recorded so getItemPosition can map the returned object back to this index.
        this.views[position] = instantiatedView;

        container.addView(instantiatedView);

        return instantiatedView;
    }

    @Override
    public final int getCount() {
        // One page for oneMonth, two for any other range.
        return this.monthRange == CostStatisticsActivity.MonthRange.oneMonth ? 1 : 2;
    }

    @Override
    public final int getItemPosition(final Object object) {
        // Compares by identity against the recorded views; an object not found yields
        // POSITION_NONE, which makes the pager drop and recreate that page after
        // notifyDataSetChanged.
        int i = 0;
        for (i = 0; i < this.views.length; i++) {
            if (this.views[i] == object) {
                return i;
            }
        }

        return POSITION_NONE;
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        // The objects handed out by instantiateItem are the page views themselves, so identity is
        // the whole test.
        return view == object;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        RydLog.logDebug("Destroying item");
        // Only detaches the view; the entry in views stays until that position is instantiated
        // again.
        container.removeView((View) object);
    }

    public BarGraph barGraph;

    /**
     * Builds one Bar per monthly breakdown. Within a bar, each kept expense becomes a Stack
     * coloured by its cost type and sized by its amount as a float, and a null amount counts as
     * zero. Expenses without a price, or whose type is outside a non-empty selection, add nothing.
     * Does nothing until both barGraph and monthlyBreakdowns are set.
     */
    public final void populateBarChart() {
        if (this.barGraph == null) {
            return;
        }

        if (this.monthlyBreakdowns == null) {
            return;
        }

        final DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
        String currencySymbol = this.priceCurrency.getCurrency().getSymbol();

        ArrayList<Bar> bars = new ArrayList<>();

        // Sorts the shared list in place by the breakdowns' natural order, so the caller's list is
        // reordered too.
        Collections.sort(this.monthlyBreakdowns);

        for (CostStatisticsActivity.MonthlyBreakdown breakdown : this.monthlyBreakdowns) {
            ArrayList<Stack> stacks = new ArrayList<>();

            for (CostStatisticsEntry.Expense expense : breakdown.expenses) {
                if (expense.getPrice() == null) {
                    RydLog.logWarning("Missing price in expense: " + expense + " Ignored in chart.");
                    continue;
                }

                // Example: with selection {A}, an expense of type B is skipped; with a null or
                // empty selection nothing is skipped.
                boolean shouldSkip = this.selectedCostTypes != null && this.selectedCostTypes.size() != 0 && !this.selectedCostTypes.contains(expense.getCostType());
                if (shouldSkip) {
                    if (expense.getPrice() != null) {
                        // The result of this currency comparison is not used.
                        this.priceCurrency.getCurrency().getCurrencyCode().equals(expense.getPrice().getCurrency().getCurrencyCode());
                    }
                } else {
                    // Not reset per bar, so a month with no kept expense reuses the symbol of the
                    // previous month, or the adapter currency for the first month.
                    currencySymbol = expense.getPrice().getCurrency().getSymbol();

                    BigDecimal amount = expense.getPrice().getAmount();
                    if (amount == null) {
                        amount = BigDecimal.ZERO;
                    }

                    final float value = amount.floatValue();
                    final int color = CostViewUtils.getCostColor(expense.getCostType());

                    stacks.add(new Stack(color, value));
                }
            }

            // breakdown.month indexes the short month names, so it is zero-based like
            // Calendar.MONTH: 0 gives January's short name.
            String monthName = dateFormatSymbols.getShortMonths()[breakdown.month];

            if (this.monthRange == CostStatisticsActivity.MonthRange.twelveMonths) {
                // For twelve months only the first letter is kept, e.g. "Mar" becomes "M", to fit
                // twelve labels.
                monthName = monthName.substring(0, 1);
            }

            bars.add(new Bar(monthName, currencySymbol, stacks));
        }

        this.barGraph.setData(bars);
    }

    /**
     * -- Pie chart.
     */

    public PieChartView pieChart;

    public TextView sinceTextView;
    public TextView priceTextView;

    public PieChartView.IPieChartTapListener tapListener;

    /**
     * Draws one segment per expense that has a price and an amount, labelled by the cost type's
     * string, with its colour resolved from resources and sized by the amount. Segments are not
     * filtered by the selection. It then fills the since label and the total, and finally marks
     * the selected types. Returns early until pieChart and expenses are set.
     */
    public final void populatePieChart() {
        if (this.pieChart == null) {
            return;
        }
        if (this.expenses == null) {
            return;
        }

        // Pie chart.
        final List<PieChartView.SegmentDefinition> pieChartData = new ArrayList<>();

        for (final CostStatisticsEntry.Expense expense : this.expenses) {
            final PriceEntity price = expense.getPrice();
            if (price == null) {
                continue;
            }
            if (price.getAmount() == null) {
                continue;
            }

            final PieChartView.SegmentDefinition segment = new PieChartView.SegmentDefinition(
                    expense.getCostType().toString(),
                    ResourcesCompat.getColor(this.context.getResources(), CostViewUtils.getCostColor(expense.getCostType()), null),
                    price.getAmount().floatValue());

            pieChartData.add(segment);
        }

        final PieChartView.SegmentDefinition[] segmentDefinitionsArray =
                pieChartData.toArray(new PieChartView.SegmentDefinition[0]);

        this.pieChart.set(segmentDefinitionsArray);

        if (this.pieChart != null && this.expenses != null) {
            final Calendar calendar = Calendar.getInstance();

            calendar.setTimeZone(CalendarUtils.timeZone);
            calendar.setTimeInMillis(System.currentTimeMillis());

            CalendarUtils.truncateTime(calendar);

            // Today at midnight minus the range's months, plus 8 days. Example: on the 25th with a
            // one-month range, the 25th of the previous month plus 8 days lands early in the
            // current month, so the label names the current month.
            calendar.add(Calendar.MONTH, -this.monthRange.months);

            calendar.add(Calendar.DAY_OF_YEAR, 8);

            final long currentTimeMillis = calendar.getTimeInMillis();

            final Date date = new Date(currentTimeMillis);
            // The formatter is created lazily and shared through DateFormatUtils, fixed to the
            // default locale at first use.
            if (DateFormatUtils.monthNameFormat == null) {
                DateFormatUtils.monthNameFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
            }
            final String s = DateFormatUtils.monthNameFormat.format(date).toUpperCase();

            this.sinceTextView.setText(this.context.getResources().getString(R.string.COSTSTATISTICS_lbl_since_month, s));

            // Sums only the expenses of the selected types, in the adapter currency; see
            // pieChartData.
            final PriceEntity priceEntity = this.pieChartData(this.expenses, this.selectedCostTypes, this.priceCurrency);

            if (priceEntity == null) {
                // Shown when there are no expenses or the first one has no price.
                this.priceTextView.setText("-,--");
            } else {
                this.priceTextView.setText(PriceEntityKtxKt.formatPrice(priceEntity, true, 2, null));

                // Colours each occurrence of the currency symbol inside the formatted total.
                StringSpanUtils.colorizeTexts(
                        this.priceTextView,
                        ResourcesCompat.getColor(this.priceTextView.getResources(), R.color.paleSkyBlue, null),
                        priceEntity.getCurrency().getSymbol());
            }
        }

        // Set selection
        final HashSet<String> selectedNames = new HashSet<>();

        if (this.selectedCostTypes != null) {
            for (final EventAspectCost.CostType t : this.selectedCostTypes) {
                selectedNames.add(t.toString());
            }
        }

        this.pieChart.setSelection(selectedNames);
    }

    @Nullable
    private PriceEntity pieChartData(@Nullable CostStatisticsEntry.Expense[] expenses, @Nullable final Set<EventAspectCost.CostType> expensesDisplayedCostTypes, final PriceCurrency defaultCurrency) {

        if (expenses == null || expenses.length < 1) {
            return null;
        }

        // Was there any price at all to be seen?
        if (expenses[0].getPrice() == null) {
            RydLog.logWarning("Null Price! Should have been filtered out before!");
            return null;
        }

        // Only use those pieces of information that are currently displayed.
        expenses = ArrayUtils.filter(expenses, e -> expensesDisplayedCostTypes == null || expensesDisplayedCostTypes.size() == 0 || expensesDisplayedCostTypes.contains(e.getCostType()));

        // Zero in the default currency and its fraction digits, so an empty filtered list still
        // yields a formattable price.
        PriceEntity priceEntity = PriceEntity.Companion.parse(0L, defaultCurrency.getFractionDigits(), defaultCurrency.getCurrency());
        for (final CostStatisticsEntry.Expense expense : expenses) {
            if (expense.getPrice() == null) {
                RydLog.logWarning("Missing price in pieChartData! Should have been filtered out before!");
                continue;
            }

            priceEntity = PriceEntityKtxKt.addPrices(priceEntity, expense.getPrice());
        }

        return priceEntity;
    }
}
