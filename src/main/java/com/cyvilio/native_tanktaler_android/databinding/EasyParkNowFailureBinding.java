/*
 * Built only through its constructor, which stores the caller's ConstraintLayout root and
 * MaterialButton without any lookup or null check; getRoot returns that root.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class EasyParkNowFailureBinding implements ViewBinding {

	@NonNull
	public final ConstraintLayout rootView;

	@NonNull
	public final MaterialButton button;

	public EasyParkNowFailureBinding(@NonNull final ConstraintLayout rootView,
									  @NonNull final MaterialButton button) {
		this.rootView = rootView;
		this.button = button;
	}

	@Override
	@NonNull
	public final View getRoot() {
		return rootView;
	}

}
