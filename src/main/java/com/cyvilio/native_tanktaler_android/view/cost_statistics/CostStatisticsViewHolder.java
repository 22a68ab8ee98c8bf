/*
 * Holds the child views of one cost statistics row whose root is a LinearLayout. The constructor
 * looks up category, dot, icon and price in that order, assigns the fields only when all four are
 * found, and otherwise throws a NullPointerException naming the first id that was missing. The
 * listener is stored as given; its interface declares no methods.
 */
package com.cyvilio.native_tanktaler_android.view.cost_statistics;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;

public class CostStatisticsViewHolder extends RecyclerView.ViewHolder {

    public interface OnClickListener {
    }


    public final LinearLayout row;
    public final OnClickListener onClickListener;
    public TextView category;
    public View dot;
    public AppCompatImageView icon;
    public TextView price;

    public CostStatisticsViewHolder(@NonNull final View itemView, final OnClickListener onClickListener) {
        super(itemView);

        // A root that is not a LinearLayout fails with ClassCastException before any lookup.
        final LinearLayout row = (LinearLayout) itemView;

        // Id of the child view whose lookup is currently attempted; reported if it is missing.
        int missingId = R.id.rowCostStatistics_category;
        final TextView category = (TextView) ViewBindings.findChildViewById(itemView, R.id.rowCostStatistics_category);
        if (category != null) {
            missingId = R.id.rowCostStatistics_dot;
            final View dot = ViewBindings.findChildViewById(itemView, R.id.rowCostStatistics_dot);
            if (dot != null) {
                missingId = R.id.rowCostStatistics_icon;
                final AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(itemView, R.id.rowCostStatistics_icon);
                if (icon != null) {
                    missingId = R.id.rowCostStatistics_price;
                    final TextView price = (TextView) ViewBindings.findChildViewById(itemView, R.id.rowCostStatistics_price);
                    if (price != null) {
                        this.dot = dot;
                        this.icon = icon;
                        this.category = category;
                        this.price = price;
                        this.row = row;
                        this.onClickListener = onClickListener;
                        return;
                    }
                }
            }
        }
        // missingId holds the id of the lookup that failed; e.g. if the dot is absent the message
        // names rowCostStatistics_dot.
        final String resourceName = itemView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
