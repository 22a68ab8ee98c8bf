/*
 * Reacts to a pull-to-refresh gesture by fetching the cost statistics control for the activity's
 * thing from Core and calling its load. Only index 0 does anything.
 */
package refreshlisteners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.view.cost_statistics.CostStatisticsActivity;

/** Pull-to-refresh of the cost statistics (index 0): loads the car's expenses again. */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final CostStatisticsActivity activity;

    private final int index;

    public RefreshListener(CostStatisticsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onRefresh() {
        // For any other index the gesture does nothing here, and this code never ends the layout's
        // refreshing state.
        if (index == 0) {
            Core.instance.costStatistics.getControl(activity.thingId).load();
        }
    }
}
