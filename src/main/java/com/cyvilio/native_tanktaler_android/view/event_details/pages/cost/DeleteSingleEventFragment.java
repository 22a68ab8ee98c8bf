/*
 * Shows a confirmation overlay for deleting one event and carries the deletion through three step
 * containers: confirmation, deleting and failed. onViewCreated shows only the confirmation step,
 * reads eventId from the arguments and picks the message by event type. Confirming flies the
 * confirmation step out and the deleting step in, then asks the core to delete the event 250 ms
 * later with this fragment as DeleteEventListener. The core answers through onDeleted, which
 * dismisses after a short delay and shows a toast, or through onDeleteFailed, which swaps in the
 * failed step. Every exit goes through animateDismiss, which fades and pulses the views and then
 * removes the fragment.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.events.listener.DeleteEventListener;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectFiltering;
import com.cyvilio.native_tanktaler_android.databinding.FragmentDeleteEventBinding;
import com.cyvilio.native_tanktaler_android.util.TTHandler;
import com.cyvilio.native_tanktaler_android.view.event_details.IOnBackPressedHandlingFragment;
import com.cyvilio.native_tanktaler_android.view.util.AnimationBuilder;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.RydLog;

public class DeleteSingleEventFragment extends Fragment implements DeleteEventListener, IOnBackPressedHandlingFragment {

    public static final int REQUEST_CODE = 0;

    /**
     * Set in onCreateView and cleared in onDestroyView, so callbacks that arrive after the view is
     * destroyed find null here.
     */
    public FragmentDeleteEventBinding binding;

    /**
     * Read from the "eventId" argument in onViewCreated. Without arguments it keeps its previous
     * value, which is null on a fresh instance, and is passed on to the lookup and delete calls as
     * is.
     */
    public String eventId;

    /**
     * Back presses start a dismiss only while this is false.
     */
    public boolean dismissing         = false;

    /**
     * Lets the entrance animation run on the first onResume only; later resumes of the same
     * instance skip it.
     */
    public boolean pendingEntryAnimation = true;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view hierarchy; onDeleteFailed checks for null to detect this
        // state.
        binding = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_delete_event, container, false);

        // Bind all required views; report the first missing one
        int id = R.id.btn_cancel;
        // id always holds the ID that is about to be checked, so when a lookup fails the exception
        // below names exactly that view.
        RippleView btnCancel = ViewBindings.findChildViewById(view, R.id.btn_cancel);
        if (btnCancel != null) {
            id = R.id.btn_cancel_text;
            // btn_cancel_text, btn_confirm_txt, container_button_row and lbl_title are only
            // checked for presence; none of them is passed to the binding.
            if (ViewBindings.findChildViewById(view, R.id.btn_cancel_text) != null) {
                id = R.id.btn_confirm;
                RippleView btnConfirm = ViewBindings.findChildViewById(view, R.id.btn_confirm);
                if (btnConfirm != null) {
                    id = R.id.btn_confirm_failure;
                    RippleView btnConfirmFailure = ViewBindings.findChildViewById(view, R.id.btn_confirm_failure);
                    if (btnConfirmFailure != null) {
                        id = R.id.btn_confirm_txt;
                        if (ViewBindings.findChildViewById(view, R.id.btn_confirm_txt) != null) {
                            id = R.id.container_button_row;
                            if (ViewBindings.findChildViewById(view, R.id.container_button_row) != null) {
                                id = R.id.container_step_confirmation;
                                LinearLayout containerStepConfirmation = ViewBindings.findChildViewById(view,
                                        R.id.container_step_confirmation);
                                if (containerStepConfirmation != null) {
                                    id = R.id.container_step_deleting;
                                    LinearLayout containerStepDeleting = ViewBindings.findChildViewById(view,
                                            R.id.container_step_deleting);
                                    if (containerStepDeleting != null) {
                                        id = R.id.container_step_failed;
                                        LinearLayout containerStepFailed = ViewBindings.findChildViewById(view,
                                                R.id.container_step_failed);
                                        if (containerStepFailed != null) {
                                            id = R.id.lbl_message;
                                            TextView lblMessage = ViewBindings.findChildViewById(view,
                                                    R.id.lbl_message);
                                            if (lblMessage != null) {
                                                id = R.id.lbl_title;
                                                if (ViewBindings.findChildViewById(view, R.id.lbl_title) != null) {
                                                    id = R.id.tap_guard;
                                                    View tapGuard = ViewBindings.findChildViewById(view,
                                                            R.id.tap_guard);
                                                    if (tapGuard != null) {
                                                        // The root is cast to FrameLayout, so the layout's
                                                        // top-level element must be one, or this throws
                                                        // ClassCastException.
                                                        binding = new FragmentDeleteEventBinding((FrameLayout) view,
                                                                btnCancel, btnConfirm, btnConfirmFailure,
                                                                containerStepConfirmation, containerStepDeleting,
                                                                containerStepFailed, lblMessage, tapGuard);
                                                        return view;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached as soon as any lookup returns null; getResourceName turns the numeric ID into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (pendingEntryAnimation) {
            // Cleared before animating, so a resume that follows, for example after a toast or
            // another activity, does not replay the entrance.
            pendingEntryAnimation = false;

            // Animate tap guard
            ViewUtils.animateFadeIn(binding.tapGuard);

            // Animate entrance of the dialog
            ViewUtils.animateEntrance(binding.containerStepConfirmation);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Preconditions
        binding.containerStepConfirmation.setVisibility(View.VISIBLE);
        binding.containerStepDeleting    .setVisibility(View.GONE);
        binding.containerStepFailed      .setVisibility(View.GONE);

        // Click handlers
        binding.btnCancel          .setOnClickListener(new DeleteSingleEventClickListener(this, 0));
        // The positions select the action in DeleteSingleEventClickListener: 0 (cancel) and 1
        // (failure screen) only dismiss, while 2 starts the deletion.
        binding.btnConfirm         .setOnClickListener(new DeleteSingleEventClickListener(this, 2));
        binding.btnConfirmFailure  .setOnClickListener(new DeleteSingleEventClickListener(this, 1));

        Bundle args = getArguments();

        // Without arguments only an error is logged; the rest of this method still runs, with
        // eventId unchanged.
        if (args == null) {
            RydLog.logError("Missing arguments! The overlay will be dismissed immediately.");
        }
        else {
            eventId = args.getString("eventId");
        }

        // Determine event type
        Event event = Core.instance.events.getEvent(eventId);
        // Only a found event whose filtered type is fuel_top_up gets the top-up wording; a missing
        // event or any other type falls back to the cost-event wording.
        if (event != null && event.filterAspect().getEventType() == EventAspectFiltering.TriggerEventType.fuel_top_up) {
            // Show appropriate message (top-up)
            binding.lblMessage.setText(R.string.TOPUPDETAILS_dialog_confirm_delete_single_top_up);
        } else { // Show appropriate message (cost)
            binding.lblMessage.setText(R.string.TOPUPDETAILS_dialog_confirm_delete_single_cost_event);
        }
    }

    @Override
    public void onBackPressed() {
        if (!dismissing) {
            animateDismiss();
        }
    }

    public final void animateDismiss() {
        View view = getView();

        // Without a view there is nothing to animate, so the fragment is removed at once; this
        // also covers onDeleted firing after the view is gone.
        if (view == null) {
            RydLog.logWarning("Skipping animation: No current view.");
            ViewUtils.removeFragment(this);
            return;
        }

        // Fades the tap guard to fully transparent over 200 ms.
        AnimationBuilder b = new AnimationBuilder(binding.tapGuard);
        b.alpha(0f);
        b.duration(200);
        b.start();

        // Animate all step containers
        View[] steps = new View[] {
            binding.containerStepConfirmation,
            binding.containerStepDeleting,
            binding.containerStepFailed
        };

        // All three step containers are pulsed, whichever one is currently visible.
        for (View step : steps) {
            ViewUtils.pulseView(step);
        }

        // Dismiss the fragment after the animation
        new TTHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.removeFragment(DeleteSingleEventFragment.this);
            }
        }, 150);
    }

    @Override
    public void onDeleteFailed(String affectedId) {
        // If the view was destroyed before the result arrived there is nothing to swap, so the
        // callback is dropped.
        if (binding == null) {
            RydLog.logWarning(this, "No longer on screen. Discarding deletion failure callback.");
            return;
        }
        // Replaces the deleting step with the failed step; the button there (position 1) then
        // dismisses.
        ViewUtils.animateFlyOutRight(binding.containerStepDeleting, null);
        ViewUtils.animateFlyIn(binding.containerStepFailed);
    }

    @Override
    public void onDeleted(String affectedId) {
        // Dismiss after a short delay.
        new TTHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the 250 ms delay the fragment may have been detached; a null activity
                // means there is no context for the toast and nothing to dismiss.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    RydLog.logWarning(this, "No longer on screen. Discarding deletion callback.");
                    return;
                }
                // Starts the dismiss and shows the success toast against the activity captured
                // above.
                animateDismiss();
                Toast.makeText(activity, R.string.TOPUPDETAILS_toast_single_top_up_deletion_successful,
                        Toast.LENGTH_LONG).show();
            }
        }, 250);
    }

    // #################################################################################################################
    // PRIVATE CLASSES
    // #################################################################################################################

    private static class DeleteSingleEventClickListener implements View.OnClickListener {
        private final DeleteSingleEventFragment fragment;
        /**
         * Selects the action in onClick: 0 and 1 dismiss, 2 deletes, and any other value does
         * nothing.
         */
        private final int                        position;

        DeleteSingleEventClickListener(@NonNull DeleteSingleEventFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            switch (position) {
                case 0:
                    fragment.animateDismiss();
                    break;

                case 1:
                    fragment.animateDismiss();
                    break;

                case 2:
                    // The core delete call runs 250 ms later, after the transition below has been
                    // started; the fragment is passed as the DeleteEventListener that gets
                    // onDeleted or onDeleteFailed.
                    new TTHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Core.instance.events.deleteEvent(fragment.eventId, fragment);
                        }
                    }, 250);

                    // The deleting step is flown in from the completion Runnable, so it appears
                    // only after the confirmation step has left.
                    ViewUtils.animateFlyOutLeft(fragment.binding.containerStepConfirmation, new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.animateFlyIn(fragment.binding.containerStepDeleting);
                        }
                    });
                    break;
            }
        }
    }
}
