/*
 * Draws a curved two-lane road and animates small car images along it. The first draw after a size
 * change builds a cubic Bézier from the view's size and paints the road into a bitmap that sits
 * behind the cars. addCar() places a new or recycled RoadCar and reschedules itself for its lane
 * through the handler while the frame animator runs. onFrame(), driven by that animator, moves
 * each car along the curve by elapsed time, keeps cars in the same lane apart and recycles cars
 * that have passed the end.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.odometer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.util.TTHandler;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.util.FrameAnimator;
import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayDeque;
import java.util.ArrayList;

public class RoadView extends FrameLayout implements FrameAnimator.IFrameJob {

	// INNER CLASSES //////////////////////////////////////////////////////////////////////////////////////////////////

	public static class RoadCar extends AppCompatImageView {

		/**
		 * startTime is in System.nanoTime() units; zero or below means the car has not started and
		 * gets stamped on its next frame. duration is the nanoseconds needed to cover the whole
		 * curve.
		 */
		public long startTime;
		public double duration;
		public boolean reversed;

		public RoadCar(final Context context) {
			super(context, null);
			setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
	}

	// MEMBER /////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static final PointF tmpPoint;

	/**
	 * Cars on screen, in the order they were added; onFrame() relies on that order for spacing
	 * within a lane.
	 */
	public final ArrayList<RoadCar> cars;

	/**
	 * Finished cars wait here to be reused, so the number of child views only grows when no
	 * finished car is free.
	 */
	public final ArrayDeque<RoadCar> recycledCars;

	public final Drawable[] carDrawables;

	public final float roadWidth;

	/**
	 * Starts true so the first layout request goes through; addCar() sets it again for each new
	 * child view.
	 */
	public boolean needsLayout;

	public TanktalerBezierPath path;

	public final Runnable addRightCarRunnable;

	public final Runnable addLeftCarRunnable;

	public final ImageView roadImageView;

	public final Handler handler;

	public final FrameAnimator frameAnimator;

	// CONSTRUCTOR ////////////////////////////////////////////////////////////////////////////////////////////////////

	public RoadView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		cars = new ArrayList<>(20);
		recycledCars = new ArrayDeque<>(10);
		needsLayout = true;

		frameAnimator = new FrameAnimator();

		addRightCarRunnable = new Runnable() {
			@Override
			public void run() {
				// When the frame animator has been cancelled and nulled, the chain of delayed car
				// additions stops here.
				if (frameAnimator.animator != null) {
					addCar(true);
				} else {
					RydLog.logInfo(this, "Aborting adding car: not animating.");
				}
			}
		};

		addLeftCarRunnable = new Runnable() {
			@Override
			public void run() {
				if (frameAnimator.animator != null) {
					addCar(false);
				} else {
					RydLog.logInfo(this, "Aborting adding car: not animating.");
				}
			}
		};

		handler = new TTHandler();

		roadWidth = context.getResources().getDimension(R.dimen.card_odometer_road_width);

		carDrawables = new Drawable[]{
			this.getContext().getResources().getDrawable(R.drawable.small_road_car_black),
			this.getContext().getResources().getDrawable(R.drawable.small_road_car_white),
			this.getContext().getResources().getDrawable(R.drawable.small_road_car_lightgreen),
			this.getContext().getResources().getDrawable(R.drawable.small_road_car_pickup_green),
			this.getContext().getResources().getDrawable(R.drawable.small_road_car_pickup_red),
			this.getContext().getResources().getDrawable(R.drawable.small_road_car_police)
		};

		roadImageView = new ImageView(getContext());
		addView(roadImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	// OVERRIDDEN METHODS /////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void dispatchDraw(final Canvas canvas) {
		// The curve depends on width and height, so it is built on the first draw after
		// onSizeChanged() has cleared it. Start and end lie 100 px outside the left and right
		// edges at mid height, so cars enter and leave off-screen.
		if (path == null) {
			path = new TanktalerBezierPath(
				new PointF(-100, this.getHeight() / 2),
				new PointF((float) getWidth() * 0.4f, (float) this.getHeight() * 1.1f),
				new PointF((float) getWidth() * 0.6f, (float) this.getHeight() * -0.100000024f),
				new PointF((float) getWidth() + 100, this.getHeight() / 2)
			);

			final ImageView roadLayer = this.roadImageView;
			final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			final Canvas c = new Canvas(bitmap);
			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);

			// A grey stroke 2 px wider than roadWidth forms the road surface; the edge lines and
			// dashed centre line are drawn over it.
			paint.setColor(0xFF707070);
			paint.setStrokeWidth(roadWidth + 2);
			c.drawPath(path.getPath(), paint);

			final float density = getContext().getResources().getDisplayMetrics().density;
			paint.setColor(0xFFFFFFFF);
			paint.setStrokeWidth(0.5f * density);

			c.save();
			{
				// The edge lines are the same curve moved up and then down by half the road width;
				// the save/restore pair undoes both moves before the centre line.
				c.translate(0, -roadWidth / 2);
				c.drawPath(path.getPath(), paint);

				c.translate(0, roadWidth);
				c.drawPath(path.getPath(), paint);
			}
			c.restore();

			// Dashes are 9 dp long with 8 dp gaps, scaled by screen density.
			paint.setPathEffect(new DashPathEffect(new float[]{9f * density, 8f * density}, 0));
			paint.setStrokeWidth(1.0f * density);
			c.drawPath(path.getPath(), paint);

			roadLayer.setImageBitmap(bitmap);
		}

		super.dispatchDraw(canvas);
	}

	@Override
	public void onFrame() {
		// A view taken out of the hierarchy asks its animator to drop it, which stops the ticks
		// once no job remains.
		if (getParent() == null) {
			this.frameAnimator.removedJobs.add(this);
			return;
		}

		if (path == null) {
			return;
		}

		final long now = System.nanoTime();
		RoadCar carToRemove = null;
		double lastLeftDist = Double.MAX_VALUE;
		double lastRightDist = Double.MAX_VALUE;

		for (final RoadCar car : cars) {
			// New cars have startTime 0 and recycled cars have -1, so each starts its time on its
			// first frame, not when it was added.
			if (car.startTime <= 0) {
				car.startTime = now;
			}

			// Progress is elapsed time over duration: a car with a 6 s duration is at 0.5 after 3
			// s.
			double dist = (double) (now - car.startTime) / car.duration;

			// Cars may run past 1.1, where the curve point is already clamped to the off-screen
			// end. Only the last such car found is recycled per frame; others go on later frames.
			if (dist > 1.1) {
				carToRemove = car;
				continue;
			}

			// Within a lane, each later car must trail the one before by at least 0.1 of the
			// curve. If the previous left car is at 0.5 and this one is at 0.45, it is held back
			// to 0.399.
			if (car.reversed) {
				if (lastRightDist - dist < 0.1) {
					dist = lastRightDist - 0.101;
				}
				lastRightDist = dist;
			} else {
				if (lastLeftDist - dist < 0.1) {
					dist = lastLeftDist - 0.101;
				}
				lastLeftDist = dist;
			}
			// Reversed cars run the curve from end to start, so their progress is mirrored.
			if (car.reversed) {
				dist = 1.0 - dist;
			}

			// point on the curve at the clamped position, in Horner form
			final float f = (float) dist;
			// The position uses progress clamped to 0..1, while the heading below uses the raw
			// value.
			final float t = Util.clamp(f, 0.0f, 1.0f);
			final TanktalerBezierPath path = this.path;
			tmpPoint.x = ((path.cubic.x * t + path.quadratic.x) * t + path.linear.x) * t + path.constant.x;
			tmpPoint.y = ((path.cubic.y * t + path.quadratic.y) * t + path.linear.y) * t + path.constant.y;
			// Reversed cars drive a quarter road width above the centre line and the others a
			// quarter below, one lane each.
			tmpPoint.y += car.reversed ? -(this.roadWidth / 4f) : (this.roadWidth / 4f);
			car.setTranslationX(tmpPoint.x - car.getWidth() / 2);
			car.setTranslationY(tmpPoint.y - car.getHeight() / 2);

			// direction of travel from the curve's derivative
			final float dx = 3 * path.cubic.x * f * f + 2 * path.quadratic.x * f + path.linear.x;
			final float dy = 3 * path.cubic.y * f * f + 2 * path.quadratic.y * f + path.linear.y;
			// The heading comes from the curve's derivative at the car's progress; reversed cars
			// are turned a further 180 degrees to face their way of travel.
			double rot = Math.atan2(dy, dx);
			if (car.reversed) {
				rot += Math.PI;
			}
			car.setRotation((float) Math.toDegrees(rot));
		}

		// The recycled car stays a child view but is hidden until addCar() reuses it.
		if (carToRemove != null) {
			cars.remove(carToRemove);
			recycledCars.push(carToRemove);
			carToRemove.setVisibility(INVISIBLE);
		}
	}

	@Override
	public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Clearing the path makes the next dispatchDraw() rebuild both the curve and the road
		// bitmap for the new size.
		this.path = null;
	}

	@Override
	public void requestLayout() {
		// Layout requests pass only once after each new car view is added; later requests are
		// dropped until the next new car.
		if (this.needsLayout) {
			super.requestLayout();
			this.needsLayout = false;
		}
	}

	// PRIVATE METHODS ////////////////////////////////////////////////////////////////////////////////////////////////

	public final void addCar(final boolean reversed) {
		if (getContext() == null) {
			return;
		}

		// No more than 8 cars are on screen at once; past that the call only reschedules itself.
		if (this.cars.size() < 8) {
			RoadCar car;
			if (this.recycledCars.isEmpty()) {
				car = new RoadCar(getContext());
				// Only a newly created car changes the children, so only then is a layout pass
				// needed; it gets a random drawable and a size of roadWidth by 0.4 of roadWidth.
				this.needsLayout = true;
				addView(car, (int) this.roadWidth, (int) (this.roadWidth * 0.4f));
				car.setImageDrawable(this.carDrawables[(int) (Math.random() * this.carDrawables.length)]);
			} else {
				car = this.recycledCars.pop();
				car.setVisibility(VISIBLE);
				// -1 tells onFrame() to restart this car's time on its next frame.
				car.startTime = -1;
			}

			this.cars.add(car);
			car.reversed = reversed;
			// The duration is between 5 and 7.5 seconds in nanoseconds, so cars move at different
			// speeds.
			car.duration = (long) (Math.random() * 2500000000L) + 5000000000L;
			car.setTranslationX(reversed ? getWidth() + this.roadWidth : -this.roadWidth);
			car.setTranslationY(getHeight() / 2);


		} else {
			RydLog.logDebug("Not adding car. Already enough on screen.");
		}

		// The next car of this lane follows after 1400 to 1999 ms.
		final int addCarDelay = (int) (Math.random() * 600) + 1400;
		final Runnable r = reversed ? this.addRightCarRunnable : this.addLeftCarRunnable;
		// Removing any pending runnable first keeps at most one scheduled addition per lane, even
		// when refresh() calls addCar() again.
		this.handler.removeCallbacks(r);
		this.handler.postDelayed(r, addCarDelay);
	}

	static {
		// A single scratch point shared by all road views is reused for every car on every frame.
		tmpPoint = new PointF();
	}
}
