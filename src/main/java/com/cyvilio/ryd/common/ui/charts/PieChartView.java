package com.cyvilio.ryd.common.ui.charts;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Keep;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.view.cost_statistics.CostStatisticsActivity;
import com.cyvilio.native_tanktaler_android.view.cost_statistics.CostStatisticsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Pie chart view. Segment sizes and selection states are animated; unselected segments are drawn inset and faded.
 */
public class PieChartView extends View {
	/**
	 * One piece of chart.
	 */
	public static class Segment extends SegmentDefinition {
		/**
		 * Size at the start of the size animation.
		 */
		public float	sizeStart;

		/**
		 * Current animated size.
		 */
		public float	size;

		/**
		 * Selection state. 0 = unselected, 1 = selected.
		 */
		public float	selectionStart		= 1.0f;	// Start value

		/**
		 * What onDraw uses: 1 draws full size and opaque, 0 draws inset and faded.
		 */
		public float	selectionCurrent	= 1.0f;	// current value

		public float	selectionTarget		= 1.0f;	// End value

		/**
		 * size and sizeStart start at 0, so a new segment grows from nothing in the next size
		 * animation.
		 */
		public Segment(final SegmentDefinition seg) {
			super(seg.key, seg.color, seg.value);
		}

		public Segment() {
			// Placeholder segment with a translucent colour and value 1, so an empty chart draws
			// one full circle.
			super("Shitweasel", 0x33000000, 1.0f);
		}
	}

	public static class SegmentDefinition {
		/**
		 * String key. primary key. Used to decide if a segment has been added/removed on set().
		 */
		public final String	key;

		/**
		 * ARGB color
		 */
		public final int	color;

		/**
		 * Value that determines the segment's share of the pie.
		 */
		public float		value;

		public SegmentDefinition(final String key, final int color, final float value) {
			this.key = key;
			this.color = color;
			this.value = value;
		}
	}

	/**
	 * Static, so every chart shares it; set() clears and refills it as scratch space on each call.
	 */
	public static final HashMap<String, SegmentDefinition>	segmentDefinitions	= new HashMap<String, SegmentDefinition>();
	/**
	 * Receives taps on pie segments.
	 */
	public interface IPieChartTapListener {
	}

	/**
	 * Bounds of the chart area. i.e. the whole chart.
	 */
	public static final RectF								chartBounds		= new RectF();

	/**
	 * Bounds of every pie piece, adjusted for unselected insets.
	 */
	public static final RectF								insetBounds		= new RectF();

	/**
	 * Reused paint to avoid redundant runtime allocations
	 */
	public final Paint										paint			= new Paint();						;

	/**
	 * Default segment, filling the pie when no other segment has a value.
	 */
	public final Segment									defaultSegment	= new Segment();

	/**
	 * How much the segments should be inset while unselected.
	 */
	public float											unselectedInset;

	/**
	 * List of all segments. The default segment is kept at the end.
	 */
	public final ArrayList<Segment>							segments		= new ArrayList<>();

	/**
	 * Keys of all selected segments.
	 */
	public final HashSet<String>							selection		= new HashSet<>();

	public GestureDetector									gestureDetector;

	public IPieChartTapListener								tapListener;

	public ObjectAnimator									segmentAnimator;

	public ObjectAnimator									selectionAnimator;

	public PieChartView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		this.paint.setAntiAlias(true);

		this.setClickable(true);
		this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(final MotionEvent ev) {
				PieChartView.this.onSingleTap(ev.getX(), ev.getY());
				return true;
			}

		});

		final Resources res = context.getResources();
		final TypedArray xmlAttributes = context.obtainStyledAttributes(attrs,
				com.cyvilio.ryd.common.ui.R.styleable.PieChartView);

		// attribute index 7: inset of unselected segments
		this.unselectedInset = xmlAttributes.getDimension(7,
				res.getDimension(R.dimen.piechart_default_unselected_inset));

		// The TypedArray must be recycled after use, so every attribute has to be read before this
		// line.
		xmlAttributes.recycle();

		// Add the default segment.
		this.defaultSegment.sizeStart = this.defaultSegment.size = this.defaultSegment.value = 1.0f;
		this.segments.add(this.defaultSegment);
	}

	public final void animateSelection() {
		if (this.selectionAnimator != null) {
			this.selectionAnimator.cancel();
		}

		this.selectionAnimator = new ObjectAnimator();
		this.selectionAnimator.setDuration(150);
		this.selectionAnimator.setFloatValues(0.0f, 1.0f);
		this.selectionAnimator.setTarget(this);
		this.selectionAnimator.setPropertyName("selectionSize");
		this.selectionAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(final Animator animation) {
			}

			@Override
			public void onAnimationRepeat(final Animator animation) {
			}

			@Override
			public void onAnimationEnd(final Animator animation) {
				// After the animation, start equals target, so any later progress value reproduces
				// the final state.
				for (final Segment seg : PieChartView.this.segments) {
					seg.selectionStart = seg.selectionTarget;
				}
			}

			@Override
			public void onAnimationCancel(final Animator animation) {
			}
		});
		this.selectionAnimator.start();

		this.postInvalidate();
	}

	/**
	 * Update all segments' selection states (selected/unselected) to reflect the current selection set. Set an updated end value
	 * for
	 * all segments that in the previous state have a different end value. I. e. a segment that is currently selected, but the
	 * selection
	 * changes in a way that the segment is to be shown unselected, will be assigned an end value of 0.0f.
	 * Also update all segments' "start" states to their current value.
	 *
	 * @return true if any segment's selection state changed.
	 */
	public final boolean updateSelectionState() {
		boolean any = false;

		for (final Segment seg : this.segments) {
			// The default segment is always shown selected.
			if (seg == this.defaultSegment) {
				seg.selectionTarget = 1.0f;
				continue;
			}

			// Select?
			final boolean selecting = this.selection.isEmpty() || this.selection.contains(seg.key);

			// -> End value
			final boolean wasSelected = (seg.selectionTarget == 1.0f);

			if (wasSelected != selecting) {
				any = true;

				// Continue from where the running animation left off, so there is no jump.
				seg.selectionStart = seg.selectionCurrent;
				seg.selectionTarget = (selecting ? 1.0f : 0.0f);
			}
		}

		// The animation restarts at progress 0. Each unchanged segment must also start from its
		// current value, or it would jump back to an old start.
		if (any) {
			for (final Segment seg : this.segments) {
				seg.selectionStart = seg.selectionCurrent;
			}
		}

		return any;
	}

	@Override
	public final void onDraw(final Canvas canvas) {
		// Compute total of all segment sizes
		float total = 0.0f;
		for (final Segment seg : this.segments) {
			total += seg.size;
		}
		// All sizes zero: avoid dividing by zero. Every sweep is then 0.
		if (total == 0.0f) {
			total = 1.0f; // safety first
		}

		// Canvas angles have 0 at three o'clock, so -90 starts the first segment at twelve
		// o'clock.
		float angle = -90.0f;

		chartBounds.set(0.0f, 0.0f, this.getWidth(), this.getHeight());

		for (final Segment seg : this.segments) {
			// Inset 20 with selectionCurrent 0.5 gives 10; at 1 there is no inset.
			final float inset = (0.0f - this.unselectedInset) * seg.selectionCurrent + this.unselectedInset;
			// Alpha goes from 150 (unselected) to 255 (selected); at 0.5, (105 * 0.5 + 150)
			// truncates to 202.
			final int alpha = (int) ((255.0f - 150) * seg.selectionCurrent + 150);

			insetBounds.set(chartBounds);
			// The bounds span the whole view and shrink on both sides, so a non-square view draws
			// an oval.
			insetBounds.inset(inset, inset);

			this.paint.setColor(seg.color);
			this.paint.setAlpha(alpha);
			// Sizes 1 and 3 give a total of 4 and sweeps of 90 and 270 degrees.
			final float sweepAngle = seg.size / total * 360.0f;
			canvas.drawArc(insetBounds, angle, sweepAngle, true, this.paint);

			angle += sweepAngle;
		}
	}

	/**
	 * Set new segment data.
	 * Using a segment key that is already present causes the new segment value to be used while the segment keeps it's style.
	 * Using a segment key that is not already present causes a new segment to be added and animated in.
	 * <p/>
	 * A removed segment is tracked by it's key and gets animated out when you don't specify it anymore.
	 * <p/>
	 * Call me on the UI thread.
	 *
	 * @param data
	 *             Piece pie. The default empty segment will be used if this parameter is empty.
	 */
	public void set(final SegmentDefinition[] data) {
		// With duplicate keys in data, the later definition wins here.
		this.segmentDefinitions.clear();
		for (final SegmentDefinition seg : data) {
			this.segmentDefinitions.put(seg.key, seg);
		}

		// Start from the current sizes and take the new values of already present segments.
		boolean setValues = false;
		// Keys missing from data get value 0 and shrink away. Segments are never taken out of the
		// list.
		for (final Segment seg : this.segments) {
			seg.sizeStart = seg.size;
			final SegmentDefinition newSeg = this.segmentDefinitions.get(seg.key);

			final float newValue = (newSeg != null) ? newSeg.value : 0.0f;

			setValues |= (newValue != seg.value);

			seg.value = newValue;
		}

		// From here on the map holds the existing segments, so keys not found in it are new.
		this.segmentDefinitions.clear();
		for (final Segment seg : this.segments) {
			this.segmentDefinitions.put(seg.key, seg);
		}

		// Add new segments
		boolean segmentsAdded = false;
		for (final SegmentDefinition definition : data) {
			if (!this.segmentDefinitions.containsKey(definition.key)) {
				this.segments.add(new Segment(definition));
				segmentsAdded = true;
			}
		}

		// Update selection states
		final boolean selectionsChanged = this.updateSelectionState();

		if (setValues | selectionsChanged | segmentsAdded) {

			float segValueSum = 0;
			float segVisibleSizeSum = 0;

			for (final Segment seg : this.segments) {
				if (seg == this.defaultSegment) {
					continue;
				}

				segValueSum += seg.value;
				segVisibleSizeSum += seg.size;
			}

			// With values 2 and 6 and nothing visible yet, the default starts at 8. It shrinks as
			// the others grow, so the total stays 8 throughout.
			this.defaultSegment.sizeStart = this.defaultSegment.size;
			if (segValueSum > 0) {
				// A default segment must never pop in.
				if (segVisibleSizeSum == 0) {
					this.defaultSegment.sizeStart = segValueSum;
				}
				this.defaultSegment.value = 0.0f;
			} else {
				// With no values, the default grows to cover the shrinking segments. It is at
				// least 1, so the circle is never empty.
				this.defaultSegment.value = Math.max(segVisibleSizeSum, 1.0f);
			}

			// Keeps the default segment last in both drawing order and tap search, behind any
			// segments just added.
			this.segments.remove(this.defaultSegment);
			this.segments.add(this.defaultSegment); // new end position

			if (this.segmentAnimator != null) {
				this.segmentAnimator.cancel();
			}

			// Runs setSegmentSize from 0 to 1 over 800 ms, replacing any running size animation.
			this.segmentAnimator = new ObjectAnimator();
			this.segmentAnimator.setDuration(800);
			this.segmentAnimator.setFloatValues(0.0f, 1.0f);
			this.segmentAnimator.setTarget(this);
			this.segmentAnimator.setPropertyName("segmentSize");
			this.segmentAnimator.start();

			this.postInvalidate();

			this.animateSelection();
		}

	}

	@Keep
	public void setSegmentSize(final float v) {
		for (final Segment seg : this.segments) {
			// sizeStart 2, value 6 and v 0.25 give 3.
			seg.size = (seg.value - seg.sizeStart) * v + seg.sizeStart;
		}

		this.postInvalidate();
	}

	/**
	 * Set the keys of the selected segments. All others are shown unselected. An empty set selects all segments.
	 * <p/>
	 * Call me on the UI thread.
	 *
	 * @param segmentKeys
	 *              keys of the segments to be selected.
	 */
	public void setSelection(final Set<String> segmentKeys) {
		this.selection.clear();
		// The keys are copied, so later changes to segmentKeys have no effect.
		this.selection.addAll(segmentKeys);

		if (this.updateSelectionState()) {
			this.animateSelection();
		}
	}

	/**
	 * Animation setter for the selection state.
	 *
	 * @param v
	 *           animation progress from 0 to 1
	 */
	@Keep
	public void setSelectionSize(final float v) {
		for (final Segment seg : this.segments) {
			seg.selectionCurrent = (seg.selectionTarget - seg.selectionStart) * v + seg.selectionStart;
		}
		this.postInvalidate();
	}

	/**
	 * Override touch event listener.
	 *
	 * @param ev
	 *           Event to parse.
	 * @return always true
	 */
	@Override
	public final boolean onTouchEvent(final MotionEvent ev) {
		this.gestureDetector.onTouchEvent(ev);
		return true;
	}

	private boolean onSingleTap(final float tapX, final float tapY) {
		final PointF center = new PointF(this.getWidth() / 2.0f, this.getHeight() / 2.0f);
		final PointF xy = new PointF(tapX - center.x, tapY - center.y);

		if (xy.x == 0) // avoid dividing by zero
		{
			xy.x = 0.01f;
		}

		final float length = (float) Math.sqrt(xy.x * xy.x + xy.y * xy.y);

		// Taps closer to the centre than a quarter of the width are ignored; the division is
		// integer, so width 402 gives 100.
		if (length < this.getWidth() / 4) // if tapped inside internal circle
		{
			return true;
		}

		// calculate angle of touched segment
		double angle = Math.toDegrees(Math.atan2(xy.y, xy.x)) + 90;
		// Brings the angle into the range 0 to under 360.
		if (angle < 0) {
			angle += 360;
		}
		if (angle >= 360) {
			angle -= 360;
		}

		float totalValueSegments = 0;
		for (final Segment seg : this.segments) {
			totalValueSegments += seg.size;
		}

		float currentAngle = 0;
		Segment foundSeg = null;

		for (final Segment seg : this.segments) {
			final float segAngle = (seg.size / totalValueSegments * 360);
			// The default segment cannot be tapped, but its sweep still advances the angle. A tap
			// exactly on a border picks the earlier segment.
			if (seg != this.defaultSegment && (angle >= currentAngle && angle <= currentAngle + segAngle)) {
				foundSeg = seg;
				break;
			} else {
				currentAngle += segAngle;
			}
		}

		if ((foundSeg != null) && (this.tapListener != null)) {
			final String costType = foundSeg.key;

			// The listener must be a CostStatisticsActivity; any other implementation fails this
			// cast.
			final CostStatisticsActivity activity = (CostStatisticsActivity) this.tapListener;
			// The segment key must be the exact name of a CostType constant, or valueOf throws.
			final EventAspectCost.CostType type = EventAspectCost.CostType.valueOf(costType);
			final CostStatisticsAdapter adapter = activity.adapter;
			// Toggles only the first expense row with this cost type. If none matches, nothing
			// happens.
			for (int i = 0; i < adapter.expenses.length; i++) {
				if (adapter.expenses[i].getCostType() == type) {
					adapter.toggleSelection(i);
					break;
				}
			}
		}

		return true;
	}

	public void setTapListener(final IPieChartTapListener tapListener) {
		this.tapListener = tapListener;
	}

}
