/*
 * Holds the four points of a cubic Bézier curve, builds the matching android Path on first
 * request, and precomputes power-basis coefficients so a point on the curve is cubic·t³ +
 * quadratic·t² + linear·t + constant for t in 0..1.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.odometer;

import android.graphics.Path;
import android.graphics.PointF;

public class TanktalerBezierPath {

	/**
	 * Built lazily by getPath() and kept; the points are final, so the cached path always matches
	 * them.
	 */
	public Path path;
	public final PointF
		startPoint,
		control1,
		control2,
		endPoint,
		cubic,
		quadratic,
		linear,
		constant;

	public Path getPath() {
		if (this.path == null) {
			this.path = new Path();
			this.path.moveTo(this.startPoint.x, this.startPoint.y);
			this.path.cubicTo(this.control1.x, this.control1.y, this.control2.x, this.control2.y, this.endPoint.x, this.endPoint.y);
		}

		return this.path;
	}

	public TanktalerBezierPath(
		final PointF startPoint, final PointF control1, final PointF control2, final PointF endPoint
	) {
		super();

		this.startPoint = startPoint;
		this.control1 = control1;
		this.control2 = control2;
		this.endPoint = endPoint;

		// Derivative is 3*cubic*t^2 + 2*quadratic*t + linear
		this.cubic = new PointF();
		// For x values of 0, 1, 2 and 3 for start, control1, control2 and end, cubic and quadratic
		// come out 0 and linear 3, giving x = 3t, the straight line those points describe.
		this.cubic.x = 3 * control1.x + (endPoint.x - 3 * control2.x) - startPoint.x;
		this.cubic.y = 3 * control1.y + (endPoint.y - 3 * control2.y) - startPoint.y;

		this.quadratic = new PointF();
		this.quadratic.x = -3 * control1.x * 2 + 3 * control2.x + 3 * startPoint.x;
		this.quadratic.y = -3 * control1.y * 2 + 3 * control2.y + 3 * startPoint.y;

		this.linear = new PointF();
		this.linear.x = 3 * control1.x - 0 - 3 * startPoint.x;
		this.linear.y = 3 * control1.y - 0 - 3 * startPoint.y;

		// Use the start point as the initial (constant) value of the formula
		this.constant = new PointF();
		this.constant.set(startPoint);
	}
}
