/*
 * Handles row clicks of the filter lists, with the index choosing both the action and what the two
 * untyped fields hold. Car rows delegate to their view holder. Cost and trip rows record the
 * selected item on their adapter and pass it to every listener of the adapter's panel. Index 4
 * hands a row's displayed name to the name adapter's listener.
 */
package listeners;

import android.view.View;

import com.cyvilio.native_tanktaler_android.databinding.RowLocationNameBinding;
import com.cyvilio.native_tanktaler_android.view.events.NameSelectAdapter;
import com.cyvilio.native_tanktaler_android.view.events.filter.cars.FilterCarsViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.filter.costs.FilterCostsAdapter;
import com.cyvilio.native_tanktaler_android.view.events.filter.costs.FilterCostsPanel;
import com.cyvilio.native_tanktaler_android.view.events.filter.costs.FilterCostsViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.filter.trips.FilterTripsAdapter;
import com.cyvilio.native_tanktaler_android.view.events.filter.trips.FilterTripsPanel;
import com.cyvilio.native_tanktaler_android.view.events.filter.trips.FilterTripsViewHolder;

/** Row clicks of the filter panels: 5 a car, 6 a cost category, 7 a trip location; 4 a saved name's remove button. */
public final class FilterTripsClickListener implements View.OnClickListener {

    private final int index;
    /**
     * Holds a NameSelectAdapter for index 4 and the row's view holder for the other indexes; the
     * casts below throw ClassCastException if holder and listener are paired wrongly.
     */
    private final Object holder;
    private final Object listener;

    public FilterTripsClickListener(int index, Object holder, Object listener) {
        this.index = index;
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (index == 4) {
            ((NameSelectAdapter) holder).listener.onNameSelected(((RowLocationNameBinding) listener).txtName.getText().toString());
        } else if (index == 5) {
            FilterCarsViewHolder.handleClick((FilterCarsViewHolder) holder, (FilterCarsViewHolder.OnClickedListener) listener);
        } else if (index == 6) {
            final FilterCostsViewHolder costsHolder = (FilterCostsViewHolder) holder;
            final FilterCostsAdapter adapter = (FilterCostsAdapter) listener;
            // indexOf yields -1 when the holder's item is not in the adapter's items.
            adapter.selectedIndex = adapter.items.indexOf(costsHolder.item);
            for (final FilterCostsPanel.OnSelectListener selectListener : ((FilterCostsPanel) adapter.listener).listeners) {
                selectListener.onCostsItemSelected(costsHolder.item);
            }
            // Rebinds all rows, so both the newly selected and the previously selected row redraw.
            adapter.notifyDataSetChanged();
        } else {
            // Every index other than 4, 5 and 6, including 7, takes the trip branch.
            final FilterTripsViewHolder tripsHolder = (FilterTripsViewHolder) holder;
            final FilterTripsAdapter adapter = (FilterTripsAdapter) listener;
            adapter.setSelectedItem(tripsHolder.item);
            for (final Object selectListener : ((FilterTripsPanel) adapter.listener).listeners) {
                ((FilterTripsPanel.OnSelectListener) selectListener).onItemSelected(tripsHolder.item);
            }
        }
    }
}
