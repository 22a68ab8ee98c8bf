/*
 * Extends the overlay panel binding with the categories list. The base constructor runs first and
 * binds the tap guard and input container. The list is then looked up as a RecyclerView.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class TcoInputPanelCategory_ViewBinding extends ABaseTcoOverlayPanel_ViewBinding {
    public TcoInputPanelCategory target;

    public TcoInputPanelCategory_ViewBinding(TcoInputPanelCategory target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType fails if the view is absent or is not a RecyclerView.
        target.categoriesList = Utils.findRequiredViewAsType(source, R.id.cost_categories_list, "field 'categoriesList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TcoInputPanelCategory target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The list reference is cleared before the base unbind clears the guard and container.
        target.categoriesList = null;

        // super.unbind runs last and checks its own target, which this constructor set through
        // super.
        super.unbind();
    }
}
