/*
 * Wraps one inflated view and looks up no children; getRoot returns the instance built in inflate.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.R;

import com.cyvilio.native_tanktaler_android.view.statistics.driving_score.CircularProgressView;

/**
 * A view binding class whose root view is a {@link CircularProgressView}.
 */
public final class DrivingScoreCircularProgressBinding implements ViewBinding {

	public final CircularProgressView	rootView;

	public DrivingScoreCircularProgressBinding(final CircularProgressView rootView) {
		this.rootView = rootView;
	}

	@Override
	@NonNull
	public final View getRoot() {
		return rootView;
	}

	/** Inflates layout driving_score_circular_progress, whose root is the progress view. */
	@NonNull
	public static DrivingScoreCircularProgressBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is passed only for layout params; attaching is done by addView below, which
		// needs a non-null parent when attachToParent is true or it throws NullPointerException.
		View root = inflater.inflate(R.layout.driving_score_circular_progress, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		// Throws ClassCastException if the layout root is another view type.
		return new DrivingScoreCircularProgressBinding((CircularProgressView) root);
	}

}
