/*
 * Float interval whose constructor orders the ends and whose length() is max minus min.
 */
package com.cyvilio.ryd.ui_library.charts;

public final class RangeF {
  public float min = 0;
  public float max = 0;

  public RangeF() {
  }

  public RangeF(final float min, final float max) {
    this.min = Math.min(min, max);
    this.max = Math.max(min, max);
  }

  public float length() {
    return this.max - this.min;
  }
}
