/*
 * Runs the delete dialog for a recurring cost event. The user picks how far the deletion reaches
 * and confirms, then sees a deleting step, followed by either a failure step or a toast and
 * dismissal. The event id comes from the fragment arguments, and the chosen reach stays in
 * selectedReach until confirm posts a DeleteRecurringEventRunnable. That runnable passes both
 * values to the events core, with this fragment as the listener for onDeleted or onDeleteFailed.
 * The binding exists only between onCreateView and onDestroyView, so callbacks arriving later
 * check for it or for the activity.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.cost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.events.listener.DeleteEventListener;
import com.cyvilio.native_tanktaler_android.core.model.event.RecurringEventModificationReach;
import com.cyvilio.native_tanktaler_android.databinding.FragmentDeleteRecurringBinding;
import com.cyvilio.native_tanktaler_android.util.TTHandler;
import com.cyvilio.native_tanktaler_android.view.event_details.IOnBackPressedHandlingFragment;
import com.cyvilio.native_tanktaler_android.view.util.AnimationBuilder;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.RydLog;

@SuppressWarnings({"TypeMayBeWeakened", "ALL"})
public class DeleteRecurringEventFragment extends Fragment implements DeleteEventListener, IOnBackPressedHandlingFragment {
  public static final int DEFAULT_POSITION = 0;
  public String eventId;
  // Null until an option is tapped; confirm stays disabled while it is null.
  public RecurringEventModificationReach selectedReach;
  public FragmentDeleteRecurringBinding binding;
  // Set on confirm and not cleared anywhere in this class, so back presses are ignored from then
  // on, including on the failure step.
  public boolean deleting = false;
  public boolean firstResume = true;

  @Nullable
  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // Inflated without attaching; the fragment framework adds the returned root.
    final View inflate = inflater.inflate(R.layout.fragment_delete_recurring, container, false);
    // Looks up every view of the layout; the first one missing is reported below
    int missingId;
    // missingId is set before each lookup, so a break leaves it naming the view that was not
    // found. btn_cancel_text, btn_confirm_txt, container_button_row and lbl_title are only checked
    // for presence and are not passed to the binding.
    lookup:
    {
      missingId = R.id.btn_all;
      final RippleView btnAll = (RippleView) ViewBindings.findChildViewById(inflate, R.id.btn_all);
      if (btnAll == null) {
        break lookup;
      }
      missingId = R.id.btnAllText;
      final TextView btnAllText = (TextView) ViewBindings.findChildViewById(inflate, R.id.btnAllText);
      if (btnAllText == null) {
        break lookup;
      }
      missingId = R.id.btn_cancel;
      final RippleView btnCancel = (RippleView) ViewBindings.findChildViewById(inflate, R.id.btn_cancel);
      if (btnCancel == null) {
        break lookup;
      }
      missingId = R.id.btn_cancel_text;
      if ((TextView) ViewBindings.findChildViewById(inflate, R.id.btn_cancel_text) == null) {
        break lookup;
      }
      missingId = R.id.btn_confirm;
      final RippleView btnConfirm = (RippleView) ViewBindings.findChildViewById(inflate, R.id.btn_confirm);
      if (btnConfirm == null) {
        break lookup;
      }
      missingId = R.id.btn_confirm_failure;
      final RippleView btnConfirmFailure = (RippleView) ViewBindings.findChildViewById(inflate, R.id.btn_confirm_failure);
      if (btnConfirmFailure == null) {
        break lookup;
      }
      missingId = R.id.btn_confirm_txt;
      if ((TextView) ViewBindings.findChildViewById(inflate, R.id.btn_confirm_txt) == null) {
        break lookup;
      }
      missingId = R.id.btn_this_and_future;
      final RippleView btnThisAndFuture = (RippleView) ViewBindings.findChildViewById(inflate, R.id.btn_this_and_future);
      if (btnThisAndFuture == null) {
        break lookup;
      }
      missingId = R.id.btnThisAndFutureText;
      final TextView btnThisAndFutureText = (TextView) ViewBindings.findChildViewById(inflate, R.id.btnThisAndFutureText);
      if (btnThisAndFutureText == null) {
        break lookup;
      }
      missingId = R.id.btn_this_one_only;
      final RippleView btnThisOneOnly = (RippleView) ViewBindings.findChildViewById(inflate, R.id.btn_this_one_only);
      if (btnThisOneOnly == null) {
        break lookup;
      }
      missingId = R.id.btnThisOneOnlyText;
      final TextView btnThisOneOnlyText = (TextView) ViewBindings.findChildViewById(inflate, R.id.btnThisOneOnlyText);
      if (btnThisOneOnlyText == null) {
        break lookup;
      }
      missingId = R.id.container_button_row;
      if ((LinearLayout) ViewBindings.findChildViewById(inflate, R.id.container_button_row) == null) {
        break lookup;
      }
      missingId = R.id.container_step_choose_option;
      final LinearLayout containerStepChooseOption =
          (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.container_step_choose_option);
      if (containerStepChooseOption == null) {
        break lookup;
      }
      missingId = R.id.container_step_deleting;
      final LinearLayout containerStepDeleting =
          (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.container_step_deleting);
      if (containerStepDeleting == null) {
        break lookup;
      }
      missingId = R.id.container_step_failed;
      final LinearLayout containerStepFailed =
          (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.container_step_failed);
      if (containerStepFailed == null) {
        break lookup;
      }
      missingId = R.id.lbl_title;
      if ((TextView) ViewBindings.findChildViewById(inflate, R.id.lbl_title) == null) {
        break lookup;
      }
      missingId = R.id.tap_guard;
      final View tapGuard = ViewBindings.findChildViewById(inflate, R.id.tap_guard);
      if (tapGuard == null) {
        break lookup;
      }
      // Reached only when every lookup succeeded; the layout root must be a FrameLayout or this
      // cast throws.
      final FrameLayout root = (FrameLayout) inflate;
      binding = new FragmentDeleteRecurringBinding(root, btnAll, btnAllText, btnCancel, btnConfirm,
          btnConfirmFailure, btnThisAndFuture, btnThisAndFutureText, btnThisOneOnly, btnThisOneOnlyText,
          containerStepChooseOption, containerStepDeleting, containerStepFailed, tapGuard);
      return root;
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    throw new NullPointerException(
        "Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // Cleared so that later callbacks can tell the view is gone; onDeleteFailed checks for this.
    binding = null;
  }

  @Override
  public final void onResume() {
    super.onResume();
    if (firstResume) {
      firstResume = false;
    }
  }

  @Override
  public final void onViewCreated(final View view, final Bundle savedInstanceState) {

    // Starts on the choose-option step; the deleting and failure steps stay hidden until confirm
    // or failure.
    binding.containerStepChooseOption.setVisibility(View.VISIBLE);
    binding.containerStepDeleting.setVisibility(View.GONE);
    binding.containerStepFailed.setVisibility(View.GONE);

    // The indexes 0 to 5 select the action in PanelButtonClickListener, so they must match its
    // switch.
    binding.btnThisOneOnly.setOnClickListener(new PanelButtonClickListener(this, 0));
    binding.btnThisAndFuture.setOnClickListener(new PanelButtonClickListener(this, 1));
    binding.btnAll.setOnClickListener(new PanelButtonClickListener(this, 2));
    binding.btnCancel.setOnClickListener(new PanelButtonClickListener(this, 3));
    binding.btnConfirmFailure.setOnClickListener(new PanelButtonClickListener(this, 4));
    binding.btnConfirm.setOnClickListener(new PanelButtonClickListener(this, 5));

    final Bundle arguments = getArguments();
    // Missing arguments lead to dismissal and leave eventId null; the button states are still set
    // up afterwards.
    if (arguments == null) {
      RydLog.logWarning("Missing arguments! The overlay will be dismissed immediately.");
      dismissWithAnimation();
    } else {
      // A missing eventId key gives null, which reaches the delete call unchanged.
      eventId = arguments.getString("eventId");
    }
    // With no reach chosen yet, confirm starts disabled and no option text is selected.
    updateButtonStates();
  }

  @Override
  public final void onBackPressed() {
    // While a delete runs, back does nothing.
    if (deleting) {
      // ignore back press
    } else {
      dismissWithAnimation();
    }
  }

  /**
   * Dismisses this fragment by hiding the view.
   */
  public final void dismissWithAnimation() {
    // With no view there is nothing to animate, so the fragment is removed at once.
    if (getView() == null) {
      RydLog.logInfo("Skipping animation: No current view.");
      ViewUtils.removeFragment(this);
      return;
    }
    // Fades the tap guard to transparent and pulses all three step containers. Removal is posted
    // with a delay of 150, so it runs after these animations have started.
    final AnimationBuilder animationBuilder = new AnimationBuilder(binding.tapGuard);
    animationBuilder.alpha(0);
    animationBuilder.duration(0x00C8);
    animationBuilder.start();
    for (final View v : new View[]{binding.containerStepChooseOption, binding.containerStepDeleting, binding.containerStepFailed}) {
      ViewUtils.pulseView(v);
    }
    new TTHandler().postDelayed(new Runnable() {
      @Override
      public void run() {
        ViewUtils.removeFragment(DeleteRecurringEventFragment.this);
      }
    }, 150);

  }

  // Requires the binding, so it must only run while the view exists. Confirm is enabled once any
  // reach is chosen, and each option text is selected only when its reach equals selectedReach.
  public final void updateButtonStates() {
    binding.btnConfirm.setEnabled(selectedReach != null);

    binding.btnThisOneOnlyText.setSelected(selectedReach == RecurringEventModificationReach.thisEventOnly);
    binding.btnThisAndFutureText.setSelected(selectedReach == RecurringEventModificationReach.thisAndFollowing);
    binding.btnAllText.setSelected(selectedReach == RecurringEventModificationReach.all);
  }

  @Override
  public final void onDeleteFailed(final String eventId) {
    // The binding is null after onDestroyView, so a late failure is dropped instead of animating
    // views that are gone.
    if (binding == null) {
      RydLog.logInfo(this, "No longer on screen. Discarding deletion failure callback.");
      return;
    }
    // Swaps the deleting step for the failure step, whose button only dismisses.
    ViewUtils.animateFlyOutRight(binding.containerStepDeleting, null);
    ViewUtils.animateFlyIn(binding.containerStepFailed);
  }

  @Override
  public final void onDeleted(final String eventId) {
    // Dismissal and the toast are posted with a delay of 250, and the activity is checked only
    // when the runnable runs, since the fragment may have left the screen by then.
    new TTHandler().postDelayed(new Runnable() {
      @Override
      public final void run() {
        // getActivity returns null once the fragment is detached, which ends the callback.
        FragmentActivity activity = getActivity();
        if (activity == null) {
          RydLog.logInfo(this, "No longer on screen. Discarding deletion callback.");
          return;
        }
        dismissWithAnimation();
        Toast.makeText(activity, R.string.TOPUPDETAILS_toast_single_top_up_deletion_successful, Toast.LENGTH_LONG).show();
      }
    }, 250);
  }

  /**
   * Clicks of the option (0 this one, 1 this and future, 2 all), cancel (3), failure (4) and
   * confirm (5) buttons.
   */
  private static class PanelButtonClickListener implements View.OnClickListener {
    private final DeleteRecurringEventFragment fragment;
    /**
     * Fixed for each button at creation; a value outside 0 to 5 matches no case, and the click
     * does nothing.
     */
    private final int index;

    PanelButtonClickListener(final DeleteRecurringEventFragment fragment, final int index) {
      this.fragment = fragment;
      this.index = index;
    }

    @Override
    public void onClick(final View view) {
      switch (index) {
        case 0:
          // Each option tap only records the reach and refreshes the buttons; nothing is deleted
          // until confirm.
          fragment.selectedReach = RecurringEventModificationReach.thisEventOnly;
          fragment.updateButtonStates();
          break;
        case 1:
          fragment.selectedReach = RecurringEventModificationReach.thisAndFollowing;
          fragment.updateButtonStates();
          break;
        case 2:
          fragment.selectedReach = RecurringEventModificationReach.all;
          fragment.updateButtonStates();
          break;
        case 3:
        case 4:
          // Cancel and the failure button both close the dialog without deleting.
          fragment.dismissWithAnimation();
          break;
        case 5:
          // The delete starts after the step change has had time to play.
          fragment.deleting = true;
          // The choose step flies out to the left while the deleting step flies in.
          ViewUtils.animateFlyOutLeft(fragment.binding.containerStepChooseOption, null);
          ViewUtils.animateFlyIn(fragment.binding.containerStepDeleting);
          // The runnable reads eventId and selectedReach when it runs, after the delay of 250, not
          // at the moment of the tap.
          new TTHandler().postDelayed(new DeleteRecurringEventRunnable(fragment), 250);
          break;
      }
    }
  }
}
