/*
 * Binds the panel that asks how far a change to a recurring event reaches. The OK button resets
 * focus and submits the session. Two further buttons only record the chosen reach in the editor.
 * Cancel records notChosen and resets focus without submitting. The option views are stored on the
 * panel but get no listeners here. The base binding runs first in the constructor and last in
 * unbind.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.RecurringEventModificationReach;

public class TcoInputPanelModifyReach_ViewBinding extends ABaseTcoOverlayPanel_ViewBinding {
    public TcoInputPanelModifyReach target;

    /**
     * These four views are kept so unbind can remove their listeners.
     */
    public View okButtonView;
    public View thisOnlyButtonView;
    public View thisAndFutureButtonView;
    public View cancelButtonView;

    public TcoInputPanelModifyReach_ViewBinding(final TcoInputPanelModifyReach target, View source) {
        super(target, source);
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'okButton' and method 'onConfirmTapped'");
        target.okButton = view;
        okButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Same reset-then-submit order as the activity's submit path for events that are
                // not recurring, so the reach chosen below is in the editor before submit is
                // called.
                target.sessionManager.interaction.resetFocus();
                target.sessionManager.controller.submit();
            }
        });

        // The option views are stored on the panel without listeners; taps are handled by the
        // separate button ids bound below.
        target.optionThisOneOnly = Utils.findRequiredView(source, R.id.modify_reach_one_only, "field 'optionThisOneOnly'");
        target.optionThisAndFuture = Utils.findRequiredView(source, R.id.modify_reach_this_and_future, "field 'optionThisAndFuture'");

        view = Utils.findRequiredView(source, R.id.modify_reach_this_only, "method 'onThisOnlyTapped'");
        this.thisOnlyButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Only records the reach in the editor; nothing is submitted until OK is tapped.
                target.sessionManager.editor.setModificationReach(RecurringEventModificationReach.thisEventOnly);
            }
        });
        view = Utils.findRequiredView(source, R.id.modify_reach_this_and_future_button, "method 'onThisAndFutureTapped'");
        this.thisAndFutureButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sessionManager.editor.setModificationReach(RecurringEventModificationReach.thisAndFollowing);
            }
        });
        // Same id as the activity's cancel button, but it is looked up only within this panel's
        // source view.
        view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelTapped'");
        this.cancelButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The reach is reset to notChosen before focus is reset, so a later submit does
                // not reuse a reach chosen earlier in this panel.
                target.sessionManager.editor.setModificationReach(RecurringEventModificationReach.notChosen);
                target.sessionManager.interaction.resetFocus();
            }
        });
    }

    @Override
    public void unbind() {
        final TcoInputPanelModifyReach target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.okButton = null;
        target.optionThisOneOnly = null;
        target.optionThisAndFuture = null;

        this.okButtonView.setOnClickListener(null);
        this.okButtonView = null;
        this.thisOnlyButtonView.setOnClickListener(null);
        this.thisOnlyButtonView = null;
        this.thisAndFutureButtonView.setOnClickListener(null);
        this.thisAndFutureButtonView = null;
        this.cancelButtonView.setOnClickListener(null);
        this.cancelButtonView = null;

        // Runs after this class's fields and listeners are released; the base then clears the tap
        // guard and input container.
        super.unbind();
    }
}
