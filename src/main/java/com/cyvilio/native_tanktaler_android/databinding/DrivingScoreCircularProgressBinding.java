package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.view.statistics.driving_score.CircularProgressView;

/**
 * A view binding class whose root view is a {@link CircularProgressView}.
 */
public final class DrivingScoreCircularProgressBinding implements ViewBinding {

	public final CircularProgressView	rootView;

	/**
	 * The whole binding is the progress view itself; no child lookups or presence checks happen.
	 */
	public DrivingScoreCircularProgressBinding(final CircularProgressView rootView) {
		this.rootView = rootView;
	}

	@Override
	@NonNull
	public final View getRoot() {
		return rootView;
	}

}
