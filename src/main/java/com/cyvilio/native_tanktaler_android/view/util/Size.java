/*
 * Immutable pair of int width and height, stored as passed without checks.
 */
package com.cyvilio.native_tanktaler_android.view.util;

public class Size
{
	public final int width;
	public final int height;

	public Size(final int width, final int height)
	{
		this.width = width;
		this.height = height;
	}
}
