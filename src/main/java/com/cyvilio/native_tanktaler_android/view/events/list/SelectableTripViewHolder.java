/*
 * Shows a trip event as a selectable row in a single-choice list, with destination, end time and a
 * place icon. The constructor finds the five child views, builds the binding and sends taps to
 * rowClicked. bind stores the item and event, fills the texts and icon, and ends in
 * updateBackground, which draws the item's selected flag. rowClicked flips that flag and hands the
 * item to the adapter; the flag lives on the item, so selection survives view recycling.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.view.events.list.adapter.SingleSelectionAdapter;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.Location;
import com.cyvilio.native_tanktaler_android.databinding.RowEventTripChoiceBinding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.list.base.GenericListItem;
import com.cyvilio.native_tanktaler_android.view.util.functions.DateFormatUtils;
import com.cyvilio.native_tanktaler_android.view.util.functions.EventViewUtils;
import com.cyvilio.native_tanktaler_android.view.util.views.TTRadioButton;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.RydLog;

public class SelectableTripViewHolder extends EventViewHolder
{
    // External
    public SelectableTripListItem item;

    // Internal
    public RowEventTripChoiceBinding binding;

    public SelectableTripViewHolder(final View itemView)
    {
        super(itemView);

        // Look up the row's views; a missing one is reported by its resource name
        final ConstraintLayout containerLayout = (ConstraintLayout) itemView;
        // missingId is moved ahead before each lookup, so the exception below names the first view
        // that could not be found.
        int missingId = R.id.iconImageView;
        final AppCompatImageView iconImageView = (AppCompatImageView) ViewBindings.findChildViewById(itemView, R.id.iconImageView);
        if (iconImageView != null)
        {
            missingId = R.id.primaryTextView;
            final TextView primaryTextView = (TextView) ViewBindings.findChildViewById(itemView, R.id.primaryTextView);
            if (primaryTextView != null)
            {
                missingId = R.id.radioButton;
                final TTRadioButton radioButton = (TTRadioButton) ViewBindings.findChildViewById(itemView, R.id.radioButton);
                if (radioButton != null)
                {
                    missingId = R.id.rootRippleView;
                    final RippleView rootRippleView = (RippleView) ViewBindings.findChildViewById(itemView, R.id.rootRippleView);
                    if (rootRippleView != null)
                    {
                        missingId = R.id.secondaryTextView;
                        final TextView secondaryTextView = (TextView) ViewBindings.findChildViewById(itemView, R.id.secondaryTextView);
                        if (secondaryTextView != null)
                        {
                            // containerLayout is passed twice, as root and as container, so the
                            // background set later applies to the whole row.
                            binding = new RowEventTripChoiceBinding(containerLayout, containerLayout, iconImageView,
                                                                    primaryTextView, radioButton, rootRippleView,
                                                                    secondaryTextView);

                            rootRippleView.setOnClickListener(v -> rowClicked());
                            return;
                        }
                    }
                }
            }
        }
        final String resourceName = itemView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void bind(final GenericListItem listItem)
    {
        // On a wrong item type, item and event keep their earlier values and the views are left
        // unchanged.
        if (listItem instanceof SelectableTripListItem)
        {
            item = ((SelectableTripListItem) listItem);
            event = item.event;
        }
        else
        {
            RydLog.logWarning(this, "Invalid data binding for item: " + listItem + " Will stay empty");
            return;
        }

        binding.primaryTextView.setText(EventViewUtils.getDestinationName(event));
        binding.secondaryTextView.setText(DateFormatUtils.formatTime(event.tripAspect().getTripEndTimeStamp()));
        // The default location icon is set first on every bind, so a recycled row that showed the
        // favorite icon is reset before the check below.
        binding.iconImageView.setImageResource(R.drawable.ic_location_icon);

        final Location endLocation = event.tripAspect().getEndLocation();
        // The favorite icon is chosen only when an end location exists and its name is empty; a
        // missing end location keeps the default icon.
        if (endLocation != null && StringUtils.isEmpty(endLocation.getName()))
        {
            binding.iconImageView.setImageResource(R.drawable.ic_row_favorite);
        }

        updateBackground();
    }

    public final void updateBackground()
    {
        // Selected rows get the dark grey-blue background, unselected ones the deep aqua; the
        // radio button follows the same flag.
        binding.containerLayout.setBackgroundResource(item.selected ? R.drawable.rounded_corner_large_dark_grey_blue :
                                            R.drawable.rounded_corner_large_deep_aqua);

        binding.radioButton.setChecked(item.selected, true);
    }

    /**
     * Toggles this row's selection and tells the adapter, which clears the other rows.
     */
    private void rowClicked()
    {
        // Flipping and redrawing before calling the adapter means a second tap on a selected row
        // unselects it and still notifies the adapter.
        item.selected = !item.selected;
        updateBackground();
        ((SingleSelectionAdapter) item.selectionListener).onRowSelected(item);
    }
}
