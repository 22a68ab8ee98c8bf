/*
 * Integer interval with value equality; the two-argument constructor swaps its arguments so min is
 * never above max.
 */
package com.cyvilio.ryd.ui_library.charts;

public final class Range {
  public int min = 0;
  public int max = 0;

  public Range() {
  }

  public Range(final int min, final int max) {
    this.min = Math.min(min, max);
    this.max = Math.max(min, max);
  }

  @Override public boolean equals(final Object o) {
    if (this == o)
      return true;
    // Exact class match, consistent with hashCode combining the same two fields.
    if (o == null || Range.class != o.getClass())
      return false;
    final Range range = (Range)o;
    if (min != range.min)
      return false;
    return max == range.max;
  }

  @Override public int hashCode() {
    int result = min;
    result = 31 * result + max;
    return result;
  }
}
