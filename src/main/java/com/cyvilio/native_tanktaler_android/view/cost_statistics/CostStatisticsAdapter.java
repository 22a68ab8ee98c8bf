/*
 * RecyclerView adapter that lists one row per aggregated expense, each with a coloured dot, an
 * icon, a category label and a formatted price. Rows are keyed by cost type, both for stable ids
 * and for the selectedTypes set that marks rows as selected. toggleSelection flips a row's cost
 * type in that set, refreshes the nearby rows and hands the set to the owning activity's pager
 * adapter to redraw both charts. setExpenses swaps in new data and drops selected types that no
 * longer occur.
 */
package com.cyvilio.native_tanktaler_android.view.cost_statistics;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.CostStatisticsEntry.Expense;
import com.cyvilio.native_tanktaler_android.core.model.PriceEntity;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.util.functions.PriceEntityKtxKt;
import com.cyvilio.native_tanktaler_android.view.util.functions.CostViewUtils;
import com.cyvilio.native_tanktaler_android.view.util.functions.StringSpanUtils;
import com.cyvilio.ryd.utils.ArrayUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.util.Arrays;
import java.util.HashSet;

import clicklisteners.RowClickListener;

public class CostStatisticsAdapter extends RecyclerView.Adapter implements CostStatisticsViewHolder.OnClickListener {
    /**
     * Typed as the interface, but toggleSelection casts it to CostStatisticsActivity, so the owner
     * has to be that activity.
     */
    public SelectedItemsChangedListener listener;

    public Expense[] expenses = new Expense[0];
    public HashSet<EventAspectCost.CostType> selectedTypes = new HashSet<>();

    public CostStatisticsAdapter(SelectedItemsChangedListener listener) {
        this.listener = listener;
        // Ids are cost type ordinals, so rows are matched by type across updates, and two rows
        // with the same type would share an id.
        setHasStableIds(true);
    }

    @Override
    public final long getItemId(int position) {
        return expenses[position].getCostType().ordinal();
    }

    @Override
    public final int getItemCount() {
        return expenses.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_cost_statistics_entry, parent, false);
        return new CostStatisticsViewHolder(view, this);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        CostStatisticsViewHolder holder = (CostStatisticsViewHolder) vh;
        final Expense aggregate = expenses[position];
        final Expense positionExpense = ArrayUtils.getOrNull(position, expenses);
        final boolean isCheckedCategory = selectedTypes.contains(positionExpense == null ? null : positionExpense.getCostType());

        holder.row.setOnClickListener(new RowClickListener(position, 0, holder));

        // The dot colour comes from the cost type; SRC mode fills the oval with that colour.
        int fillcolor = ResourcesCompat.getColor(holder.dot.getResources(), CostViewUtils.getCostColor(aggregate.getCostType()), null);
        ShapeDrawable circle = new ShapeDrawable();
        circle.setShape(new OvalShape());
        circle.setColorFilter(new PorterDuffColorFilter(fillcolor, PorterDuff.Mode.SRC));
        holder.dot.setBackground(circle);

        int iconResourceId = CostViewUtils.getCostIcon(aggregate.getCostType());
        holder.icon.setImageResource(iconResourceId);

        holder.category.setText(CostViewUtils.getCostCategoryLabel(aggregate.getCostType()));

        PriceEntity priceAggregate = aggregate.getPrice();

        // A missing price is logged and the text blanked, so a recycled row doesn't keep another
        // row's price.
        if (priceAggregate == null) {
            RydLog.logError("Missing price for entry: " + aggregate);
            holder.price.setText("");
        } else {
            holder.price.setText(PriceEntityKtxKt.formatPrice(priceAggregate, true, 2, null));
            StringSpanUtils.colorizeTexts(holder.price, ResourcesCompat.getColor(holder.price.getResources(), R.color.paleSkyBlue, null), priceAggregate.getCurrency().getSymbol());
        }

        // Selection is set on every bind, so recycled rows don't carry another row's state.
        vh.itemView.setSelected(isCheckedCategory);
    }

    /**
     * x is a row position; an out-of-range x yields a null cost type, which is then added to or
     * removed from the set like any other value.
     */
    public final void toggleSelection(int x) {
        final Expense expense = ArrayUtils.getOrNull(x, expenses);
        final EventAspectCost.CostType position = expense == null ? null : expense.getCostType();
        final Expense current = ArrayUtils.getOrNull(x, expenses);
        if (selectedTypes.contains(current == null ? null : current.getCostType())) {
            this.selectedTypes.remove(position);
        } else {
            this.selectedTypes.add(position);
        }
        // refresh the row and its neighbours
        notifyItemChanged(Math.max(0, x - 1));
        notifyItemChanged(x);
        // At either end the clamp repeats a row: for x = 0 it notifies row 0 twice and then row 1.
        notifyItemChanged(Math.min(expenses.length - 1, x + 1));
        ((CostStatisticsActivity) listener).pagerAdapter.selectedCostTypes = ((CostStatisticsActivity) listener).adapter.selectedTypes;
        ((CostStatisticsActivity) listener).pagerAdapter.populateBarChart();
        ((CostStatisticsActivity) listener).pagerAdapter.populatePieChart();
    }

    /**
     * Has no methods; the owner is reached by casting instead.
     */
    public interface SelectedItemsChangedListener {

    }

    /**
     * Replaces the array, keeps selections only for cost types that are still present, then
     * redraws every row.
     */
    void setExpenses(final Expense[] expenses) {
        this.expenses = expenses;
        // keep only the selected cost types that still occur in the new expenses
        HashSet<EventAspectCost.CostType> presentTypes = new HashSet<>();
        for (Expense expense : this.expenses) {
            presentTypes.add(expense.getCostType());
        }
        // If A and B were selected and the new expenses hold only B and C, the set becomes {B}.
        EventAspectCost.CostType[] previousTypes = selectedTypes.toArray(new EventAspectCost.CostType[0]);
        selectedTypes.clear();
        EventAspectCost.CostType[] remainingTypes = ArrayUtils.filter(previousTypes, type -> presentTypes.contains(type));
        selectedTypes.addAll(Arrays.asList(remainingTypes));
        // A full refresh, since any position or id may have changed.
        notifyDataSetChanged();
    }
}
