/*
 * Holds one row of the car list. It checks for the layout's avatar and text views, builds the
 * binding, and resolves the active and inactive colours once. A click goes to a
 * FilterTripsClickListener built with this holder and the adapter. handleClick then records the
 * clicked car as selected, tells every select listener of the panel, and redraws the list so the
 * colours follow the new selection.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.cars;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.databinding.PanelFilterCarsItemBinding;
import com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

import listeners.FilterTripsClickListener;

public class FilterCarsViewHolder extends RecyclerView.ViewHolder {

    //Binding to the UI views
    public PanelFilterCarsItemBinding binding;

    //Color used when this car is active
    public final int                  activeColor;
    //Color used when this car is inactive
    public final int                  inactiveColor;

    public FilterCarsItem item;

    public FilterCarsViewHolder(final View view, final FilterCarsViewHolder.OnClickedListener listener) {
        super(view);

        int missingId = R.id.avatar;
        final CarAvatarImageView avatar = ViewBindings.findChildViewById(view, R.id.avatar);
        if (avatar != null) {
            // The root view is cast to RippleView and used as both root and background in the
            // binding.
            final RippleView background = (RippleView) view;
            final TextView text = ViewBindings.findChildViewById(view, R.id.text);
            if (text != null) {
                binding = new PanelFilterCarsItemBinding(background, avatar, background, text);

                background.setOnClickListener(new FilterTripsClickListener(5, this, listener));

                //Get the colors from the context
                this.activeColor   = ContextCompat.getColor(view.getContext(), R.color.darkTurquoise);
                // Resolved once per holder rather than on every bind.
                this.inactiveColor = ContextCompat.getColor(view.getContext(), R.color.niceBlue);
                return;
            }
            missingId = R.id.text;
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }

    public static void handleClick(final FilterCarsViewHolder holder, final OnClickedListener listener) {
        final FilterCarsItem item = holder.item;
        // The listener must be the FilterCarsAdapter, and that adapter's listener must be the
        // FilterCarsPanel; indexOf then turns the holder's bound item into the new
        // selectedPosition.
        final FilterCarsAdapter adapter = (FilterCarsAdapter) listener;
        //Assign the selected car
        adapter.selectedPosition = adapter.indexOf(item);
        //Notify the selection listeners of the panel
        for (final FilterCarsPanel.OnSelectListener selectListener : ((FilterCarsPanel) adapter.listener).selectListeners) {
            // Listeners run before the redraw, so a FilterCars button updates its avatar and hides
            // the panel first.
            selectListener.onItemSelected(item);
        }
        //Notify change in car selection
        adapter.notifyDataSetChanged();
    }

    //Interface to catch the on click event
    public interface OnClickedListener {
    }
}
