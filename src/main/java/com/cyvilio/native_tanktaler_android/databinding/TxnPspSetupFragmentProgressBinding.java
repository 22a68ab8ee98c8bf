/*
 * Binds a progress screen layout to typed fields. bind looks up three child views of an inflated
 * ConstraintLayout root by resource ID and then either builds the binding or throws. Only the icon
 * and title are kept as fields; the progress animation view must exist in the layout but is
 * dropped after the lookup. getRoot returns the same view passed to bind, so bind must be given
 * the layout's top view, which it casts to ConstraintLayout.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.ui_library.views.progress.RydProgressIndicator;

public final class TxnPspSetupFragmentProgressBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView progressIcon;

    @NonNull
    public final MaterialTextView progressTitle;

    public TxnPspSetupFragmentProgressBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatImageView progressIcon,
            @NonNull MaterialTextView progressTitle) {
        this.rootLayout = rootLayout;
        this.progressIcon = progressIcon;
        this.progressTitle = progressTitle;
    }

    /**
     * The lookups run in the order animation, icon, title. The first missing view ends the search,
     * so the error names only that ID even when later views are also absent.
     */
    @NonNull
    public static TxnPspSetupFragmentProgressBinding bind(View rootView) {
        int id;
        missingId:
        {
            RydProgressIndicator pspSetupProgressAnimation = (RydProgressIndicator) ViewBindings.findChildViewById(rootView, R.id.pspSetupProgressAnimation);
            if (pspSetupProgressAnimation == null) {
                id = R.id.pspSetupProgressAnimation;
                break missingId;
            }

            AppCompatImageView progressIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.pspSetupProgressIcon);
            if (progressIcon == null) {
                id = R.id.pspSetupProgressIcon;
                break missingId;
            }

            MaterialTextView progressTitle = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.pspSetupProgressTitle);
            if (progressTitle == null) {
                id = R.id.pspSetupProgressTitle;
                break missingId;
            }

            return new TxnPspSetupFragmentProgressBinding((ConstraintLayout) rootView, progressIcon,
                    progressTitle);
        }
        // Converts the int ID into its full resource name so the message says which view is
        // missing, rather than showing a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

}
