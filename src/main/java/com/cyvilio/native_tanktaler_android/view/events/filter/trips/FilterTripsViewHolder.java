/*
 * Holds one trip filter row. It binds the row views and resolves the white selected colour and the
 * paleSkyBlue normal colour once per holder, so binding only chooses between them. Taps on the
 * content layout go to a FilterTripsClickListener built with this holder and the adapter.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.trips;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.databinding.PanelFilterTripsItemBinding;

import listeners.FilterTripsClickListener;

public class FilterTripsViewHolder extends RecyclerView.ViewHolder {
    public PanelFilterTripsItemBinding binding;
    public final int selectedColor;
    public final int normalColor;
    /**
     * Null until the adapter first binds this holder.
     */
    public FilterTripsItem item;

    public interface OnClickedListener {
    }

    public FilterTripsViewHolder(View view, final OnClickedListener onClickedListener) {
        super(view);
        PanelFilterTripsItemBinding bind = PanelFilterTripsItemBinding.bind(view);
        this.binding = bind;
        this.selectedColor = ContextCompat.getColor(view.getContext(), R.color.white);
        this.normalColor = ContextCompat.getColor(view.getContext(), R.color.paleSkyBlue);
        bind.contentLayout.setOnClickListener(new FilterTripsClickListener(7, this, onClickedListener));
    }
}
