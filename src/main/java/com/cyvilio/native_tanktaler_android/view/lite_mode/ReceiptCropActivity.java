/*
 * Screen that shows a receipt image in a crop view and connects five buttons to
 * ReceiptCropClickListener. The image comes from the static sourceBitmap, which is read on every
 * onResume, so it must be set before the activity resumes; both bitmaps are static and shared
 * across instances. onCreate inflates the layout and checks that each required child view exists.
 * Only then does it install the layout as content, wire the buttons and link the crop view to its
 * frame. If any lookup fails, it throws with the missing view's name.
 */
package com.cyvilio.native_tanktaler_android.view.lite_mode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import listeners.ReceiptCropClickListener;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity;
import com.cyvilio.native_tanktaler_android.view.selfie_taker.CropImageView;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

public class ReceiptCropActivity extends TankTalerActivity
{
    public static Bitmap sourceBitmap;
    public static Bitmap resultBitmap;
    /**
     * Both fields are assigned only after every view is found in onCreate, so they stay null if
     * onCreate threw.
     */
    public CropImageView  cropImageView;
    public FrameLayout    cropFrame;

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android only accepts window features before
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflated without a parent; the root is later cast to RelativeLayout when it is set as
        // content.
        final View root = this.getLayoutInflater().inflate(R.layout.activity_receipt_crop, null, false);

        // Look up every required child view; remember the id of the one being looked up so a missing view can be reported
        int missingId = R.id.btn_back;
        final AppCompatImageView btnBack = ViewBindings.findChildViewById(root, R.id.btn_back);
        if (btnBack != null)
        {
            missingId = R.id.btn_cancel;
            final RippleView btnCancel = ViewBindings.findChildViewById(root, R.id.btn_cancel);
            if (btnCancel != null)
            {
                missingId = R.id.btn_next;
                final RippleView btnNext = ViewBindings.findChildViewById(root, R.id.btn_next);
                if (btnNext != null)
                {
                    missingId = R.id.btn_retake_picture;
                    final RippleView btnRetakePicture = ViewBindings.findChildViewById(root, R.id.btn_retake_picture);
                    if (btnRetakePicture != null)
                    {
                        missingId = R.id.btn_rotate;
                        final RippleView btnRotate = ViewBindings.findChildViewById(root, R.id.btn_rotate);
                        if (btnRotate != null)
                        {
                            missingId = R.id.container_no_later_modification;
                            // This container, the title container and the headline below are only
                            // checked for presence and are not kept.
                            if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.container_no_later_modification) != null)
                            {
                                missingId = R.id.container_title;
                                if ((RelativeLayout) ViewBindings.findChildViewById(root, R.id.container_title) != null)
                                {
                                    missingId = R.id.crop_frame;
                                    final FrameLayout frame = ViewBindings.findChildViewById(root, R.id.crop_frame);
                                    if (frame != null)
                                    {
                                        missingId = R.id.crop_image_view;
                                        final CropImageView imageView = ViewBindings.findChildViewById(root, R.id.crop_image_view);
                                        if (imageView != null)
                                        {
                                            missingId = R.id.txt_headline;
                                            if ((TextView) ViewBindings.findChildViewById(root, R.id.txt_headline) != null)
                                            {
                                                // Reached only when every lookup above has
                                                // succeeded.
                                                this.setContentView((RelativeLayout) root);

                                                this.cropImageView = imageView;
                                                this.cropFrame = frame;

                                                // Each button passes the activity and its own code,
                                                // from 0 to 4, to a separate listener.
                                                btnRetakePicture.setOnClickListener(new ReceiptCropClickListener(this, 0));
                                                btnCancel.setOnClickListener(new ReceiptCropClickListener(this, 1));
                                                btnBack.setOnClickListener(new ReceiptCropClickListener(this, 2));
                                                btnRotate.setOnClickListener(new ReceiptCropClickListener(this, 3));
                                                btnNext.setOnClickListener(new ReceiptCropClickListener(this, 4));

                                                // Gives the crop frame to the image view; this runs
                                                // after both fields are assigned.
                                                this.cropImageView.setCropFrameView(this.cropFrame);
                                                return;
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

        // missingId holds the id of the first lookup that returned null. For example, it is
        // R.id.btn_next if the cancel button was found but the next button was not. Its resource
        // name goes into the message.
        final String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // The bitmap is set again on each resume, so a bitmap swapped into sourceBitmap while the
        // screen was paused shows on return.
        this.cropImageView.setImageBitmap(sourceBitmap);
    }
}
