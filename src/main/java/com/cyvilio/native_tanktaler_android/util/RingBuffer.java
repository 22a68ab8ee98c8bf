package com.cyvilio.native_tanktaler_android.util;

/**
 * A ring buffer with a capacity fixed at construction.
 */
public class RingBuffer<T>
{
  // Object[]: a generic array field read as T[] by a caller fails its cast at run time.
  public final Object[] buffer;

  public final int capacity;

  public int writeIndex = 0;

  public int size;

  public RingBuffer(int capacity)
  {
    this.buffer = new Object[capacity];

    this.capacity = capacity;
  }
}
