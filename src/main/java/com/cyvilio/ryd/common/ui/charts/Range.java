/*
 * Integer interval with value equality; the two-argument constructor orders its bounds so min ends
 * up no greater than max.
 */
package com.cyvilio.ryd.common.ui.charts;

public final class Range
{
	public int	min	= 0;
	public int	max	= 0;

	public Range()
	{
	}

	public Range(final int min, final int max)
	{
		// Range(5, 2) yields min 2, max 5.
		this.min = Math.min(min, max);
		this.max = Math.max(min, max);
	}

	@Override
	public final boolean equals(final Object o)
	{
		if (this == o)
		{
			return true;
		}

		if (o != null && Range.class == o.getClass())
		{
			final Range r = (Range) o;

			return this.min == r.min && this.max == r.max;
		}
		else
		{
			return false;
		}
	}

	@Override
	public final int hashCode()
	{
		// E.g. min 2, max 5 hashes to 67; equal ranges hash equally.
		return 31 * this.min + this.max;
	}
}
