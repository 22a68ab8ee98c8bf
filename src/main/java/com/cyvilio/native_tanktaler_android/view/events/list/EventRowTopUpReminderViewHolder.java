/*
 * Fills a top-up reminder row in the event list with a station brand, an address line and a price
 * text. The constructor checks and resolves the row's child views once. bind reads brand and
 * address from the event's top-up aspect and takes the currency from the current user held by
 * Core. The icon and the guideline are checked for presence but are not kept in the binding. Price
 * formatting runs last, so a missing user still leaves brand and address filled in.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.Address;
import com.cyvilio.native_tanktaler_android.core.model.PriceEntity;
import com.cyvilio.native_tanktaler_android.core.model.user.User;
import com.cyvilio.native_tanktaler_android.databinding.RowEventTopUpReminderBinding;
import com.cyvilio.native_tanktaler_android.util.functions.PriceEntityKtxKt;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.list.base.GenericListItem;
import com.cyvilio.native_tanktaler_android.view.util.functions.EventViewUtils;
import com.cyvilio.native_tanktaler_android.view.util.views.AutoResizeTextView;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.RydLog;

public class EventRowTopUpReminderViewHolder extends EventViewHolder {

    /**
     * Set once by the constructor; bind writes to the views only through it.
     */
    public RowEventTopUpReminderBinding binding;

    /**
     * Declares no methods; bind copies the list item's listener into the field below.
     */
    public interface TopUpReminderRowListener {};


    // listener of this row
    public TopUpReminderRowListener listener;

    /**
     * Constructor
     *
     * @param itemView the view to be used a the base for the view holder
     */
    public EventRowTopUpReminderViewHolder(View itemView) {
        super(itemView);
        // The root must be a ConstraintLayout, or this cast throws before any child lookup.
        ConstraintLayout rootLayout = (ConstraintLayout) itemView;
        // id of the view looked up last; reported if it is missing
        int missingId = R.id.iconImageView;
        // missingId is updated before each lookup, so a null result makes the exception below name
        // the first view that is absent.
        if ((AppCompatImageView) ViewBindings.findChildViewById(itemView, R.id.iconImageView) != null) {
            missingId = R.id.priceTextView;
            AutoResizeTextView priceTextView = (AutoResizeTextView) ViewBindings.findChildViewById(itemView, R.id.priceTextView);
            if (priceTextView != null) {
                missingId = R.id.primaryTextView;
                TextView primaryTextView = (TextView) ViewBindings.findChildViewById(itemView, R.id.primaryTextView);
                if (primaryTextView != null) {
                    missingId = R.id.rootRippleView;
                    RippleView rootRippleView = (RippleView) ViewBindings.findChildViewById(itemView, R.id.rootRippleView);
                    if (rootRippleView != null) {
                        missingId = R.id.secondaryTextView;
                        TextView secondaryTextView = (TextView) ViewBindings.findChildViewById(itemView, R.id.secondaryTextView);
                        if (secondaryTextView != null) {
                            missingId = R.id.titleSubTitleGuideline;
                            if ((Guideline) ViewBindings.findChildViewById(itemView, R.id.titleSubTitleGuideline) != null) {
                                this.binding = new RowEventTopUpReminderBinding(rootLayout, priceTextView, primaryTextView, rootRippleView, secondaryTextView);
                                // The handler only logs and ignores the tap; row clicks are expected
                                // to come from the card itself.
                                rootRippleView.setOnClickListener(v -> rootViewClicked());
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view was not found.
        String resourceName = itemView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void bind(GenericListItem listItem) {
        // A wrong item type fails at once here instead of leaving stale content in the row.
        if (!(listItem instanceof TopUpReminderListItem)) {
            throw new RuntimeException("Invalid binding");
        }
        TopUpReminderListItem topUpReminderListItem = (TopUpReminderListItem) listItem;

        this.event = topUpReminderListItem.event;
        this.listener = topUpReminderListItem.listener;

        // An empty brand falls back to the generic fuel-up label.
        if (StringUtils.isEmpty(this.event.topUpAspect().getBrand())) {
            binding.primaryTextView.setText(R.string.EVENTS_CARD_label_fuel_up);
        } else {
            binding.primaryTextView.setText(this.event.topUpAspect().getBrand());
        }

        // Address and visibility
        Address address = this.event.topUpAspect().getAddress();
        // A null address hides the line, but formatAddress still sets its text either way, so the
        // view has current content if it is shown again.
        binding.secondaryTextView.setVisibility(address == null ? View.GONE : View.VISIBLE);
        binding.secondaryTextView.setText(EventViewUtils.formatAddress(address));

        // The user is read from the shared Core instance on each bind, so a change of user takes
        // effect on the next rebind.
        final User CURRENT_USER = Core.instance.userModule.getUser();
        if (CURRENT_USER == null) {
            // no user to take the currency from
            RydLog.logInfo("No current user to pick currency from. Row will stay empty.");
            // Clears any price left in this recycled row by an event bound earlier.
            binding.priceTextView.setText("");
            return;
        }
        // The entity's first argument is null, and its fraction digits and currency both come from
        // the user's default price currency, so the price text depends only on the user and not on
        // this event.
        final PriceEntity PRICE_ENTITY = new PriceEntity(null, CURRENT_USER.getDefaultPriceCurrency().getFractionDigits(), CURRENT_USER.getDefaultPriceCurrency().getCurrency());
        binding.priceTextView.setText(PriceEntityKtxKt.formatPrice(PRICE_ENTITY, true, 2, null));
    }

    private void rootViewClicked() {
        RydLog.logInfo(
                "Consider the rootRippleView deactivated. "
                        + "The CardView itself has OnClick() for row clicks by default. "
                        + "Also no swipe-to-reset is needed.");
    }
}
