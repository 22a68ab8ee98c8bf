package com.cyvilio.native_tanktaler_android.view.events.filter.cars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.events.filter.AFilterPanel;
import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class FilterCarsPanel extends AFilterPanel implements FilterCarsAdapter.OnItemSelectedListener {

   public interface OnSelectListener {
      //Called when one item of the list is selected with the selected item.
      void onItemSelected(final FilterCarsItem item);
   }

   //Set of listeners of car selection items
   public final           HashSet<OnSelectListener> selectListeners = new HashSet<>();

   //Main view
   public FilterCarsAdapter adapter;

   /**
    * The adapter is created before the view lookups, so it exists even if a required view is
    * missing and the constructor throws.
    */
   public FilterCarsPanel(final Context context, final AttributeSet attrs) {
      super(context, attrs);

      final View    view          = View.inflate(context, R.layout.panel_filter_cars, null);
      addView(view);

      //Initialize list view
      adapter = new FilterCarsAdapter(getContext(), this);

      // missingId tracks the first required view not found, in order arrow, control, recyclerView.
      int missingId = R.id.arrow;
      if (ViewBindings.findChildViewById(view, R.id.arrow) != null) {
         missingId = R.id.control;
         if (ViewBindings.findChildViewById(view, R.id.control) != null) {
            missingId = R.id.recyclerView;
            final RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recyclerView);
            if (recyclerView != null) {
               //Attach the adapter to the list
               recyclerView.setAdapter(adapter);
               return;
            }
         }
      }
      throw new NullPointerException("Missing required view with ID: "
              .concat(view.getResources().getResourceName(missingId)));
   }

   //Replace the items of the adapter
   public void setItems(final FilterCarsItem[] items) {
      // The array's contents are copied into the adapter's list. selectedPosition is left
      // unchanged.
      adapter.items.clear();
      Collections.addAll(adapter.items, items);
      //Notify data has changed
      adapter.notifyDataSetChanged();
   }

   /**
    * The first item whose carId equals the given id becomes selected. If none matches, the first
    * position is selected.
    */
   public void setSelectedCar(final String carId) {

      final ArrayList<FilterCarsItem> items = adapter.items;

      //Select the position of the item with the given car id
      for (final FilterCarsItem item : items) {
         if (item.carId.equals(carId)) {
            adapter.selectedPosition = adapter.indexOf(item);

            RydLog.logDebug(adapter, "Setting selected position:" + adapter.selectedPosition);
            //Notify change in car selection
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
            return;
         }
      }
      //Default car selection
      adapter.selectedPosition = 0;
      adapter.notifyDataSetChanged();
   }
}
