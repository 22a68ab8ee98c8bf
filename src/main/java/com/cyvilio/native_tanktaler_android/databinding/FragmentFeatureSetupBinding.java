/*
 * Binds the feature setup screen: a LinearLayout root holding an icon, a title, a text and two
 * buttons, each looked up once in the private constructor. inflate builds the layout and hands its
 * root to bind, which casts it and constructs the binding. The one-argument inflate uses no parent
 * and does not attach.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.R;

/** fragment_feature_setup: the views its screen looks up. */
public final class FragmentFeatureSetupBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final ImageView featureSetupIcon;
  @NonNull public final TextView featureSetupTitle;
  @NonNull public final TextView featureSetupText;
  @NonNull public final Button featureSetupButton;
  @NonNull public final Button featureSetupCancelButton;

  private FragmentFeatureSetupBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.featureSetupIcon = rootView.findViewById(R.id.featureSetupIcon);
    this.featureSetupTitle = rootView.findViewById(R.id.featureSetupTitle);
    this.featureSetupText = rootView.findViewById(R.id.featureSetupText);
    this.featureSetupButton = rootView.findViewById(R.id.featureSetupButton);
    this.featureSetupCancelButton = rootView.findViewById(R.id.featureSetupCancelButton);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeatureSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout params at
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeatureSetupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes inflate return the new root, which is what bind must receive;
    // attaching is done on the next line only when asked. parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_feature_setup, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentFeatureSetupBinding bind(@NonNull View view) {
    return new FragmentFeatureSetupBinding((LinearLayout) view);
  }
}
