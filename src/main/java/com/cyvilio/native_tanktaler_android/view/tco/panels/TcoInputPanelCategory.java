/*
 * An overlay panel that lists nine cost categories while the session's focus is costType, and
 * writes the tapped one into the session data. After inflation it binds its views, sets a
 * RecyclerView adapter whose rows come from COST_TYPES in order, and attaches a click listener to
 * the tap guard. The row whose category equals session.data.costType is activated and shown with
 * white text, and the others use paleSkyBlue. Each time the session is sent while the panel is
 * visible, the whole list is rebound so the highlight follows the data. A row tap stores its
 * category and clears the focus, which makes isActiveFor false.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.databinding.PanelTcoInputCategoryBinding;
import com.cyvilio.native_tanktaler_android.databinding.RowTcoCategoryBinding;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionInteraction;
import com.cyvilio.native_tanktaler_android.view.util.functions.CostViewUtils;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

public class TcoInputPanelCategory extends ABaseTcoOverlayPanel {

    /**
     * Array order is row order: position 0 is fuel_up, position 2 is care and position 8 is other.
     * Changing the array reorders the list, and the adapter's count follows its length.
     */
    public static final EventAspectCost.CostType[] COST_TYPES = new EventAspectCost.CostType[]{
            EventAspectCost.CostType.fuel_up,
            EventAspectCost.CostType.parking,
            EventAspectCost.CostType.care,
            EventAspectCost.CostType.tires_parts,
            EventAspectCost.CostType.garage,
            EventAspectCost.CostType.tax,
            EventAspectCost.CostType.insurance,
            EventAspectCost.CostType.leasing,
            EventAspectCost.CostType.other
    };

    public PanelTcoInputCategoryBinding binding;

    public TcoInputPanelCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onSessionSent(TcoSession modifiedSession) {
        super.onSessionSent(modifiedSession);

        // The check comes after super, so a panel that has just been hidden skips the refresh and
        // one just shown gets current highlights.
        if(visible) {
            binding.categoriesList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public View getTapGuard() {
        return binding.tapGuard;
    }

    @Override
    public View getInputContainer() {
        return binding.containerInput;
    }

    @Override
    public final boolean isActiveFor(final TcoSession tcoSession) {
        return tcoSession.interaction.focus == TcoSessionInteraction.InteractionFocus.costType;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        final RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter = new CategoriesListAdapter();

        int missingId = R.id.btn_overlay_cost_type;
        // This button is only checked for presence; it is not kept in the binding.
        if (ViewBindings.findChildViewById(this, R.id.btn_overlay_cost_type) != null) {
            missingId = R.id.categories_list;
            RecyclerView categoriesList = ViewBindings.findChildViewById(this, R.id.categories_list);
            if (categoriesList != null) {
                missingId = R.id.container_input;
                FrameLayout containerInput = ViewBindings.findChildViewById(this, R.id.container_input);
                if (containerInput != null) {
                    missingId = R.id.tap_guard;
                    View tapGuard = ViewBindings.findChildViewById(this, R.id.tap_guard);
                    if (tapGuard != null) {
                        binding = new PanelTcoInputCategoryBinding(this, categoriesList, containerInput, tapGuard);

                        categoriesList.setAdapter(adapter);

                        // The tap guard uses the same listener class as the rows, with index 1
                        // instead of 0.
                        binding.tapGuard.setOnClickListener(new OdometerClickListener(this, 1));
                        return;
                    }
                }
            }
        }
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public class CategoriesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.row_tco_category, parent, false);

            int missingId = R.id.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(view, R.id.icon);
            if (icon != null) {
                // The row layout's root must be a RippleView, or this cast throws
                // ClassCastException.
                RippleView rootView = (RippleView) view;
                TextView title = ViewBindings.findChildViewById(view, R.id.title);
                if (title != null) {
                    RowTcoCategoryBinding rowBinding = new RowTcoCategoryBinding(rootView, icon, title);

                    return new CategoriesListViewHolder(view, rowBinding);
                }
                // This is set only after icon was found, so the message names title; if icon was
                // missing, the message still names icon.
                missingId = R.id.title;
            }
            String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
            throw new NullPointerException(message);
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CategoriesListViewHolder viewHolder = (CategoriesListViewHolder) holder;

            // position maps straight into COST_TYPES, e.g. position 4 binds garage with its icon
            // and label.
            final EventAspectCost.CostType costType = COST_TYPES[position];
            // The category is kept on the holder because the click path needs the category the row
            // last showed, not its position.
            viewHolder.costType = costType;

            viewHolder.binding.icon.setImageResource(CostViewUtils.getCostIcon(costType));
            viewHolder.binding.title.setText(CostViewUtils.getCostCategoryLabel(costType));

            // This reads the panel's session, so rows can bind only after a session has been
            // stored. Exactly one row matches when costType is one of the nine.
            final boolean activated = (viewHolder.costType == session.data.costType);

            viewHolder.binding.title.setActivated(activated);

            TextView titleTextView = viewHolder.binding.title;
            // The color is resolved without a theme: activated rows are white and the rest are
            // paleSkyBlue.
            final int color = activated ? Color.WHITE : ResourcesCompat.getColor(
                    titleTextView.getResources(),
                    R.color.paleSkyBlue,
                    null);
            titleTextView.setTextColor(color);
        }

        @Override
        public final int getItemCount() {
            return COST_TYPES.length;
        }
    }

    public class CategoriesListViewHolder extends RecyclerView.ViewHolder {

        public final RowTcoCategoryBinding binding;

        /**
         * Null until onBindViewHolder first runs for this holder.
         */
        public EventAspectCost.CostType costType;

        public CategoriesListViewHolder(final View itemView, final RowTcoCategoryBinding binding) {
            super(itemView);

            this.binding = binding;

            this.binding.getRoot().setOnClickListener(new OdometerClickListener(this, 0));
        }

        /** Chooses this row's category and closes the list (clearing the focus notifies the listeners). */
        public final void onRowTapped() {
            session.data.costType = costType;
            session.interaction.clearFocus();
        }

    }
}
