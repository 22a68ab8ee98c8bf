/*
 * Lays out a card whose first child is the base content and whose later children become
 * sub-panels, and draws all of them itself. Each sub-panel moves through HIDDEN, EXPANDING, SHOWN
 * and HIDING; a 200 ms ObjectAnimator drives its progress, and the end of each animation moves it
 * to the next resting state. The info button toggles only the first sub-panel. Drawing computes
 * the card's current bottom from panel states and progress, then draws the shadow and the base
 * content. Each active panel is rendered into an offscreen bitmap and painted through a
 * BitmapShader, either as the full rounded card or as a growing circle. onFinishInflate builds the
 * panel list and the info button, so it must run before any click or panel drawing.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayList;

/*
 * The first child is the base content, visible while no sub-panel is shown.
 * Every further child is a sub-panel that is revealed through the info button.
 */
public class BasicInfoCardView extends RelativeLayout implements IPreferredHeightLayoutView {

    /**
     * Shared by every instance and rewritten at the start of each non-edit-mode dispatchDraw, so
     * it only holds meaningful bounds during a draw pass; the bottom is the computed content
     * height and carries no top padding.
     */
    public static final RectF contentRect = new RectF();

    // Sub-panel stuff

    public boolean hasInfoButton;

    /**
     * Inner class so it can reach the card's paints, icons and invalidate(); each instance wraps
     * one child view after the base content.
     */
    public class SubPanel {

        public static final int NO_ID = 0;

        public final View view;

        /**
         * progress runs from 0 (hidden) to 1 (fully revealed); bitmap, bitmapCanvas and
         * needsRedraw hold the offscreen render that dispatchDraw paints from.
         */
        public InfoPanelExpandingState state = InfoPanelExpandingState.HIDDEN;
        public float progress;
        public Bitmap bitmap;
        public Canvas bitmapCanvas;
        public boolean needsRedraw;
        public ObjectAnimator animator;
        /**
         * Center of the reveal animation, in the coordinate system of this card view
         */
        public Point revealCenter = new Point();

        public SubPanel(View view) {
            this.view = view;
        }

        @Keep
        public void setShowingProgress(float progress) {
            this.progress = progress;
            invalidate();
        }

        /**
         * Setting the current state again is a no-op; otherwise any running animation is cancelled
         * before the next one starts from the current progress, so reversing mid-way continues
         * smoothly instead of jumping.
         */
        public final void setState(InfoPanelExpandingState state) {
            if (this.state == state) {
                return;
            }

            if (animator != null) {
                animator.cancel();
                animator = null;
            }

            InfoPanelExpandingState oldState = this.state;

            this.state = state;
            // Tints the shadow with the base content's background colour, but only when that
            // background is a plain ColorDrawable; otherwise the previous shadow colour is kept.
            if (state == InfoPanelExpandingState.EXPANDING) {
                Drawable d = getChildAt(0).getBackground();
                if (d instanceof ColorDrawable) {
                    shadowPaint.setColor(((ColorDrawable) d).getColor());
                }
                // Makes dispatchDraw render the panel into its bitmap once at the start of the
                // expansion; after that, the frames reuse that image.
                needsRedraw = true;

                animator = ObjectAnimator.ofFloat(this, "showingProgress", progress, 1.0f);
                animator.setDuration(200);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(final Animator animation) {
                        setState(InfoPanelExpandingState.SHOWN);
                    }
                });
                animator.start();
                view.getId();
            } else if (state == InfoPanelExpandingState.HIDING) {
                animator = ObjectAnimator.ofFloat(this, "showingProgress", progress, 0.0f);
                animator.setDuration(200);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(final Animator animation) {
                        setState(InfoPanelExpandingState.HIDDEN);
                    }
                });
                animator.start();
                view.getId();
            }
            // Entering or leaving SHOWN changes which height onMeasure reports, because a shown
            // panel alone defines it, so a new layout pass is needed.
            if (oldState == InfoPanelExpandingState.SHOWN || state == InfoPanelExpandingState.SHOWN) {
                requestLayout();
            }
            // The panel stays VISIBLE while HIDING so it can still be drawn during the shrink
            // animation; it only becomes GONE once HIDDEN.
            final boolean isExpanded = !(state == InfoPanelExpandingState.HIDDEN);
            view.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            // Swap the info button icons for the first sub-panel
            if (this == subPanels.get(0)) {
                if (expandIcon != null) {
                    expandIcon.setVisibility((state == InfoPanelExpandingState.EXPANDING || state == InfoPanelExpandingState.SHOWN) ? View.GONE : View.VISIBLE);
                    hideButton.setVisibility((state == InfoPanelExpandingState.EXPANDING || state == InfoPanelExpandingState.SHOWN) ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    public enum InfoPanelExpandingState {
        HIDDEN,
        EXPANDING,
        SHOWN,
        HIDING
    }

    public final ArrayList<SubPanel> subPanels = new ArrayList<>(3);

    public View infoButton;
    public View hideButton;
    public AppCompatImageView expandIcon;

    public Paint contentPaint;
    public float cornerRadius;
    public boolean drawShadow = true;
    public Paint shadowPaint;
    public int accentColor;
    public boolean clipBaseContent = true;
    public final Path clipPath = new Path();
    public final Path revealPath = new Path();

    /**
     * Corner radius is 4 dp and the shadow blur radius is 2 dp, offset 1 px less than the blur
     * downwards.
     */
    public BasicInfoCardView(final Context con, final AttributeSet attr) {
        super(con, attr);
        final Resources res = con.getResources();
        final DisplayMetrics dm = res.getDisplayMetrics();
        cornerRadius     =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, dm);
        final float radius       =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, dm);
        // The clipPath and Path.op calls in dispatchDraw depend on this software layer.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // software layer so that clipPath is supported
        Paint p;
        p = new Paint();
        p.setAntiAlias(false);

        contentPaint = p = new Paint();
        p.setAntiAlias(false);
        shadowPaint = p = new Paint();
        p.setColor(0xff666666);
        p.setAntiAlias(true);
        p.setShadowLayer(radius, 0f, radius - 1, 0x90000000);

        accentColor  =  ContextCompat.getColor(con, R.color.darkTurquoise);

        // onDraw is skipped, but dispatchDraw still runs and performs all of the drawing.
        this.setWillNotDraw(true);
        hasInfoButton = true;
    }

    public boolean useDarkIcon() {
        return false;
    }

    public void setClipBaseContent(final boolean shouldClip) {
        clipBaseContent = shouldClip;
    }

    public void setDrawShadow(final boolean draw) {
        drawShadow = draw;
    }

    /**
     * Replaces the default child drawing entirely: super is only called in edit mode, so the base
     * content, panels and info button appear only through the explicit draw calls below.
     */
    @Override
    public final void dispatchDraw(final Canvas canvas) {
        if (this.isInEditMode()) {
            super.dispatchDraw(canvas);
            return;
        }

        final RectF rect = contentRect;
        rect.left = this.getPaddingLeft();
        rect.top = this.getPaddingTop();
        rect.right = this.getWidth() - this.getPaddingRight();
        // Starts at the base content's height. Example: base 100, one panel of height 300 at
        // progress 0.5 gives (300 - 100) * 0.5 + 100 = 200. A SHOWN panel overrides this with its
        // own height, and if every panel is HIDDEN the base height stays.
        int bottom = this.getChildAt(0).getMeasuredHeight();
        {
            // A shown panel defines the height alone, otherwise the tallest animating panel does
            boolean allHidden = true;
            boolean shown = false;
            int maxHeight = 0;
            for (final SubPanel p : subPanels) {
                final int h = p.view.getMeasuredHeight();

                if (p.state == InfoPanelExpandingState.HIDDEN) {
                    continue;
                }
                if (p.state == InfoPanelExpandingState.SHOWN) {
                    bottom = h;
                    shown = true;
                    break;
                }
                // The int cast truncates the interpolated height towards zero; bottom here is
                // still the base height, so each animating panel is interpolated from the base,
                // not from another panel.
                maxHeight = Math.max(maxHeight, (int) ((h - bottom) * p.progress) + bottom);
                allHidden = false;
            }
            if (!shown && !allHidden) {
                bottom = maxHeight;
            }
        }
        rect.bottom = bottom;
        if (drawShadow) {
            canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, shadowPaint);
        }
        // While any panel is SHOWN, the base content is not drawn at all, because that panel
        // covers the whole card.
        boolean anyShown = false;
        for (final SubPanel p : subPanels) {
            if (p.state == InfoPanelExpandingState.SHOWN) {
                anyShown = true;
                break;
            }
        }
        if (!anyShown) {
            canvas.save();
            if (clipBaseContent) {
                clipPath.reset();
                clipPath.addRoundRect(contentRect, cornerRadius, cornerRadius, Path.Direction.CCW);
                // If clipping throws, it logs a warning and re-applies the software layer on the
                // next looper pass. The current frame then draws the base content unclipped.
                try {
                    canvas.clipPath(clipPath);
                } catch (UnsupportedOperationException e) {
                    RydLog.logWarning(this, "OS breakage. This must not happen on software layer views (OS API contract). Will be slow + graphical errors.");
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Re-apply the software layer
                            BasicInfoCardView.this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }
                    });
                }
            }
            // Children are drawn manually, so the canvas must be shifted by the padding to place
            // the base content where layout put it.
            canvas.translate(this.getPaddingLeft(), this.getPaddingTop());
            this.getChildAt(0).draw(canvas);
            canvas.restore();
        }
        int infoButtonIndex = 0;
        for (final SubPanel p : subPanels) {
            switch (p.state) {
                case HIDDEN:
                    // Frees the offscreen bitmap once a panel is fully hidden and removes the
                    // shader from the shared contentPaint. contentPaint has only one shader, the
                    // one built for the most recently created bitmap.
                    if (p.bitmap != null) {
                        p.bitmap.recycle();
                        p.bitmap = null;
                        p.bitmapCanvas = null;
                        contentPaint.setShader(null);
                    }
                    break;
                case SHOWN:
                case EXPANDING:
                case HIDING:
                    // SHOWN panels are re-rendered every frame so changes in their content appear.
                    // EXPANDING panels render once when flagged, and HIDING panels keep painting
                    // their last image.
                    if ((p.state == InfoPanelExpandingState.EXPANDING && p.needsRedraw) || p.state == InfoPanelExpandingState.SHOWN) {
                        // The bitmap is reused while it is at least as large as the canvas; only a
                        // missing or too-small bitmap is recreated, together with a new shader and
                        // a padding-translated canvas.
                        if (p.bitmap == null || p.bitmap.getWidth() < canvas.getWidth() || p.bitmap.getHeight() < canvas.getHeight()) {
                            if (p.bitmap != null && !p.bitmap.isRecycled()) {
                                p.bitmap.recycle();
                            }
                            p.bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(),
                                    Bitmap.Config.ARGB_8888);
                            final BitmapShader shader =
                                    new BitmapShader(p.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                            contentPaint.setShader(shader);
                            p.bitmapCanvas = new Canvas(p.bitmap);
                            p.bitmapCanvas.translate(this.getPaddingLeft(),
                                    this.getPaddingTop());
                        }
                        // drawColor ignores the translation and fills the whole bitmap with the
                        // accent colour behind the panel, so transparent areas of the panel show
                        // the accent colour.
                        p.bitmapCanvas.drawColor(this.accentColor);
                        p.view.draw(p.bitmapCanvas);
                        p.needsRedraw = false;
                    }
                    if (p.state == InfoPanelExpandingState.SHOWN) {
                        canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius,
                                contentPaint);
                    } else {
                        canvas.save();
                        clipPath.reset();
                        clipPath.addRoundRect(contentRect, cornerRadius, cornerRadius,
                                Path.Direction.CCW);
                        revealPath.reset();
                        // revealCenter is in card coordinates and is set by the info button click.
                        float c1x = p.revealCenter.x;
                        float c1y = p.revealCenter.y;
                        float f = p.progress;
                        // Largest squared distance from the reveal center to a corner of the view
                        float d;
                        // Taking the farthest corner makes the circle cover the whole card at
                        // progress 1. Example: card 400x200, centre (380, 20): the squared
                        // distances are 144800, 800, 32800 and 176800, so the radius is
                        // sqrt(176800) ≈ 420, and ≈ 210 at progress 0.5.
                        d = Math.max(0f, c1x * c1x + c1y * c1y);
                        d = Math.max(d, (c1x - this.getWidth()) * (c1x - this.getWidth()) + c1y * c1y);
                        d = Math.max(d, (c1y - this.getHeight()) * (c1y - this.getHeight()) + (c1x - this.getWidth()) * (c1x - this.getWidth()));
                        d = Math.max(d, (c1y - this.getHeight()) * (c1y - this.getHeight()) + c1x * c1x);
                        revealPath.addCircle(c1x, c1y, f * (float) Math.sqrt(d), Path.Direction.CCW);

                        // Intersecting with the rounded card outline keeps the growing circle
                        // inside the card's corners.
                        revealPath.op(clipPath, Path.Op.INTERSECT);
                        canvas.drawPath(revealPath, contentPaint);
                    }
                    break;
            }
            // The info button is drawn only in the first loop pass, directly after the first
            // panel, so it stays on top of that panel. With no sub-panels, the loop never runs and
            // the button is not drawn here.
            if (infoButtonIndex == 0) {
                if (hasInfoButton) {
                    canvas.save();
                    // Shifted horizontally to its laid-out left edge but vertically only to the
                    // top padding, not to its own top.
                    canvas.translate(infoButton.getLeft(), getPaddingTop());
                    infoButton.draw(canvas);
                    canvas.restore();
                }
            }
            infoButtonIndex++;
        }
    }

    /**
     * Returns the tallest possible card, whatever the panel states: the larger of base content and
     * every sub-panel, each plus vertical padding.
     */
    @Override
    public int getMaxHeight() {
        int minHeight = 0;
        final int paddings = this.getPaddingTop()
                + this.getPaddingBottom();
        minHeight += this.getChildAt(0).getMeasuredHeight() + paddings;
        for (final SubPanel p : subPanels) {
            minHeight = Math.max(minHeight, p.view.getMeasuredHeight() + paddings);
        }
        return minHeight;
    }

    /**
     * Only a SHOWN panel changes the result, and the first SHOWN panel in list order wins;
     * animating panels are ignored, so this reports the resting height.
     */
    @Override
    public int getPreferredLayoutHeight() {
        final int paddings = this.getPaddingTop()
                + this.getPaddingBottom();
        int minHeight = this.getChildAt(0).getMeasuredHeight();

        for (final SubPanel p : subPanels) {
            if (p.state == InfoPanelExpandingState.SHOWN) {
                return p.view.getMeasuredHeight() + paddings;
            }
        }

        return minHeight + paddings;
    }

    /**
     * Runs after inflation has added every declared child, so the child list at that moment
     * decides which views become sub-panels. Each of them starts clickable and GONE.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            for (int i = 1; i < getChildCount(); i++) {
                final View x = getChildAt(i);
                x.setClickable(true);
                x.setVisibility(View.GONE);

                final SubPanel subPanel = new SubPanel(x);
                subPanels.add(subPanel);
            }
        }
        // The info button is added after the panel list is built, so it never becomes a sub-panel
        // itself; it is inserted at child index 2, and that index runs even in edit mode.
        if (hasInfoButton) {
            infoButton = LayoutInflater.from(getContext()).inflate(R.layout.btn_info, this,
                    false);
            addView(infoButton, 2);
            expandIcon = infoButton.findViewById(R.id.btn_info_expand);
            if (expandIcon != null) {
                expandIcon.setImageResource(useDarkIcon() ? R.drawable.ic_info_panel_i_dark_14_14 : R.drawable.ic_info_panel_i_14_14);
            }
            hideButton = infoButton.findViewById(R.id.btn_info_hide);
            hideButton.setVisibility(GONE);

            infoButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!BasicInfoCardView.this.subPanels.isEmpty()) {
                        final SubPanel subPanel = BasicInfoCardView.this.subPanels.get(0);
                        {
                            // The reveal starts from the centre of whichever icon is visible,
                            // converted from the info button's coordinates into card coordinates.
                            // Example: an icon at left 10 with width 20 inside a button at left
                            // 300 gives x = 20 + 300 = 320.
                            View zeroPoint = BasicInfoCardView.this.expandIcon.getVisibility() == View.VISIBLE ?
                                    BasicInfoCardView.this.expandIcon : BasicInfoCardView.this.hideButton;

                            Point p = new Point();
                            if (zeroPoint != null) {
                                p.x = zeroPoint.getLeft() + zeroPoint.getWidth() / 2;
                                p.y = zeroPoint.getTop() + zeroPoint.getHeight() / 2;
                            }
                            p.x += BasicInfoCardView.this.infoButton.getLeft();
                            p.y += BasicInfoCardView.this.infoButton.getTop();
                            subPanel.revealCenter = p;
                        }
                        // Clicks during EXPANDING or HIDING are ignored, so an animation is never
                        // reversed halfway by the button.
                        switch (subPanel.state) {
                            case HIDDEN:
                                subPanel.setState(InfoPanelExpandingState.EXPANDING);
                                break;
                            case SHOWN:
                                subPanel.setState(InfoPanelExpandingState.HIDING);
                                break;
                            case EXPANDING:
                            case HIDING:
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * super first measures all children; their heights are then read to replace the measured
     * height while the measured width is kept.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (isInEditMode()) {
            return;
        }
        final int h = getPaddingTop() + getPaddingBottom();
        int minHeight = this.getChildAt(0).getMeasuredHeight();
        for (final SubPanel p : subPanels) {
            if (p.state == InfoPanelExpandingState.HIDDEN) {
                continue;
            }
            final int panelHeight = p.view.getMeasuredHeight() + h;
            minHeight = Math.max(minHeight, panelHeight);
            // The first SHOWN panel in list order fixes the height to its measured height plus
            // vertical padding and ends measuring there.
            if (p.state == InfoPanelExpandingState.SHOWN) {
                setMeasuredDimension(getMeasuredWidth(), panelHeight);
                return;
            }
        }
        setMeasuredDimension(getMeasuredWidth(), minHeight + h);
    }
}
