/*
 * Binds the cost page without any presence check: bind calls the private constructor, which looks
 * up nineteen views once with findViewById and stores whatever comes back. A missing id leaves its
 * field null, and the failure appears only where that field is later used.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.cost.EventDetailsCostPage;

/**
 * View binding class for the event cost page (layout event_page_cost).
 */
public final class EventPageCostBinding implements ViewBinding {

    @NonNull
    public final EventDetailsCostPage rootView;

    /**
     * These fields carry no NonNull annotation, since any of them may be null after construction.
     */
    public final View btnDeleteCostEvent;
    public final View btnEditCostEvent;
    public final TextView lblCostType;
    public final AppCompatImageView costTypeIcon;
    public final TextView txtGrandTotal;
    public final TextView txtName;
    public final TextView txtNotice;
    public final LinearLayout containerRecurrence;
    public final TextView txtRecurrence;
    public final LinearLayout containerPicturesRow0;
    public final LinearLayout containerPicturesRow1;
    /**
     * Like the delete and edit buttons, these are typed View, so any widget type under their ids
     * is accepted.
     */
    public final View btnPicture0;
    public final View btnPicture1;
    public final View btnPicture2;
    public final View btnPicture3;
    public final ImageView image0;
    public final ImageView image1;
    public final ImageView image2;
    public final ImageView image3;

    /**
     * findViewById checks rootView itself and all its descendants, and its generic result is cast
     * at assignment, so an id on a view of the wrong type throws ClassCastException here.
     */
    private EventPageCostBinding(@NonNull final EventDetailsCostPage rootView) {
        this.rootView = rootView;
        // Typed as View, so any view type under this id is accepted.
        btnDeleteCostEvent = rootView.findViewById(R.id.btnDeleteCostEvent);
        btnEditCostEvent = rootView.findViewById(R.id.btnEditCostEvent);
        lblCostType = rootView.findViewById(R.id.lblCostType);
        costTypeIcon = rootView.findViewById(R.id.costTypeIcon);
        txtGrandTotal = rootView.findViewById(R.id.txtGrandTotal);
        txtName = rootView.findViewById(R.id.txtName);
        txtNotice = rootView.findViewById(R.id.txtNotice);
        containerRecurrence = rootView.findViewById(R.id.containerRecurrence);
        txtRecurrence = rootView.findViewById(R.id.txtRecurrence);
        containerPicturesRow0 = rootView.findViewById(R.id.containerPicturesRow0);
        containerPicturesRow1 = rootView.findViewById(R.id.containerPicturesRow1);
        btnPicture0 = rootView.findViewById(R.id.btnPicture0);
        btnPicture1 = rootView.findViewById(R.id.btnPicture1);
        btnPicture2 = rootView.findViewById(R.id.btnPicture2);
        btnPicture3 = rootView.findViewById(R.id.btnPicture3);
        image0 = rootView.findViewById(R.id.image0);
        image1 = rootView.findViewById(R.id.image1);
        image2 = rootView.findViewById(R.id.image2);
        image3 = rootView.findViewById(R.id.image3);
    }

    /**
     * Lookups run only once here; views added under these ids afterwards are not picked up by this
     * binding.
     */
    @NonNull
    public static EventPageCostBinding bind(@NonNull final EventDetailsCostPage rootView) {
        return new EventPageCostBinding(rootView);
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

}
