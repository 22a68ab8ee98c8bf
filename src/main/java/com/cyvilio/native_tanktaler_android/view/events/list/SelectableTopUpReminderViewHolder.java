/*
 * Shows a top-up reminder event as a selectable row in a single-choice list. The constructor
 * checks that the row's child views exist, builds the binding and routes taps to rowClicked. bind
 * stores the item and its event, fills brand and address text, then updateBackground mirrors the
 * item's selected flag in the background and radio button. A tap flips that flag, redraws and
 * passes the item to the adapter, so the item, not the view, holds the selection that survives
 * recycling.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.view.events.list.adapter.SingleSelectionAdapter;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.Address;
import com.cyvilio.native_tanktaler_android.databinding.RowEventTopUpReminderChoiceBinding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.list.base.GenericListItem;
import com.cyvilio.native_tanktaler_android.view.util.functions.EventViewUtils;
import com.cyvilio.native_tanktaler_android.view.util.views.TTRadioButton;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

public class SelectableTopUpReminderViewHolder extends EventViewHolder
{
    // External
    public SelectableTopUpReminderListItem item;

    // Internal
    public final RowEventTopUpReminderChoiceBinding binding;

    public SelectableTopUpReminderViewHolder(final View itemView)
    {
        super(itemView);

        // Look up the row's views; a missing one is reported by its resource name
        final ConstraintLayout containerLayout = (ConstraintLayout) itemView;
        int missingId = R.id.iconImageView;
        // The icon view only has to exist; it is not kept in the binding.
        if ((AppCompatImageView) ViewBindings.findChildViewById(itemView, R.id.iconImageView) != null)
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
                            // The root layout fills both the root and the containerLayout slots,
                            // so the background set in updateBackground is drawn on the row
                            // itself.
                            binding = new RowEventTopUpReminderChoiceBinding(containerLayout, containerLayout, primaryTextView,
                                                                             radioButton, rootRippleView, secondaryTextView);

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
        if (listItem instanceof SelectableTopUpReminderListItem)
        {
            item = ((SelectableTopUpReminderListItem) listItem);
            event = item.event;
        }
        else
        {
            throw new RuntimeException("Invalid binding");
        }

        // With no brand, a generic fuel-up label stands in.
        if (StringUtils.isEmpty(event.topUpAspect().getBrand()))
        {
            binding.primaryTextView.setText(R.string.EVENTS_CARD_label_fuel_up);
        }
        else
        {
            binding.primaryTextView.setText(event.topUpAspect().getBrand());
        }

        final Address address = event.topUpAspect().getAddress();
        // The address line is hidden when there is no address; its text is still replaced on every
        // bind.
        binding.secondaryTextView.setVisibility(address == null ? View.GONE : View.VISIBLE);
        binding.secondaryTextView.setText(EventViewUtils.formatAddress(address));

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
        // The flag is flipped and drawn before the adapter is told, so this row already shows its
        // new state when the adapter updates the others.
        item.selected = !item.selected;
        updateBackground();
        ((SingleSelectionAdapter) item.selectionListener).onRowSelected(item);
    }
}
