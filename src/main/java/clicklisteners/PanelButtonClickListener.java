/*
 * Routes a click on the cost statistics screen to the activity the listener was built for,
 * choosing the action by the index fixed at construction. The listener holds no other state, and
 * onClick does not read the view it is given.
 */
package clicklisteners;

import android.view.View;

import com.cyvilio.native_tanktaler_android.view.cost_statistics.CostStatisticsActivity;
import com.cyvilio.native_tanktaler_android.view.tco.TcoActivityIntentCreator;

/** Buttons of the cost statistics screen: 0/1/2 one, six, twelve months, 3 back, 4 add a cost for the car. */
public final class PanelButtonClickListener implements View.OnClickListener {

    private final CostStatisticsActivity activity;

    private final int index;

    public PanelButtonClickListener(CostStatisticsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        switch (index) {
            case 0:
                activity.setMonthRange(CostStatisticsActivity.MonthRange.oneMonth);
                break;
            case 1:
                activity.setMonthRange(CostStatisticsActivity.MonthRange.sixMonths);
                break;
            case 2:
                activity.setMonthRange(CostStatisticsActivity.MonthRange.twelveMonths);
                break;
            case 3:
                activity.finish();
                break;
            // Every index outside 0 to 3 reaches this branch, not only 4, including negative ones.
            default:
                final TcoActivityIntentCreator.TcoActivityArguments arguments = new TcoActivityIntentCreator.TcoActivityArguments();
                // thingId is read when the click happens, so the cost screen opens for whichever
                // car the activity holds at that moment.
                arguments.thingId = activity.thingId;
                // the statistics reload when the cost screen returns (onActivityResult)
                activity.startActivityForResult(TcoActivityIntentCreator.createIntent(activity, arguments), 1);
                break;
        }
    }
}
