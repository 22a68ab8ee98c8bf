/*
 * A text view whose measured width and height can only grow: each measure pass reports the largest
 * size seen so far.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class NonShrinkTextView extends AppCompatTextView {

	public int maxMeasuredWidth;
	public int maxMeasuredHeight;

	public NonShrinkTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		this.maxMeasuredWidth = Math.max(this.getMeasuredWidth(), this.maxMeasuredWidth);
		this.maxMeasuredHeight = Math.max(this.getMeasuredHeight(), this.maxMeasuredHeight);
		// E.g. a width of 120 px followed by 80 px for shorter text still reports 120.
		this.setMeasuredDimension(this.maxMeasuredWidth, this.maxMeasuredHeight);
	}
}
