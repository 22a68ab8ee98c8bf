/*
 * Binds the category and sum rows to session focus. Tapping a row sets the shared interaction
 * focus to costType or sum and notifies the listener only when the focus actually changes. The
 * panel also receives the icon and amount views, which it can fill in. unbind clears all four
 * panel fields, removes both listeners and may run only once.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionInteraction;

public class TcoPanelCategoryAndSum_ViewBinding implements Unbinder {
    public TcoPanelCategoryAndSum target;

    public View categoryContainerView;
    public View sumContainerView;

    /**
     * The panel must have its sessionManager set before the first tap, since both handlers read it
     * through the panel.
     */
    public TcoPanelCategoryAndSum_ViewBinding(final TcoPanelCategoryAndSum target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.launch_category_input, "field 'categoryContainerView' and method 'onCategoryButtonTapped'");
        target.categoryContainerView = view;
        categoryContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                TcoSessionInteraction interaction = target.sessionManager.interaction;
                TcoSessionInteraction.InteractionFocus costType = TcoSessionInteraction.InteractionFocus.costType;
                // Example: if focus is already costType, a second tap does nothing; if focus is
                // sum, focus becomes costType and onFocusChanged fires once.
                if (interaction.focus != costType) {
                    interaction.focus = costType;
                    interaction.listener.onFocusChanged();
                }
            }
        });
        // Required to be an ImageView; a missing or mistyped view fails here.
        target.categoryIconView = Utils.findRequiredViewAsType(source, R.id.selected_costtype_icon, "field 'categoryIconView'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.launch_sum_input, "field 'sumContainerView' and method 'onSumTapped'");
        target.sumContainerView = view;
        sumContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                TcoSessionInteraction interaction = target.sessionManager.interaction;
                TcoSessionInteraction.InteractionFocus sum = TcoSessionInteraction.InteractionFocus.sum;
                // Same compare-then-notify rule as the category row, which avoids a listener call
                // when focus would not change.
                if (interaction.focus != sum) {
                    interaction.focus = sum;
                    interaction.listener.onFocusChanged();
                }
            }
        });
        target.sumView = Utils.findRequiredViewAsType(source, R.id.selected_sum, "field 'sumView'", TextView.class);
    }

    @Override
    public void unbind() {
        TcoPanelCategoryAndSum target = this.target;
        // A second call throws because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryContainerView = null;
        target.categoryIconView = null;
        target.sumContainerView = null;
        target.sumView = null;

        // Both row listeners are removed, so late taps no longer change the shared focus.
        categoryContainerView.setOnClickListener(null);
        categoryContainerView = null;
        sumContainerView.setOnClickListener(null);
        sumContainerView = null;
    }
}
