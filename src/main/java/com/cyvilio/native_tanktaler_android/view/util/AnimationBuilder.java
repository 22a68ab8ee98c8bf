package com.cyvilio.native_tanktaler_android.view.util;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Animates one view through a sequence of steps. Each step moves the view's properties to the
 * values set on it, with its own duration, delay, interpolator and start/end hooks; the next step
 * starts when the previous one ends.
 */
public class AnimationBuilder {

    /** Run on the animated view at the start or end of a step. */
    public interface AnimationStepHook {
        void apply(View view);
    }

    private enum Property { ALPHA, SCALE_X, SCALE_Y, TRANSLATION_X, TRANSLATION_Y, ROTATION }

    private static final class Step {
        long duration = -1;
        long delay = 0;
        TimeInterpolator interpolator;
        final Map<Property, Float> targets = new LinkedHashMap<>();
        float rotateBy = 0f;
        boolean reset = false;
        AnimationStepHook startHook;
        AnimationStepHook endHook;

        boolean isEmpty() {
            return targets.isEmpty() && rotateBy == 0f && !reset && startHook == null && endHook == null;
        }
    }

    private final View view;
    private final Map<Property, Float> initialValues = new LinkedHashMap<>();
    private final List<Step> steps = new ArrayList<>();
    private Step current = new Step();
    private boolean started = false;
    private boolean running = false;

    /** Duration of the steps that set none; below 0 means none is set. */
    public long defaultDuration = -1;
    /** False applies every step at once, without animating. */
    public boolean animate = true;
    /** True defers the start until the view is laid out. */
    public boolean waitForLayout = false;
    /** True lets other running animations of the view go on instead of cancelling them. */
    public boolean aggregate = false;

    public AnimationBuilder(View view) {
        this.view = view;
        initialValues.put(Property.ALPHA, view.getAlpha());
        initialValues.put(Property.SCALE_X, view.getScaleX());
        initialValues.put(Property.SCALE_Y, view.getScaleY());
        initialValues.put(Property.TRANSLATION_X, view.getTranslationX());
        initialValues.put(Property.TRANSLATION_Y, view.getTranslationY());
        initialValues.put(Property.ROTATION, view.getRotation());
        steps.add(current);
    }

    public boolean hasDefaultDuration() { return defaultDuration >= 0; }

    /** Whether the view is on screen, so an animation would be seen. */
    public boolean canAnimate() { return ViewCompat.isAttachedToWindow(view); }

    public boolean isViewLaidOut() { return ViewCompat.isLaidOut(view); }

    public boolean isStarted() { return started; }

    public boolean isRunning() { return running; }

    public void duration(long durationMs) { current.duration = durationMs; }

    public void setDelay(long delayMs) { current.delay = delayMs; }

    public void accelerate() { current.interpolator = new AccelerateInterpolator(); }

    public void decelerate() { current.interpolator = new DecelerateInterpolator(); }

    public void alpha(float value) { current.targets.put(Property.ALPHA, value); }

    public void scaleX(float value) { current.targets.put(Property.SCALE_X, value); }

    public void scaleY(float value) { current.targets.put(Property.SCALE_Y, value); }

    public void translationX(float value) { current.targets.put(Property.TRANSLATION_X, value); }

    public void translationY(float value) { current.targets.put(Property.TRANSLATION_Y, value); }

    /** Rotates to the given angle. */
    public void rotation(float degrees) { current.targets.put(Property.ROTATION, degrees); }

    /** Rotates by the given angle from wherever the view is. */
    public void rotateBy(float degrees) { current.rotateBy += degrees; }

    /** The current step moves every property back to its value when the builder was made. */
    public void reset() { current.reset = true; }

    public void onStepStart(AnimationStepHook hook) { current.startHook = hook; }

    public void onStepEnd(AnimationStepHook hook) { current.endHook = hook; }

    /** Closes the current step; what is set next belongs to a new one. */
    public void nextStep() {
        current = new Step();
        steps.add(current);
    }

    public void start() {
        started = true;
        running = true;
        if (!aggregate) {
            view.animate().cancel();
        }
        if (waitForLayout && !isViewLaidOut()) {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    view.removeOnLayoutChangeListener(this);
                    runStep(0);
                }
            });
        } else {
            runStep(0);
        }
    }

    private void runStep(int index) {
        while (index < steps.size() && steps.get(index).isEmpty()) {
            index++;
        }
        if (index >= steps.size()) {
            running = false;
            return;
        }
        final Step step = steps.get(index);
        final int next = index + 1;
        if (step.startHook != null) {
            step.startHook.apply(view);
        }
        Map<Property, Float> targets = new LinkedHashMap<>();
        if (step.reset) {
            targets.putAll(initialValues);
        }
        targets.putAll(step.targets);
        if (!animate) {
            for (Map.Entry<Property, Float> target : targets.entrySet()) {
                set(target.getKey(), target.getValue());
            }
            view.setRotation(view.getRotation() + step.rotateBy);
            finishStep(step, next);
            return;
        }
        ViewPropertyAnimator animator = view.animate();
        long duration = step.duration >= 0 ? step.duration
                : hasDefaultDuration() ? defaultDuration
                : view.getResources().getInteger(android.R.integer.config_shortAnimTime);
        animator.setDuration(duration);
        animator.setStartDelay(step.delay);
        animator.setInterpolator(step.interpolator);
        for (Map.Entry<Property, Float> target : targets.entrySet()) {
            float value = target.getValue();
            switch (target.getKey()) {
                case ALPHA: animator.alpha(value); break;
                case SCALE_X: animator.scaleX(value); break;
                case SCALE_Y: animator.scaleY(value); break;
                case TRANSLATION_X: animator.translationX(value); break;
                case TRANSLATION_Y: animator.translationY(value); break;
                case ROTATION: animator.rotation(value); break;
            }
        }
        if (step.rotateBy != 0f) {
            animator.rotationBy(step.rotateBy);
        }
        animator.withEndAction(() -> finishStep(step, next));
        animator.start();
    }

    private void finishStep(Step step, int next) {
        if (step.endHook != null) {
            step.endHook.apply(view);
        }
        runStep(next);
    }

    private void set(Property property, float value) {
        switch (property) {
            case ALPHA: view.setAlpha(value); break;
            case SCALE_X: view.setScaleX(value); break;
            case SCALE_Y: view.setScaleY(value); break;
            case TRANSLATION_X: view.setTranslationX(value); break;
            case TRANSLATION_Y: view.setTranslationY(value); break;
            case ROTATION: view.setRotation(value); break;
        }
    }
}
