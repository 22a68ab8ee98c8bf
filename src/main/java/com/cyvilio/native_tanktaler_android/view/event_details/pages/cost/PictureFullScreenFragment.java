/*
 * Shows the image at a path from the fragment arguments in a full-screen zoomable view.
 * onViewCreated reads "imagePath", and onResume loads it through ImageLoader into the
 * ZoomImageView. onResume also plays an entry animation that grows the whole view and slides it up
 * into place. The close button and back press both call animateDismiss, which shrinks the view,
 * fades it out and slides it down. The fragment is removed from the step-end hook of that
 * animation.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.cost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.databinding.FragmentReviewReceiptBinding;
import com.cyvilio.native_tanktaler_android.util.ImageLoader;
import com.cyvilio.native_tanktaler_android.view.event_details.IOnBackPressedHandlingFragment;
import com.cyvilio.native_tanktaler_android.view.util.AnimationBuilder;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;
import com.cyvilio.native_tanktaler_android.view.util.views.ZoomImageView;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.RydLog;

/**
 * <p>Overlay that displays a receipt image in full screen. The image is loaded from the given image path.
 */
public class PictureFullScreenFragment extends Fragment implements IOnBackPressedHandlingFragment {
    public static final int REQUEST_CODE = 0;

    /**
     * Valid between onCreateView and onDestroyView; it is null outside that window.
     */
    public FragmentReviewReceiptBinding binding;
    /**
     * Set in onViewCreated, which runs before onResume loads it; it stays null when the arguments
     * are missing.
     */
    public String imagePath;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_review_receipt, container, false);

        // Bind all required views; report the first missing one
        int id = R.id.btn_close_panel;
        RippleView btnClosePanel = ViewBindings.findChildViewById(view, R.id.btn_close_panel);
        if (btnClosePanel != null) {
            id = R.id.img_receipt;
            ZoomImageView imgReceipt = ViewBindings.findChildViewById(view, R.id.img_receipt);
            if (imgReceipt != null) {
                // The root is cast to FrameLayout, so the layout's top-level element must be one.
                binding = new FragmentReviewReceiptBinding((FrameLayout) view, btnClosePanel, imgReceipt);

                // The close button shares the back-press path, so both end in the same animated
                // removal.
                btnClosePanel.setOnClickListener(v -> animateDismiss());
                return binding.getRoot();
            }
        }
        // id names the last view looked up, that is, the one that was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the image is reloaded and the entry animation replayed each
        // time the fragment returns to the foreground.
        super.onResume();

        // Load the image
        ImageLoader.INSTANCE.load(
                imagePath,
                binding.imgReceipt,
                null,
                null
        );

        // Animate the whole thing
        AnimationBuilder b = new AnimationBuilder(getView());
        b.duration(1);
        // The start hook resets the view before animating: fully transparent, 40% wide, 60% tall
        // and 1000 px below its place. This way the animation always starts from the same state,
        // even after a previous dismiss.
        b.onStepStart(new AnimationBuilder.AnimationStepHook() {
            @Override
            public void apply(View view) {
                view.setVisibility(View.VISIBLE);
                view.setAlpha(0f);
                view.setScaleX(0.4f);
                view.setScaleY(0.6f);
                view.setTranslationY(1000f);
            }
        });
        // Target state: opaque, normal size and original position, reached over 120 ms.
        b.alpha(1f);
        b.scaleX(1f);
        b.scaleY(1f);
        b.translationY(0f);
        b.duration(120);
        b.start();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null) {
            // Only an error is logged; imagePath stays null and is still passed to ImageLoader in
            // onResume.
            RydLog.logError("Missing arguments! The overlay will be dismissed immediately.");
        } else {
            imagePath = args.getString("imagePath");
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press starts a new dismiss animation; nothing here tracks whether one is
        // already running.
        animateDismiss();
    }

    public final void animateDismiss() {
        // Animate the whole thing
        AnimationBuilder b = new AnimationBuilder(getView());
        b.alpha(0f);
        b.scaleX(0.4f);
        b.scaleY(0.4f);
        b.translationY(1000f);
        b.duration(120);
        // Removal waits for the step-end hook, so the fragment stays until the shrink-and-drop
        // animation has finished.
        b.onStepEnd(new AnimationBuilder.AnimationStepHook() {
            @Override
            public void apply(View view) {
                ViewUtils.removeFragment(PictureFullScreenFragment.this);
            }
        });
        b.start();
    }
}
