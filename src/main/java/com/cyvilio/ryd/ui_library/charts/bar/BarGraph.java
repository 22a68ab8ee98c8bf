/*
 * Custom view that draws stacked bars as thick rounded vertical lines, with a rotated value text
 * beside each bar and a label underneath. setData stores the bars. Once onSizeChanged has set
 * contentBounds, startAnimation drives animationProgress from 0 to 1. Each frame calls layoutBars,
 * which rebuilds calcBars from bars, contentBounds and the progress, and then invalidate, after
 * which onDraw only paints the precomputed calcBars. In edit mode the preview uses dummy data at
 * full progress and lays out once without an animator.
 */
package com.cyvilio.ryd.ui_library.charts.bar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BarGraph extends View {

    public BarGraphConfig config;
    public BarGraphAttributes attributes;

    /**
     * Scales stack heights and the displayed value: 0 collapses the bars onto the label baseline,
     * and 1 shows full size.
     */
    public float animationProgress = 0f;
    public ValueAnimator animator;

    /**
     * Rebuilt on every layoutBars call; onDraw reads only this list.
     */
    public final List<CalcBar> calcBars = new ArrayList<>();
    public RectF contentBounds;
    public float barWidth;

    public final List<Bar> bars = new ArrayList<>();

    public BarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);

        attributes = new BarGraphAttributes(context, attrs);
        // attributes must exist first, because the config reads colors and sizes from it.
        config = new BarGraphConfig(context, attributes, isInEditMode());

        if (isInEditMode()) {
            // Edit mode has no animator, so progress must start at 1 or the preview would draw
            // flat bars.
            animationProgress = 1f;
            BarDummyDataFactory dataFactory = new BarDummyDataFactory();
            // A value of 12 gives twelve one-letter bars; any other value, including the default
            // 0, gives the six-bar sample. setData returns early here because contentBounds is
            // still null, so layout happens later from onSizeChanged.
            switch (attributes.debugBars) {
                case 6:
                    setData(dataFactory.createDummyBars());
                    break;
                case 12:
                    List<Bar> data = new ArrayList<>();
                    data.add(dataFactory.createSeriesA("J"));
                    data.add(dataFactory.createSeriesE("F"));
                    data.add(dataFactory.createSeriesD("M"));
                    data.add(dataFactory.createSeriesC("A"));
                    data.add(dataFactory.createSeriesB("M"));
                    data.add(dataFactory.createSeriesF("J"));
                    data.add(dataFactory.createSeriesA("J"));
                    data.add(dataFactory.createSeriesE("A"));
                    data.add(dataFactory.createSeriesD("S"));
                    data.add(dataFactory.createSeriesC("O"));
                    data.add(dataFactory.createSeriesB("N"));
                    data.add(dataFactory.createSeriesF("D"));
                    setData(data);
                    break;
                default:
                    setData(dataFactory.createDummyBars());
                    break;
            }
        }
    }

    public final void startAnimation() {
        if (isInEditMode()) {
            layoutBars();
            invalidate();
        } else {
            // Cancelling first stops the previous animator from also writing animationProgress and
            // relayouting.
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }

            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(attributes.animationDurationMs);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animationProgress = (float) animation.getAnimatedValue();
                    layoutBars();
                    invalidate();
                }
            });
            animator.start();
        }
    }

    public final void layoutBars() {
        calcBars.clear();

        // The columns share the width equally; for example, 600 px and 6 bars give 100 px each.
        // With no bars the float division yields infinity and the loops below do nothing.
        barWidth = contentBounds.width() / bars.size();

        // Stack heights are measured against the largest Bar.value across all bars.
        float maxValue = 0f;
        for (Bar bar : bars) {
            maxValue = Math.max(bar.value, maxValue);
        }

        float maxHeight = 0;
        float left, centerX, bottom;
        for (int i = 0; i < bars.size(); i++) {

            left = contentBounds.left + i * barWidth;
            RectF barBounds = new RectF(left, contentBounds.top, left + barWidth, contentBounds.bottom);
            // The bottom labelHeight plus labelMargin of each column is kept free for the bar
            // label drawn in onDraw.
            RectF contentOfBar = new RectF(left, contentBounds.top, left + barWidth, contentBounds.bottom - config.labelHeight - attributes.labelMargin);
            Bar bar = bars.get(i);

            centerX = contentOfBar.centerX();
            bottom = contentOfBar.bottom;

            List<CalcStack> calcStacks = new ArrayList<>();
            float stacksHeight = 0f;
            for (int j = 0; j < bar.stacks.size(); j++) {
                Stack stack = bar.stacks.get(j);
                // Stacks that are zero or negative get neither a segment nor a gap.
                if (stack.value > 0) {
                    // For example, a content height of 400, a maxValue of 200 and a stack value of
                    // 50 give a 100 px segment.
                    float fullocupiedHeight = contentOfBar.height() * (stack.value / maxValue);
                    CalcStack calcStack = new CalcStack(centerX, bottom, bottom - fullocupiedHeight, getContext().getResources().getColor(stack.color));
                    // The next stack starts one gap above this one's top, so segments climb from
                    // the bottom: from 400 to 300, then from 300 minus gap.
                    bottom = bottom - fullocupiedHeight - attributes.gap;

                    // Only gaps are summed here, one per drawn stack; maxHeight becomes the
                    // largest such sum over all bars.
                    stacksHeight += attributes.gap;

                    calcStacks.add(calcStack);
                }
            }

            maxHeight = Math.max(maxHeight, stacksHeight);

            // CalcBar reads the current animationProgress while being built, to format its value
            // text.
            CalcBar calcBar = new CalcBar(barBounds, calcStacks, stacksHeight, bar);
            calcBars.add(calcBar);
        }

        // Shrink the stacks so that the bars plus their gaps fit into the usable height.
        final float usableHeight = contentBounds.height() - config.labelHeight - attributes.labelMargin;
        // For example, a usable height of 400 and a maxHeight of 40 give 400/440 ≈ 0.91 at full
        // progress, and 0 on the first frame.
        final float scale = usableHeight / (maxHeight + usableHeight) * animationProgress;
        final float offset = contentBounds.bottom - config.labelHeight - attributes.labelMargin;
        // Chosen so that y = offset maps to itself (adjustment + offset·scale = offset), which
        // makes the stacks shrink toward the label baseline rather than toward the top.
        final float adjustment = offset - offset * scale;

        for (CalcBar calcBar : calcBars) {
            List<CalcStack> scaledStacks = new ArrayList<>();
            for (CalcStack stack : calcBar.stacks) {
                // The color is read back from the unscaled stack's paint, since CalcStack keeps no
                // separate color field.
                CalcStack scaledStack = new CalcStack(stack.positionX, adjustment + stack.startY * scale, adjustment + stack.endY * scale, stack.paint.getColor());
                scaledStacks.add(scaledStack);
            }

            // Replacing the contents in place keeps the CalcBar's final stacks reference valid.
            calcBar.stacks.clear();
            calcBar.stacks.addAll(scaledStacks);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        // Shifts all bars, labels and debug rectangles right by a quarter column width; the outer
        // save/restore undoes this.
        canvas.translate(barWidth * 0.25f, 0);

        for (CalcBar calcBar : calcBars) {
            if (attributes.debugBounds) {
                canvas.drawRect(calcBar.barBounds, config.linePaint);
            }
            for (CalcStack calcStack : calcBar.stacks) {
                // Round caps at stroke width thickness make each segment extend thickness/2 beyond
                // startY and endY.
                canvas.drawLine(calcStack.positionX, calcStack.startY, calcStack.positionX, calcStack.endY, calcStack.paint);
            }
            // valuePaint is right-aligned, so the label ends half a thickness to the right of the
            // column center, with its baseline on the column bottom.
            canvas.drawText(calcBar.bar.label, calcBar.barBounds.centerX() + attributes.thickness * 0.5f, calcBar.barBounds.bottom, config.valuePaint);
            canvas.save();
            // Rotating by -90 around the label point makes the value read from bottom to top. The
            // inner save/restore keeps this rotation from carrying over to the next bar.
            canvas.rotate(-90, calcBar.labelX, calcBar.labelY);
            canvas.drawText(calcBar.valueText, calcBar.labelX, calcBar.labelY, config.labelPaint);
            canvas.restore();
        }

        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        float paddingX = getPaddingLeft() + getPaddingRight();
        float paddingY = getPaddingTop() + getPaddingBottom();

        // The content bounds are the view size minus padding, moved so they start at the top-left
        // padding.
        contentBounds = new RectF(0, 0, (float) w - paddingX, (float) h - paddingY);
        contentBounds.offsetTo(getPaddingLeft(), getPaddingTop());

        // Outside edit mode, every size change restarts the animation from 0. This call also lays
        // out any bars set before the view was measured.
        startAnimation();
    }

    public void setData(List<Bar> data) {
        bars.clear();
        // Elements are copied into the view's own list, so later changes to the caller's list
        // don't affect it, though the Bar objects themselves are shared.
        bars.addAll(data);

        // Before the first onSizeChanged there are no bounds to lay out against; that call starts
        // the animation instead.
        if (contentBounds == null) {
            return;
        }

        startAnimation();
    }

    public class CalcBar {

        public final List<CalcStack> stacks;
        public final RectF barBounds;
        public final String valueText;
        public final Bar bar;
        public final float labelX;
        public final float labelY;

        public CalcBar(RectF barBounds, List<CalcStack> stacks, float stacksHeight, Bar bar) {
            this.barBounds = barBounds;
            this.stacks = stacks;
            this.bar = bar;
            // After the -90 rotation the text's descent points toward +x. Subtracting descent and
            // valueMargin therefore keeps the rotated value text left of the bar line at the
            // column center.
            this.labelX = this.barBounds.centerX() - config.labelPaint.descent() - attributes.valueMargin;
            this.labelY = this.barBounds.bottom - config.labelHeight - attributes.labelMargin;
            // For example, a value of 120 at progress 0.5 formats as 60.00 with the locale's
            // decimal separator. The unit is appended only when progress is exactly 1.
            String valueString = String.format(Locale.getDefault(), "%.2f", bar.value * animationProgress);
            this.valueText = animationProgress == 1f ? (valueString + bar.unit) : valueString;
        }
    }

    public class CalcStack {
        public final float positionX;
        public final float startY;
        public final float endY;
        public final Paint paint;

        public CalcStack(float positionX, float startY, float endY, int color) {
            this.positionX = positionX;
            this.startY = startY;
            this.endY = endY;

            // A new Paint is made for each stack on every frame. FILL_AND_STROKE with thickness as
            // the stroke width turns drawLine into a thick bar segment.
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.paint.setColor(color);
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.paint.setStrokeWidth(attributes.thickness);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
            this.paint.setAntiAlias(true);
        }

        @Override
        public String toString() {
            return String.format("Start: (%s, %s) End: (%s, %s) ", positionX, startY, positionX, endY);
        }
    }

}
