/*
 * Runs the receipt capture and upload flow for one event. On the first resume it checks that the
 * event exists and shows a picture-source dialog. The chosen source is handled by
 * PictureChooseDelegate, which gets every activity result. A picked bitmap goes to
 * ReceiptCropActivity through its static fields and comes back as the crop result. onPictureStored
 * shows the sending overlay and hands the picture to the core. The core reports through
 * onReceiptSent, which removes the fragment, or onReceiptFailed, which shows a failure overlay
 * with a retry button that resends the stored bitmap. hasReceiptPicture marks a running upload and
 * blocks the back button meanwhile.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.cost;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.events.listener.SendTopUpReceiptListener;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.databinding.FragmentUploadReceiptBinding;
import com.cyvilio.native_tanktaler_android.view.event_details.IOnBackPressedHandlingFragment;
import com.cyvilio.native_tanktaler_android.view.lite_mode.ReceiptCropActivity;
import com.cyvilio.native_tanktaler_android.view.selfie_taker.PictureChooseDelegate;
import com.cyvilio.native_tanktaler_android.view.selfie_taker.SelectPicSourceDialog;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.RydLog;

/**
 * <p>Allows the user to take a picture of the receipt for a given top-up event. If the upload fails, the user can try
 * again here.
 */
public class UploadReceiptFragment extends Fragment implements
        PictureChooseDelegate.IPictureChooseDelegate,
        SendTopUpReceiptListener,
        SelectPicSourceDialog.ISelectPicSourceListener,
        IOnBackPressedHandlingFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; the upload callbacks check it because they
     * can arrive after the view is gone.
     */
    public FragmentUploadReceiptBinding binding;

    /**
     * Refreshed from the "eventId" argument on every onResume.
     */
    public String eventId;

    /**
     * True once the source dialog has been shown or a picture source has been chosen.
     */
    public boolean sourceDialogShown;

    /**
     * True while a receipt picture is being uploaded.
     */
    public boolean hasReceiptPicture;

    /**
     * Last stored picture, kept so the retry button can resend it without the user taking a new
     * one.
     */
    public Bitmap receiptBitmap;

    /**
     * Created in onViewCreated; the source callbacks and onActivityResult use it without a null
     * check, so they rely on the view having been created.
     */
    public PictureChooseDelegate pictureChooseDelegate;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_receipt, container, false);

        // Bind all required views; report the first missing one
        int id = R.id.btn_cancel;
        RippleView btnCancel = ViewBindings.findChildViewById(view, R.id.btn_cancel);
        if (btnCancel != null) {
            id = R.id.btn_repeat;
            RippleView btnRepeat = ViewBindings.findChildViewById(view, R.id.btn_repeat);
            if (btnRepeat != null) {
                id = R.id.container_sending_failed_overlay;
                LinearLayout containerSendingFailedOverlay = ViewBindings.findChildViewById(view,
                        R.id.container_sending_failed_overlay);
                if (containerSendingFailedOverlay != null) {
                    id = R.id.container_sending_receipt_overlay;
                    LinearLayout containerSendingReceiptOverlay = ViewBindings.findChildViewById(view,
                            R.id.container_sending_receipt_overlay);
                    if (containerSendingReceiptOverlay != null) {
                        id = R.id.tap_guard;
                        // tap_guard is only checked for presence and is not passed to the binding.
                        if (ViewBindings.findChildViewById(view, R.id.tap_guard) != null) {
                            binding = new FragmentUploadReceiptBinding((FrameLayout) view, btnCancel, btnRepeat,
                                    containerSendingFailedOverlay, containerSendingReceiptOverlay);

                            // Position 0 closes the flow; position 1 retries the upload.
                            btnCancel.setOnClickListener(new UploadReceiptClickListener(this, 0));
                            binding.btnRepeat.setOnClickListener(new UploadReceiptClickListener(this, 1));
                            return binding.getRoot();
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onCropFinished() {
        // Drops the crop activity's static references to both images once cropping is done.
        ReceiptCropActivity.sourceBitmap = null;
        ReceiptCropActivity.resultBitmap = null;
    }

    @Override
    public void onBitmapPicked(@NonNull Bitmap bitmap) {
        // The picked bitmap is handed over through a static field rather than the intent; the crop
        // result returns under request code 103 and is forwarded to the delegate in
        // onActivityResult.
        ReceiptCropActivity.sourceBitmap = bitmap;
        Intent intent = new Intent(getActivity(), ReceiptCropActivity.class);
        startActivityForResult(intent, 103);
    }

    @Override
    public Bitmap getCropResultPic() {
        // Null until the crop activity stores a result, and again after onCropFinished clears it.
        return ReceiptCropActivity.resultBitmap;
    }

    @Override
    public void onCameraSelected() {
        // Set again here so that the onResume after the camera returns does not show the source
        // dialog a second time.
        sourceDialogShown = true;
        pictureChooseDelegate.onCameraSelected();
    }

    @Override
    public void onAppSelected(ResolveInfo resolveInfo) {
        sourceDialogShown = true;
        pictureChooseDelegate.onAppSelected(resolveInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, including request 103 from the crop screen, is passed through unchanged;
        // the delegate decides which ones it handles.
        pictureChooseDelegate.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // This fragment is the delegate's callback target, receiving onBitmapPicked,
        // onPictureStored and the crop callbacks.
        pictureChooseDelegate = new PictureChooseDelegate(getActivity(), this, "receipt", false);

        // Preconditions
        binding.containerSendingReceiptOverlay.setVisibility(View.GONE);
        binding.containerSendingFailedOverlay .setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are read on each resume, including resumes after the camera or crop screen.
        Bundle args = getArguments();

        if (args == null) {
            RydLog.logError("Missing arguments! The overlay will be dismissed immediately.");
        } else {
            eventId = args.getString("eventId");
        }

        Event        event = Core.instance.events.getEvent(eventId);

        // If no event matches the ID, the flow ends before any dialog is shown.
        if (event == null) {
            RydLog.logWarning("Could not find event for requested event ID: "+eventId+". Cancelling receipt upload flow.");
            ViewUtils.removeFragment(this);
            return;
        }

        // Shows the source dialog once per fragment instance instead of on every resume.
        if (!sourceDialogShown) {
            sourceDialogShown = true;
            // Show the SelectPicSourceDialog
            SelectPicSourceDialog selectPicSourceDialog = new SelectPicSourceDialog(getActivity(), this);
            // Cancelling the source dialog ends the whole flow, since there is no picture to
            // upload.
            selectPicSourceDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    ViewUtils.removeFragment(UploadReceiptFragment.this);
                }
            });
            selectPicSourceDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // While an upload is running back presses are ignored, so the result callbacks still find
        // the fragment on screen.
        if (!hasReceiptPicture) {
            ViewUtils.removeFragment(this);
        }
    }

    @Override
    public void onReceiptSent(String eventId, String message) {
        // Reset before the binding check so back works again even when the view is already gone.
        hasReceiptPicture = false;
        if (binding == null) {
            return;
        }

        // The fragment is removed only once the sending overlay has flown out, through its
        // completion Runnable.
        ViewUtils.animateFlyOutLeft(binding.containerSendingReceiptOverlay, new Runnable() {
            @Override
            public void run() {
                ViewUtils.removeFragment(UploadReceiptFragment.this);
            }
        });
    }

    @Override
    public void onReceiptFailed() {
        hasReceiptPicture = false;
        if (binding == null) {
            return;
        }

        // Swaps the sending overlay for the failure overlay, whose retry button resends
        // receiptBitmap.
        ViewUtils.animateFlyOutRight(binding.containerSendingReceiptOverlay, null);
        ViewUtils.animateFlyIn(binding.containerSendingFailedOverlay);
    }

    @Override
    public void onPictureStored(String absPicPath, Bitmap newPic) {
        RydLog.logInfo(this, "We have a receipt picture :) Hooray!");

        // The user has shot a picture now
        hasReceiptPicture = true;
        // Stored for the retry path in UploadReceiptClickListener.
        receiptBitmap = newPic;

        ViewUtils.animateFlyIn(binding.containerSendingReceiptOverlay);

        // Send the receipt. The core will report the result back to us via the listener.
        Core.instance.events.sendTopUpReceipt(eventId, receiptBitmap, this);
    }

    // #################################################################################################################
    // PRIVATE CLASSES
    // #################################################################################################################

    private static class UploadReceiptClickListener implements View.OnClickListener {
        private final UploadReceiptFragment fragment;
        /**
         * Selects the action in onClick: 0 removes the fragment, 1 retries, and other values do
         * nothing.
         */
        private final int position;

        UploadReceiptClickListener(@NonNull UploadReceiptFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            switch (position) {
                case 0:
                    ViewUtils.removeFragment(fragment);
                    break;

                case 1:
                    // Retry hides the failure overlay and marks an upload as running so back is
                    // ignored. It shows the sending overlay and resends the same bitmap, and the
                    // result again arrives through onReceiptSent or onReceiptFailed.
                    ViewUtils.animateFlyOutLeft(fragment.binding.containerSendingFailedOverlay, null);
                    fragment.hasReceiptPicture = true;
                    ViewUtils.animateFlyIn(fragment.binding.containerSendingReceiptOverlay);

                    // Send the receipt again
                    Core.instance.events.sendTopUpReceipt(fragment.eventId, fragment.receiptBitmap, fragment);
                    break;
            }
        }
    }
}
