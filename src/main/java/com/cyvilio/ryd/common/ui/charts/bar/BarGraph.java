/*
 * Draws vertical stacked bars, one per Bar, with a label under each and a rotated total beside it.
 * setData stores the bars, and both setData and onSizeChanged start animateBars, which drives
 * animationProgress from 0 to 1 and reruns layoutBars on every frame. layoutBars turns Bar and
 * Stack values into pixel coordinates held as CalcBar and CalcStack objects in calcBars, and
 * onDraw only paints those. layoutBars needs contentBounds, so nothing is laid out before the
 * first size change.
 */
package com.cyvilio.ryd.common.ui.charts.bar;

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

    /**
     * all the graph bars
     */
    public final ArrayList<Bar> bars = new ArrayList<>();
    /**
     * Config class with preconfigured paint objects.
     */
    public BarGraphConfig config;
    /**
     * visual configuration.
     */
    public BarGraphAttributes attributes;
    /**
     * the width of a single bar.
     */
    public float barWidth;
    /**
     * The bounds of the view inside its padding.
     */
    public RectF contentBounds;
    /**
     * keeps the animation progress
     */
    public float animationProgress = 0;
    /**
     * the animator that is dispatching the run
     */
    public ValueAnimator animator;
    /**
     * All the bars that are drawn on the canvas.
     */
    public final ArrayList<CalcBar> calcBars = new ArrayList<>();

    public BarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read first because BarGraphConfig builds its paints from them.
        attributes = new BarGraphAttributes(context, attrs);
        config = new BarGraphConfig(context, attributes, isInEditMode());

        if (isInEditMode()) {
            // In the layout editor the bars are shown fully grown, which also makes CalcBar append
            // the unit to the value text.
            animationProgress = 1;
            final BarDummyDataFactory dummy = new BarDummyDataFactory();
            final int count = attributes.sampleCount;
            // A sampleCount of 12 gives twelve one-letter month bars that reuse the six sample
            // sets; 6 and any other value give the six monthly bars. contentBounds is still null
            // here, so setData only stores them.
            if (count == 6) setData(dummy.createMonthlyBars());
            else if (count == 12){
                ArrayList<Bar> barz = new ArrayList<>();
                barz.add(dummy.createBarSetOne("J"));
                barz.add(dummy.createBarSetFive("F"));
                barz.add(dummy.createBarSetFour("M"));
                barz.add(dummy.createBarSetThree("A"));
                barz.add(dummy.createBarSetTwo("M"));
                barz.add(dummy.createBarSetSix("J"));
                barz.add(dummy.createBarSetOne("J"));
                barz.add(dummy.createBarSetFive("A"));
                barz.add(dummy.createBarSetFour("S"));
                barz.add(dummy.createBarSetThree("O"));
                barz.add(dummy.createBarSetTwo("N"));
                barz.add(dummy.createBarSetSix("D"));
                setData(barz);
            } else {
                setData(dummy.createMonthlyBars());
            }

        }
    }

    @SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
    public void animateBars() {
        // Edit mode draws the final state once at the current progress of 1 instead of animating.
        if (isInEditMode()) {
            layoutBars();
            invalidate();
            return;
        }

        // A running animation is cancelled so that only the new animator keeps updating
        // animationProgress.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(attributes.animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame rebuilds every CalcBar from the bars, so the value labels count up
                // together with the heights.
                animationProgress = (float) valueAnimator.getAnimatedValue();
                layoutBars();

                invalidate();
            }
        });

        animator.start();

    }

    @SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
    public void layoutBars() {
        // clear previous calculation
        calcBars.clear();

        // Every bar gets an equal slice of the content width; with 368 px and six bars, each slice
        // is about 61.3 px.
        barWidth = contentBounds.width() / bars.size();

        // find the maximum value of all bars
        float maxValue = 0;
        // Stack heights are scaled against the largest bar total, so a stack whose value equals
        // that total would fill the whole value area height.
        for (Bar bar : bars) {
            maxValue = Math.max(bar.total, maxValue);
        }

        // lay out the bars inside the enclosing rectangle
        float maxGap = 0;
        for (int i = 0; i < bars.size(); i++) {
            // bounds of the complete bar
            float barBoundsWidth = barWidth;
            float barPos = contentBounds.left + i * barWidth;
            // barBounds spans the full slice height and is used for the frame, the label and the
            // value position. The value area below ends above a label strip of textHeight plus
            // labelMargin.
            final RectF barBounds = new RectF(barPos, contentBounds.top, barPos + barBoundsWidth, contentBounds.bottom);
            // subtract the label height and margin
            RectF valueBounds = new RectF(barPos, contentBounds.top, barPos + barBoundsWidth, contentBounds.bottom - config.textHeight - attributes.labelMargin);

            // stacks of the current bar object
            final Bar bar = bars.get(i);

            // initial value position of the bottom of the first stack
            final float x = valueBounds.centerX();
            // Stacks grow upward from the bottom of the value area, and each one starts at the
            // previous end plus barGap.
            float y = valueBounds.bottom;
            final ArrayList<CalcStack> stacks = new ArrayList<>();

            float sumGap = 0;
            for (int j = 0; j < bar.stacks.size(); j++) {
                Stack stack = bar.stacks.get(j);

                final float value = stack.value;
                // Zero or negative stacks get no segment and add no gap.
                if (value <= 0) continue;
                // height of this stack
                float stackBarHeight = valueBounds.height() * (value / maxValue);
                final CalcStack calcStack = new CalcStack(x, y, y - stackBarHeight, getContext().getResources().getColor(stack.color));
                y -= stackBarHeight;
                y -= attributes.barGap;
                // sumGap counts one gap per drawn stack, including the one after the last stack,
                // and maxGap keeps the largest sum across bars.
                sumGap += attributes.barGap;
                stacks.add(calcStack);
            }

            maxGap = Math.max(maxGap, sumGap);

            // The CalcBar is built at this point, so its value label uses the current
            // animationProgress.
            calcBars.add(new CalcBar(barBounds, stacks, bar));
        }

        // grow from a specific line, not 0 to the complete bar height
        final float animMaxHeight = contentBounds.height() - config.textHeight - attributes.labelMargin;
        // animOfs shrinks the full-height scale so the gaps still fit: 200 px of height and 40 px
        // of gaps give 200 / 240, about 0.83.
        final float animOfs = animMaxHeight / (animMaxHeight + maxGap);
        final float interpolatedAnim = animOfs * animationProgress;

        // It's the bottom margin to where the bars will meet in height 0
        final float bottomMargin = (contentBounds.bottom - config.textHeight - attributes.labelMargin);
        // Each y is mapped to absoluteY + y * interpolatedAnim, which equals bottomMargin +
        // interpolatedAnim * (y - bottomMargin). This scales every point toward the baseline,
        // which is also valueBounds.bottom. At progress 0 every stack collapses onto the baseline;
        // with bottomMargin 300 and interpolatedAnim 0.5, a y of 200 lands at 250.
        final float absoluteY = bottomMargin - interpolatedAnim * bottomMargin;

        // move and extend every bar to its desired positions
        for (CalcBar bar : calcBars) {
            final ArrayList<CalcStack> newStacks = new ArrayList<>();
            for (CalcStack stack : bar.stacks) {
                newStacks.add(new CalcStack(stack.lineX, absoluteY + (stack.startY * interpolatedAnim), absoluteY + (stack.endY * interpolatedAnim), stack.paint.getColor()));
            }
            // CalcBar holds the same list object that was passed to it, so clearing and refilling
            // it replaces the stacks that onDraw reads.
            bar.stacks.clear();
            bar.stacks.addAll(newStacks);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // translate the starting x position of the bars to determine the inner padding
        canvas.save();
        // The shift by a quarter of the bar width applies to frames, labels and values alike.
        canvas.translate(barWidth / 4f, 0);

        for (CalcBar bar : calcBars) {

            if (attributes.drawBarFrame) {
                canvas.drawRect(bar.bounds, config.framePaint);
            }

            // bar
            for (CalcStack stack : bar.stacks) {
                // Each stack is one stroked line of barThickness width with round caps, so each
                // end reaches half the thickness beyond startY and endY. The label that follows is
                // right-aligned, so its right edge sits half a bar thickness right of the centre.
                canvas.drawLine(stack.lineX, stack.startY, stack.lineX, stack.endY, stack.paint);
            }

            // label
            canvas.drawText(bar.bar.label, bar.bounds.centerX() + attributes.barThickness / 2, bar.bounds.bottom, config.labelPaint);


            // data value
            canvas.save();
            // Rotating -90 degrees about the value point makes the left-aligned total read upward
            // from the baseline, placed to the left of the bar line.
            canvas.rotate(-90, bar.valueX, bar.valueY);
            canvas.drawText(bar.valueLabel, bar.valueX, bar.valueY, config.valuePaint);

            canvas.restore();

        }

        canvas.restore();

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // With w of 400 and 16 px of padding on each side, the content is 368 px wide; it is then
        // moved so it starts at the left and top padding.
        float innerW = w - (getPaddingLeft() + getPaddingRight());
        float innerH = h - (getPaddingTop() + getPaddingBottom());
        this.contentBounds = new RectF(0f, 0f, innerW, innerH);
        contentBounds.offsetTo(getPaddingLeft(), getPaddingTop());

        // Every size change restarts the grow animation from zero.
        animateBars();

    }

    /**
     * This replaces bars with newer bars programmatically.
     *
     * @param newBars the bars that will be drawn.
     */
    public void setData(List<Bar> newBars) {
        bars.clear();
        bars.addAll(newBars);
        // Before the first size change there is nothing to lay out against, and onSizeChanged
        // animates the stored bars later.
        if (contentBounds == null) {
            return;
        }
        animateBars();
    }

    /**
     * One drawable segment: a vertical line at lineX from startY to endY, with its own paint in
     * the resolved stack color and barThickness stroke width.
     */
    public class CalcStack {
        public final Paint paint;
        public final float lineX;
        public final float startY;
        public final float endY;

        @SuppressWarnings("PMD.AvoidUsingNativeCode")
        public CalcStack(float lineX, float startY, float endY, int color) {
            this.lineX = lineX;
            this.startY = startY;
            this.endY = endY;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(attributes.barThickness);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setAntiAlias(true);
        }

        @Override
        public String toString() {
            return String.format("Start: (%s, %s) End: (%s, %s) ", lineX, startY, lineX, endY);
        }
    }

    /**
     * Simplified class of the one that is drawn.
     */
    public class CalcBar {
        public final RectF bounds;
        public final String valueLabel;
        public final float valueX;
        public final float valueY;
        public final List<CalcStack> stacks;
        public final Bar bar;

        @SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
        public CalcBar(RectF barBounds, ArrayList<CalcStack> stacks, Bar bar) {
            this.bounds = barBounds;
            this.stacks = stacks;
            this.bar = bar;

            // recalculate values
            valueX = barBounds.centerX() - config.valuePaint.descent() - attributes.valueMargin;
            // valueY is the bottom of the value area, the same line the stacks start from, so the
            // rotated text begins at the bar bottom. valueX is shifted left of the centre by the
            // text descent plus valueMargin.
            valueY = (barBounds.bottom - config.textHeight - attributes.labelMargin);
            // The total is shown scaled by progress with two decimals in the default locale. For
            // example, a total of 133 at progress 0.5 gives 66.50, or 66,50 in locales with a
            // decimal comma; the unit is appended only when progress is exactly 1.
            String valueLbl = String.format(Locale.getDefault(), "%.2f", (bar.total * animationProgress));
            if (animationProgress == 1) {
                valueLbl = new StringBuilder(valueLbl).append(bar.unit).toString();
            }
            valueLabel = valueLbl;
        }

    }
}
