/*
 * Draws an animated pie chart of named segments and maps taps on it back to a segment. set() turns
 * segment definitions into Segment objects. Each Segment keeps a start size, a current size and a
 * target value. An 800 ms ObjectAnimator calls setSegmentSize to move the sizes, and onDraw turns
 * those sizes into wedges. A translucent remainder segment fills the circle whenever no real
 * segment has a value. setSelection and updateSelection set per-segment selection targets, which a
 * 150 ms animator feeds through setSelectionSize to change the inset and alpha. handleTap converts
 * a touch point into the same clockwise-from-north angle that onDraw uses, and finds the wedge
 * under it.
 */
package com.cyvilio.ryd.ui_library.charts;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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

import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.cost_statistics.CostStatisticsActivity;
import com.cyvilio.native_tanktaler_android.view.cost_statistics.CostStatisticsAdapter;
import com.cyvilio.ryd.ui_library.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class PieChartView extends View
{
	/**
	 * Declares no methods; handleTap casts whatever listener is set to CostStatisticsActivity
	 * before using it.
	 */
	public interface IPieChartTapListener
	{
	}

	/**
	 * A live segment: size is what is drawn, startSize is where the current size animation began,
	 * and value is where it ends.
	 */
	public static class Segment extends SegmentDefinition
	{
		public float startSize, size;
		/**
		 * Selection state starts at 1, so every segment begins drawn as selected at full alpha and
		 * without inset.
		 */
		public float selectionStart = 1, selectionValue = 1, selectionTarget = 1;

		public Segment(String name, int color, float value)
		{
			super(name, color, value);
		}

		public Segment(SegmentDefinition def)
		{
			this(def.name, def.color, def.value);
		}
	}

	public static class SegmentDefinition
	{
		public final String name;
		public final int color;
		public float value;

		public SegmentDefinition(String name, int color, float value)
		{
			this.name = name;
			this.color = color;
			this.value = value;
		}
	}

	/**
	 * Static, so every PieChartView instance shares this one map; set() clears it and uses it as a
	 * scratch lookup by name.
	 */
	public static final HashMap<String, SegmentDefinition> segmentDefinitions = new HashMap<>();

	public final Paint paint = new Paint();
	/**
	 * Placeholder segment that handleTap never reports and updateSelection always keeps selected.
	 */
	public final Segment remainderSegment = new Segment("Shitweasel", 0x33000000, 1);
	public final ArrayList<Segment> segments = new ArrayList<>();
	public final Set<String> selectedKeys = new HashSet<>();
	public float unselectedInset;

	public ObjectAnimator segmentAnimator, selectionAnimator;
	public GestureDetector gestureDetector;

	public IPieChartTapListener tapListener;

	public PieChartView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.paint.setAntiAlias(true);

		this.setClickable(true);
		this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				handleTap(PieChartView.this, e.getX(), e.getY());
				return true;
			}
		});
		final Resources res = context.getResources();
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PieChartView);
		// Falls back to the piechart_default_unselected_inset dimension when the attribute is
		// absent.
		this.unselectedInset = a.getDimension(R.styleable.BarGraph_thickness, res.getDimension(R.dimen.piechart_default_unselected_inset));
		a.recycle();

		// Add the remainder segment
		this.remainderSegment.startSize = 1;
		this.remainderSegment.size = 1;
		this.remainderSegment.value = 1;
		this.segments.add(this.remainderSegment);
	}

	/**
	 * Static scratch rectangles reused by every draw, to avoid allocating in onDraw.
	 */
	public static final RectF BOUNDS = new RectF();
	public static final RectF ARC_BOUNDS = new RectF();

	@Override
	public void onDraw(Canvas canvas)
	{
		float fullSize = 0;
		for (Segment s : this.segments)
		{
			fullSize += s.size;
		}
		// Avoids dividing by zero below; when all sizes are 0, every sweep becomes 0 and nothing
		// visible is drawn.
		if (fullSize == 0)
		{
			fullSize = 1;
		}

		BOUNDS.set(0, 0, this.getWidth(), this.getHeight());

		// Android arcs are measured clockwise from 3 o'clock, so -90 starts the first wedge at 12
		// o'clock. For example, sizes 1 and 3 give sweeps of 90 and 270, ending at 0 and 270.
		float offset = -90;
		for (Segment s : this.segments)
		{
			// selectionValue drives both the inset (unselectedInset to 0) and the alpha (150 to
			// 255), so deselected wedges look smaller and fainter.
			final float inset = Util.lerp(s.selectionValue, this.unselectedInset, 0);
			final int alpha = (int) Util.lerp(s.selectionValue, 150, 255);

			ARC_BOUNDS.set(BOUNDS);
			ARC_BOUNDS.inset(inset, inset);

			this.paint.setColor(s.color);
			this.paint.setAlpha(alpha);

			final float sweep = s.size / fullSize * 360;

			canvas.drawArc(ARC_BOUNDS, offset, sweep, true, this.paint);

			offset += sweep;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning true consumes every event, so the detector sees the whole down/up sequence it
		// needs to report a single tap.
		this.gestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * Segments whose names vanish from the input are kept but animate to 0. New names are appended
	 * and grow from size 0. Nothing animates unless a value, the membership or the selection
	 * actually changed.
	 */
	public void set(SegmentDefinition[] segmentValues)
	{
		// Copy the definitions to a map
		segmentDefinitions.clear();
		for (SegmentDefinition sv : segmentValues)
		{
			segmentDefinitions.put(sv.name, sv);
		}

		// Go through the list of segments and update their values
		boolean changed = false;
		for (Segment s : this.segments)
		{
			// Update the start size of the animation
			s.startSize = s.size;

			// Update the size
			final SegmentDefinition def = segmentDefinitions.get(s.name);
			// A segment missing from the new definitions, the remainder included, targets 0 here;
			// the remainder's real target is recomputed below.
			final float newValue = def == null ? 0 : def.value;
			changed |= newValue != s.value;
			s.value = newValue;
		}

		// Check if any new segments need to be added
		segmentDefinitions.clear();
		for (Segment s : this.segments)
		{
			segmentDefinitions.put(s.name, s);
		}
		boolean newSegment = false;
		for (SegmentDefinition sv : segmentValues)
		{
			// The map now holds the existing segments, so only names not yet in the list become
			// new Segments; their size starts at the field default of 0.
			if (!segmentDefinitions.containsKey(sv.name))
			{
				// Add this segment
				this.segments.add(new Segment(sv));
				newSegment = true;
			}
		}

		// Check for selection changes
		changed |= newSegment;
		changed |= this.updateSelection();

		if (changed)
		{
			// Add up the non-remainder size
			float totalSegmentSize = 0, totalSegmentStartSize = 0;
			for (Segment s : this.segments)
			{
				if (s == this.remainderSegment)
				{
					continue;
				}

				totalSegmentSize += s.value;
				totalSegmentStartSize += s.size;
			}

			// Start the remainder animation from its current size
			this.remainderSegment.startSize = this.remainderSegment.size;

			// If any segment has a value hide the remainder,
			// otherwise show it
			if (totalSegmentSize > 0)
			{
				// On the first data after an empty chart, the remainder starts at the incoming
				// total. For values 2 and 3, it starts at 5 and fills the circle while the
				// segments grow from 0 and it shrinks to 0.
				if (totalSegmentStartSize == 0)
				{
					this.remainderSegment.startSize = totalSegmentSize;
				}
				this.remainderSegment.value = 0;
			}
			else
			{
				// With no values, the remainder grows to at least 1 so the empty state still draws
				// a full circle.
				this.remainderSegment.value = Math.max(totalSegmentStartSize, 1);
			}
			// Put the remainder on the end of the list
			this.segments.remove(this.remainderSegment);
			this.segments.add(this.remainderSegment);

			// We have some changes that lets change
			if (this.segmentAnimator != null)
			{
				// Cancel the previous animation
				this.segmentAnimator.cancel();
			}

			this.segmentAnimator = new ObjectAnimator();
			this.segmentAnimator.setDuration(800);
			this.segmentAnimator.setFloatValues(0, 1);
			this.segmentAnimator.setTarget(this);
			// ObjectAnimator finds setSegmentSize by reflection from this property name, so
			// renaming that method breaks the animation.
			this.segmentAnimator.setPropertyName("segmentSize");

			this.segmentAnimator.start();

			// Force a redraw
			this.postInvalidate();

			// The selection animation is restarted as well, because new segments may need a
			// selection target.
			this.animateSelection();
		}
	}

	/**
	 * An empty set means nothing is filtered, and every segment is shown as selected.
	 */
	public void setSelection(Set<String> selection)
	{
		// Update the selection list
		this.selectedKeys.clear();
		this.selectedKeys.addAll(selection);

		// Update the selection values
		if (this.updateSelection())
		{
			this.animateSelection();
		}
	}

	public final boolean updateSelection()
	{
		// Check for selection changes
		boolean changed = false;
		for (Segment s : this.segments)
		{
			if (s == this.remainderSegment)
			{
				s.selectionTarget = 1;
				continue;
			}

			// Compares against the target rather than the drawn value, so a segment already
			// animating toward the right state is left alone.
			final boolean isSelected = s.selectionTarget == 1;
			final boolean shouldSelect = this.selectedKeys.isEmpty() || this.selectedKeys.contains(s.name);
			if (isSelected != shouldSelect)
			{
				// There has a change, update the selection logic
				s.selectionStart = s.selectionValue;
				s.selectionTarget = shouldSelect ? 1 : 0;
				changed = true;
			}
		}

		if (changed)
		{
			// Copy to the start
			for (Segment s : this.segments)
			{
				s.selectionStart = s.selectionValue;
			}
		}

		return changed;
	}

	public final void animateSelection()
	{
		if (this.selectionAnimator != null)
		{
			this.selectionAnimator.cancel();
		}

		this.selectionAnimator = new ObjectAnimator();
		this.selectionAnimator.setDuration(150);
		this.selectionAnimator.setFloatValues(0, 1);
		this.selectionAnimator.setTarget(this);
		// Drives setSelectionSize through reflection with a fraction from 0 to 1.
		this.selectionAnimator.setPropertyName("selectionSize");
		this.selectionAnimator.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animator)
			{
			}

			@Override
			public void onAnimationEnd(Animator animator)
			{
				// Fixes each start at its target, so later fraction updates keep the finished
				// state.
				for (Segment s : PieChartView.this.segments)
				{
					s.selectionStart = s.selectionTarget;
				}
			}

			@Override
			public void onAnimationCancel(Animator animator)
			{
			}

			@Override
			public void onAnimationRepeat(Animator animator)
			{
			}
		});

		this.selectionAnimator.start();

		// Force a redraw
		this.postInvalidate();
	}

	@Keep
	public void setSegmentSize(float lerp)
	{
		for (Segment seg : this.segments)
		{
			// Blends each segment between startSize and value by the fraction, then redraws.
			seg.size = Util.lerp(lerp, seg.startSize, seg.value);
		}
		this.postInvalidate();
	}

	/**
	 * Reflection target of selectionAnimator; it blends selectionStart toward selectionTarget the
	 * same way.
	 */
	@Keep
	public void setSelectionSize(float lerp)
	{
		for (Segment seg : this.segments)
		{
			seg.selectionValue = Util.lerp(lerp, seg.selectionStart, seg.selectionTarget);
		}
		this.postInvalidate();
	}

	/**
	 * Resolves a tap into the first non-remainder segment whose angular range contains it, then
	 * forwards the segment's name as a cost type.
	 */
	public static void handleTap(PieChartView view, float eX, float eY)
	{
		// Calculate the position relative to the center
		final PointF center = new PointF(view.getWidth() / 2F, view.getHeight() / 2F);
		final PointF diff = new PointF(eX - center.x, eY - center.y);
		// Nudges x off zero so the tap is never exactly on the vertical line through the center.
		if (diff.x == 0)
		{
			// For simplicity remove the "zero" result from the atan2
			diff.x = 0.01f;
		}

		// Check the length is within the pie chart
		final float dist = Util.L(diff, center);
		if (dist < view.getWidth() / 4)
		{
			// We're just tapping the center, skip
			return;
		}

		// Find the angle of the tap
		double angle = Math.toDegrees(Math.atan2(diff.y, diff.x));
		// atan2 gives 0 at east, growing clockwise because screen y points down; adding 90 puts 0
		// at north to match onDraw's -90 start. A tap straight right gives 0 + 90 = 90.
		angle += 90; // 0 = north, 90 = east, 180 = south, 270 = west
		if (angle < 0)
		{
			angle += 360;
		}
		if (angle >= 360)
		{
			angle -= 360;
		}

		// Add together all the segment sizes
		float fullSize = 0;
		for (Segment s : view.segments)
		{
			fullSize += s.size;
		}

		Segment selection = null;

		float from = 0;
		for (Segment seg : view.segments)
		{
			// Find the angle of the segment
			final float to = from + seg.size / fullSize * 360;

			// Both ends are inclusive, so a tap exactly on a shared border picks the earlier
			// segment.
			if (seg != view.remainderSegment && angle >= from && angle <= to)
			{
				// We found our segment
				selection = seg;
				break;
			}

			// Update for next run
			from = to;
		}

		if (selection == null)
		{
			// No hit
			return;
		}

		final IPieChartTapListener tl = view.tapListener;
		if (tl != null)
		{
			final String key = selection.name;
			final CostStatisticsActivity activity = (CostStatisticsActivity) tl;
			// valueOf throws IllegalArgumentException when the name matches no CostType. Otherwise
			// the loop passes the first index in c whose cost type matches to i.
			final EventAspectCost.CostType costType = EventAspectCost.CostType.valueOf(key);
			final CostStatisticsAdapter adapter = activity.B;
			for (int i = 0; i < adapter.c.length; i++)
			{
				if (adapter.c[i].getCostType() == costType)
				{
					adapter.i(i);
					break;
				}
			}
		}
	}

	public void setTapListener(IPieChartTapListener costCategoryListener)
	{
		this.tapListener = costCategoryListener;
	}
}
