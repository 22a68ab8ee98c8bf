/*
 * Binds the xCall screen: a FrameLayout root with eCall, mCall and bCall cards, each having its
 * own title, sponsor logo, info texts and controls, plus two overlay panels. The private
 * constructor looks up each card view once. It also builds three nested bindings by hand: one
 * wrapping the mCall action button and one for each overlay, scoped so that each overlay's message
 * text is found inside that overlay. inflate creates the layout unattached, attaches it on request
 * and passes the root to bind, which casts it to FrameLayout.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.ecall.ECallDataCard;
import com.cyvilio.native_tanktaler_android.view.util.views.SlideUpPanel;

/** fragment_xcall: the eCall, mCall and bCall cards and the two overlays. */
public final class FragmentXcallBinding implements ViewBinding {
  @NonNull public final FrameLayout rootView;
  @NonNull public final ECallDataCard eCallCard;
  @NonNull public final TextView eCallTitle;
  @NonNull public final ImageView eCallSponsorLogo;
  @NonNull public final TextView eCallInfoTitle;
  @NonNull public final TextView eCallInfoText;
  @NonNull public final TextView eCallActivateSwitchLabel;
  @NonNull public final SwitchCompat eCallActivateSwitch;
  @NonNull public final TextView eCallStatusLabel;
  @NonNull public final Button eCallCardActionButton;
  @NonNull public final ECallDataCard mCallCard;
  @NonNull public final TextView mCallTitle;
  @NonNull public final ImageView mCallSponsorLogo;
  @NonNull public final TextView mCallInfoTitle;
  @NonNull public final TextView mCallInfoText;
  @NonNull public final TextView mCallOptinTerms;
  @NonNull public final Button mCallTermsButton;
  /**
   * Nested bindings are typed by their binding class rather than as views, so the mCall button and
   * the two overlays are reached through their own binding objects.
   */
  @NonNull public final ViewXCallActionButtonBinding mCallActionButton;
  @NonNull public final ECallDataCard bCallCard;
  @NonNull public final TextView bCallTitle;
  @NonNull public final ImageView bCallSponsorLogo;
  @NonNull public final TextView bCallInfoTitle;
  @NonNull public final TextView bCallInfoText;
  @NonNull public final TextView bCallOptinTerms;
  @NonNull public final Button bCallTermsButton;
  @NonNull public final TextView bCallActionButtonsInfoText;
  /**
   * Unlike mCall's single wrapped button, bCall exposes a container for its action buttons and an
   * info text above them.
   */
  @NonNull public final LinearLayout bCallActionButtonsContainer;
  @NonNull public final PanelEcallActivatingDeactivatingBinding ecallActivateDeactivateOverlay;
  @NonNull public final PanelEcallManualSendingBinding ecallManualSendingOverlay;

  private FragmentXcallBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.eCallCard = rootView.findViewById(R.id.eCallCard);
    this.eCallTitle = rootView.findViewById(R.id.eCallTitle);
    this.eCallSponsorLogo = rootView.findViewById(R.id.eCallSponsorLogo);
    this.eCallInfoTitle = rootView.findViewById(R.id.eCallInfoTitle);
    this.eCallInfoText = rootView.findViewById(R.id.eCallInfoText);
    this.eCallActivateSwitchLabel = rootView.findViewById(R.id.eCallActivateSwitchLabel);
    this.eCallActivateSwitch = rootView.findViewById(R.id.eCallActivateSwitch);
    this.eCallStatusLabel = rootView.findViewById(R.id.eCallStatusLabel);
    this.eCallCardActionButton = rootView.findViewById(R.id.eCallCardActionButton);
    this.mCallCard = rootView.findViewById(R.id.mCallCard);
    this.mCallTitle = rootView.findViewById(R.id.mCallTitle);
    this.mCallSponsorLogo = rootView.findViewById(R.id.mCallSponsorLogo);
    this.mCallInfoTitle = rootView.findViewById(R.id.mCallInfoTitle);
    this.mCallInfoText = rootView.findViewById(R.id.mCallInfoText);
    this.mCallOptinTerms = rootView.findViewById(R.id.mCallOptinTerms);
    this.mCallTermsButton = rootView.findViewById(R.id.mCallTermsButton);
    // The found view is cast to AppCompatButton before wrapping, so a view of another class under
    // this id throws ClassCastException.
    this.mCallActionButton = new ViewXCallActionButtonBinding((AppCompatButton) rootView.findViewById(R.id.mCallActionButton));
    this.bCallCard = rootView.findViewById(R.id.bCallCard);
    this.bCallTitle = rootView.findViewById(R.id.bCallTitle);
    this.bCallSponsorLogo = rootView.findViewById(R.id.bCallSponsorLogo);
    this.bCallInfoTitle = rootView.findViewById(R.id.bCallInfoTitle);
    this.bCallInfoText = rootView.findViewById(R.id.bCallInfoText);
    this.bCallOptinTerms = rootView.findViewById(R.id.bCallOptinTerms);
    this.bCallTermsButton = rootView.findViewById(R.id.bCallTermsButton);
    this.bCallActionButtonsInfoText = rootView.findViewById(R.id.bCallActionButtonsInfoText);
    this.bCallActionButtonsContainer = rootView.findViewById(R.id.bCallActionButtonsContainer);
    // Each overlay's messageText is searched inside that overlay. Looking it up from rootView
    // would return the first messageText in the tree for both overlays. If the overlay id is
    // absent, activating is null and the nested findViewById throws NullPointerException.
    RelativeLayout activating = rootView.findViewById(R.id.ecallActivateDeactivateOverlay);
    this.ecallActivateDeactivateOverlay = new PanelEcallActivatingDeactivatingBinding(activating, activating.findViewById(R.id.messageText));
    // The sending overlay is found as a SlideUpPanel, and its own messageText is resolved inside
    // it, independently of the activating overlay's view with the same id.
    SlideUpPanel sending = rootView.findViewById(R.id.ecallManualSendingOverlay);
    this.ecallManualSendingOverlay = new PanelEcallManualSendingBinding(sending, sending.findViewById(R.id.messageText));
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentXcallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the FrameLayout root for bind rather than
    // parent. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_xcall, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentXcallBinding bind(@NonNull View view) {
    // Requires the root to be a FrameLayout; any other class throws ClassCastException.
    return new FragmentXcallBinding((FrameLayout) view);
  }
}
