/*
 * Full-screen overlay that displays the picture chosen in the session interaction. It zooms the
 * picture out of its thumbnail and slides the done button in from below and the delete button from
 * above. It is active while the interaction focus is showPicture. The done button and the tap
 * guard set the focus back to none, and the delete button first removes the picture from the
 * session data. Images load asynchronously through ImageLoader with this panel as the callback,
 * and only a successful load captures the bitmap and reveals the share button; hide animates
 * everything back out.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import com.squareup.picasso.Callback;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.TcoPicture;
import com.cyvilio.native_tanktaler_android.databinding.PanelTcoShowPictureBinding;
import com.cyvilio.native_tanktaler_android.util.ImageLoader;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSession;
import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionInteraction;
import com.cyvilio.native_tanktaler_android.view.util.AnimationBuilder;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;
import com.cyvilio.native_tanktaler_android.view.util.views.ZoomImageView;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;
import com.cyvilio.ryd.utils.RydLog;

public class TcoPanelShowPicture extends ABaseTcoOverlayPanel implements Callback {
    public PanelTcoShowPictureBinding binding;

    /**
     * Bitmap from the last successful load, passed to the share dialog. If the loaded drawable is
     * not a BitmapDrawable, it keeps its previous value, which may be null.
     */
    public Bitmap bitmap;

    @Override
    public View getInputContainer() {
        return null;
    }

    public TcoPanelShowPicture(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Tracks which required view is being looked up, for the error message
        int missingId = R.id.panelTcoShowPicture_deletePictureButton;
        // Each lookup sets missingId before its check, so the exception names the first absent
        // view.
        RippleView deletePictureButton = ViewBindings.findChildViewById(this, R.id.panelTcoShowPicture_deletePictureButton);
        if (deletePictureButton != null) {
            missingId = R.id.panelTcoShowPicture_doneButton;
            RippleView acceptButton = ViewBindings.findChildViewById(this, R.id.panelTcoShowPicture_doneButton);
            if (acceptButton != null) {
                missingId = R.id.panelTcoShowPicture_fullscreenImageView;
                ZoomImageView fullscreenImage = ViewBindings.findChildViewById(this, R.id.panelTcoShowPicture_fullscreenImageView);
                if (fullscreenImage != null) {
                    missingId = R.id.panelTcoShowPicture_sharePictureButton;
                    RippleView shareButton = ViewBindings.findChildViewById(this, R.id.panelTcoShowPicture_sharePictureButton);
                    if (shareButton != null) {
                        missingId = R.id.tap_guard;
                        View tapGuard = ViewBindings.findChildViewById(this, R.id.tap_guard);
                        if (tapGuard != null) {
                            binding = new PanelTcoShowPictureBinding(this, deletePictureButton, acceptButton, fullscreenImage, shareButton, tapGuard);
                            deletePictureButton.setOnClickListener(v -> {
                                // Removes the focused picture from the session list and notifies
                                // listeners before closing, so subscribed panels redraw without
                                // it. It then hides and clears the focus.
                                this.session.data.pictures.remove(session.interaction.focusedPicture); this.session.notifyListeners();
                                this.hide();
                                this.session.interaction.setFocus(TcoSessionInteraction.InteractionFocus.none);
                            });
                            binding.doneButton.setOnClickListener(v ->
                                    this.session.interaction.setFocus(TcoSessionInteraction.InteractionFocus.none));
                            // Share uses the bitmap captured in onSuccess. After show, the button
                            // stays invisible until a load succeeds.
                            binding.sharePictureButton.setOnClickListener(v ->
                                    SharePictureDialog.show(getContext(), this.bitmap, this.session.interaction.focusedPicture.path));
                            binding.tapGuard.setOnClickListener(v ->
                                    this.session.interaction.setFocus(TcoSessionInteraction.InteractionFocus.none));
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public View getTapGuard() {
        return this.binding.tapGuard;
    }

    @Override
    public final boolean isActiveFor(TcoSession session) {
        // Active exactly while focus is showPicture, the focus TcoPanelPictures sets when a filled
        // thumbnail is tapped.
        return session.interaction.focus == TcoSessionInteraction.InteractionFocus.showPicture;
    }


    @Override
    public final void show() {
        super.show();

        // Clears the previous image and hides and resets the share button, so a stale picture or
        // share action never shows while the new one loads.
        binding.fullscreenImageView.setImageDrawable(null);

        binding.sharePictureButton.setVisibility(View.INVISIBLE);
        binding.sharePictureButton.setTranslationY(0f);

        // If the weak reference to the thumbnail has been cleared, the picture is neither loaded
        // nor zoomed, and only the buttons animate in.
        final ImageView source = session.interaction.imageView.get();
        if (source != null) {
            binding.fullscreenImageView.setVisibility(View.INVISIBLE);

            TcoPicture picture = session.interaction.focusedPicture;
            // A missing focused picture ends show after logging, so the buttons do not animate in
            // either.
            if (picture == null) {
                RydLog.logError("Can not show picture: Focused picture is not set.");
                return;
            }
            ImageLoader.INSTANCE.load(picture.path, binding.fullscreenImageView, null, this);

            // Zoom the picture in from the position and size of its thumbnail
            AnimationBuilder zoomIn = new AnimationBuilder(binding.fullscreenImageView);
            // Waits for layout when needed, because the hook below reads sizes and window
            // positions that are zero before layout.
            if (!zoomIn.isViewLaidOut()) {
                zoomIn.waitForLayout = true;
            }
            // A 2 ms first step comes before nextStep. The following step's start hook places the
            // view over the thumbnail before it animates to full size.
            zoomIn.duration(2);
            zoomIn.nextStep();
            zoomIn.onStepStart(new AnimationBuilder.AnimationStepHook() {
                @Override
                public void apply(View view) {
                    // A top-left pivot lets scale and translation together place the view exactly
                    // over the thumbnail's rectangle.
                    binding.fullscreenImageView.setPivotX(0f);
                    binding.fullscreenImageView.setPivotY(0f);

                    PointF sourcePosition = new PointF();
                    View target = binding.fullscreenImageView;
                    int[] targetLocation = ViewUtils.windowPosition;
                    target.getLocationInWindow(targetLocation);
                    int[] sourceLocation = ViewUtils.screenPosition;
                    source.getLocationInWindow(sourceLocation);
                    // Offset from the full-screen view's window position to the thumbnail's, used
                    // as the starting translation.
                    sourcePosition.set(sourceLocation[0] - targetLocation[0], sourceLocation[1] - targetLocation[1]);
                    // Starting scale is thumbnail size over full size, capped at 1 by the max. A
                    // 200 px thumbnail in a 1000 px view starts at 0.2, and a source larger than
                    // the view starts at 1.
                    float scaleX = ((float) source.getWidth()) / Math.max(binding.fullscreenImageView.getWidth(), source.getWidth());
                    float scaleY = ((float) source.getHeight()) / Math.max(binding.fullscreenImageView.getHeight(), source.getHeight());

                    view.setVisibility(View.VISIBLE);
                    view.setScaleX(scaleX);
                    view.setScaleY(scaleY);
                    view.setTranslationX(sourcePosition.x);
                    view.setTranslationY(sourcePosition.y);
                    view.setAlpha(0.5f);
                }
            });
            // Animates from that start back to the view's own place and size at full opacity over
            // 200 ms, decelerating.
            zoomIn.translationX(0f);
            zoomIn.translationY(0f);
            zoomIn.scaleX(1.f);
            zoomIn.scaleY(1.f);
            zoomIn.alpha(1.f);
            zoomIn.duration(200);
            zoomIn.decelerate();
            zoomIn.start();
        }

        // animate doneButton & deleteButton
        binding.doneButton.setTranslationY(500);
        // Done slides up from 500 px below and delete slides down from 500 px above, both ending
        // at their resting positions.
        AnimationBuilder doneAnimation = new AnimationBuilder(binding.doneButton);
        doneAnimation.translationY(0f);
        doneAnimation.start();

        binding.deletePictureButton.setTranslationY(-500);
        AnimationBuilder deleteAnimation = new AnimationBuilder(binding.deletePictureButton);
        deleteAnimation.translationY(0f);
        deleteAnimation.start();
    }

    @Override
    public final void hide() {
        // Shrinks the image to nothing while fading it, and moves the buttons back out: done down
        // by 500 and delete and share up by 500.
        super.hide();
        AnimationBuilder zoomOut = new AnimationBuilder(binding.fullscreenImageView);
        zoomOut.alpha(0.01f);
        zoomOut.scaleX(0.f);
        zoomOut.scaleY(0.f);
        zoomOut.duration(120);
        zoomOut.start();

        AnimationBuilder doneAnimation = new AnimationBuilder(binding.doneButton);
        doneAnimation.translationY(500f);
        doneAnimation.start();

        AnimationBuilder deleteAnimation = new AnimationBuilder(binding.deletePictureButton);
        deleteAnimation.translationY(-500f);
        deleteAnimation.start();

        AnimationBuilder shareAnimation = new AnimationBuilder(binding.sharePictureButton);
        shareAnimation.translationY(-500f);
        shareAnimation.start();
    }

    //region Callback
    //----------------------------------------

    @Override
    public final void onSuccess() {
        // Loads can finish after hide, so late callbacks are ignored while the overlay is not
        // visible.
        if (!this.visible) {
            RydLog.logDebug("Ignoring picture callback: Not showing");
            return;
        }

        try {
            // Sharing needs a Bitmap. A drawable of another type is logged and leaves bitmap as it
            // was, yet the share button is still revealed below.
            BitmapDrawable drawable = (BitmapDrawable) binding.fullscreenImageView.getDrawable();
            this.bitmap = drawable.getBitmap();
        } catch (ClassCastException e) {
            RydLog.logError(this, "Can't get image to share", e);
        }
        RydLog.logInfo("Image loaded: " + session.interaction.focusedPicture + ". Sharing enabled.");

        AnimationBuilder shareAnimation = new AnimationBuilder(binding.sharePictureButton);
        shareAnimation.decelerate();
        // The hook first makes share visible at alpha 0 and scale 0.8, so it grows and fades in to
        // full size over 200 ms.
        shareAnimation.onStepStart(new AnimationBuilder.AnimationStepHook() {
            @Override
            public void apply(View view) {
                view.setVisibility(View.VISIBLE);
                view.setAlpha(0f);
                view.setScaleX(0.8f);
                view.setScaleY(0.8f);
            }
        });
        shareAnimation.alpha(1.f);
        shareAnimation.scaleX(1.f);
        shareAnimation.scaleY(1.f);
        shareAnimation.duration(200);
        shareAnimation.start();
    }

    @Override
    public final void onError(Exception e) {
        // Ignores late results in the same way as onSuccess. A failed load is only logged, so the
        // share button stays hidden.
        if (!this.visible) {
            RydLog.logDebug("Ignoring picture callback: Not showing");
            return;
        }
        RydLog.logWarning("Could not load image " + session.interaction.focusedPicture);
    }

    //----------------------------------------
    //endregion Callback
}
