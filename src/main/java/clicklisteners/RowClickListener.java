/*
 * Forwards a tap on a cost statistics row to the adapter, using the row position captured when the
 * listener was created.
 */
package clicklisteners;

import android.view.View;

import com.cyvilio.native_tanktaler_android.view.cost_statistics.CostStatisticsAdapter;
import com.cyvilio.native_tanktaler_android.view.cost_statistics.CostStatisticsViewHolder;

/** A tap on a cost statistics row toggles the selection of its cost type (index 0). */
public final class RowClickListener implements View.OnClickListener {

    private final int position;

    private final int index;

    private final CostStatisticsViewHolder holder;

    public RowClickListener(int position, int index, CostStatisticsViewHolder holder) {
        this.position = position;
        this.index = index;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Any index other than 0 makes the tap do nothing. The cast expects the holder's
        // onClickListener to be the CostStatisticsAdapter and throws ClassCastException otherwise.
        if (index == 0) {
            ((CostStatisticsAdapter) holder.onClickListener).toggleSelection(position);
        }
    }
}
