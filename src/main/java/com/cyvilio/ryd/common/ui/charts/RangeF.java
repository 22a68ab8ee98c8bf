/*
 * Float interval whose two-argument constructor swaps reversed bounds; with no equals, comparison
 * is by identity.
 */
package com.cyvilio.ryd.common.ui.charts;

public final class RangeF
{
	public float	min	= 0;
	public float	max	= 0;

	public RangeF()
	{
	}

	public RangeF(final float min, final float max)
	{
		this.min = Math.min(min, max);
		this.max = Math.max(min, max);
	}
}
