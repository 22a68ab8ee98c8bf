/*
 * Draws another view's content onto its own canvas, so a second copy of that view appears where
 * the mirror sits. The source is named by a layout attribute, looked up on layout or draw, and
 * held through a weak reference. Finding it registers listeners on the source's tree: a draw
 * listener repaints the mirror when the source is dirty, and a layout listener clears the cached
 * visibility so the next draw checks it again.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.lang.ref.WeakReference;

public class MirrorView extends View {

	/**
	 * Held weakly; once it clears, getSourceView searches again and resets cachedVisible.
	 */
	public WeakReference<View> sourceViewRef = new WeakReference<>(null);
	/**
	 * -1 means no mv_source attribute was given; any value of 0 or below disables the lookup.
	 */
	public int                 sourceViewId  = -1;
	/**
	 * Null means unknown: the next draw recomputes the value and stores it here.
	 */
	public Boolean cachedVisible = null;
	private ViewTreeObserver.OnDrawListener         drawListener;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	public final View getSourceView() {
		View cachedView = this.sourceViewRef.get();
		if (cachedView != null) {
			return cachedView;
		} else {
			// A lost or never-set source makes the cached visibility stale, since it may describe
			// an earlier view.
			this.cachedVisible = null;
		}

		if (this.sourceViewId <= 0) {
			return null;
		}

		final ViewParent parent     = this.getParent();
		final View       sourceView = ViewUtils.findViewInParents(this.sourceViewId, parent);

		// A failed lookup is not remembered, so each later layout or draw retries and logs the
		// warning again.
		if (sourceView == null) {
			RydLog.logWarning("Mirror source view with id " + this.sourceViewId + " not found! Wrong ID? Not yet layouted?");
			return null;
		}

		// listen to view changes
		this.drawListener = new ViewTreeObserver.OnDrawListener() {
			@Override
			public void onDraw() {
				// Repaints only when the source changed in this pass; postInvalidate queues a
				// redraw of the mirror.
				if (sourceView.isDirty()) {
					MirrorView.this.postInvalidate();
				}
			}
		};
		sourceView.getViewTreeObserver().addOnDrawListener(this.drawListener);
		// listen to visibility changes
		this.layoutListener = this::invalidateVisible;
		sourceView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);

		this.sourceViewRef = new WeakReference<>(sourceView);

		return sourceView;
	}

	private void invalidateVisible() {
		RydLog.logDebug("Visibility dirty!");
		this.cachedVisible = null;
	}

	public MirrorView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MirrorView);
			this.sourceViewId = ta.getResourceId(R.styleable.MirrorView_mv_source, -1);
			ta.recycle();
		}
	}

	@Override
	public final void draw(final Canvas canvas) {
		super.draw(canvas);

		final View sourceView = this.getSourceView();
		if (sourceView != null) {
			// Copies only if the source is VISIBLE and ViewUtils.isBranchVisible accepts its
			// parent; e.g. a GONE source stores false, and nothing is copied until the next global
			// layout clears it.
			boolean isOk = this.cachedVisible != null  ?  this.cachedVisible  :  (this.cachedVisible = sourceView.getVisibility() == View.VISIBLE && ViewUtils.isBranchVisible(sourceView.getParent()));
			if (isOk) {
				// Paints the source onto the mirror's canvas, over whatever super.draw painted.
				sourceView.draw(canvas);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		final View sourceView = this.sourceViewRef.get();
		if (sourceView != null) {
			// The mirror's own observer: a source detached before the mirror no longer hands out the window's.
			final ViewTreeObserver observer = this.getViewTreeObserver();
			if (observer.isAlive()) {
				observer.removeOnDrawListener(this.drawListener);
				observer.removeOnGlobalLayoutListener(this.layoutListener);
			}
		}
		// Cleared so the next layout or draw after reattaching looks the source up and listens again.
		this.sourceViewRef = new WeakReference<>(null);
		this.cachedVisible = null;
	}

	@Override
	public final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Resolves the source once the mirror has a parent, so the listeners are in place before
		// the first draw.
		this.getSourceView();
	}
}
