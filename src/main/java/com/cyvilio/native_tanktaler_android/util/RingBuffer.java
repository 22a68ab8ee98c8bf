package com.cyvilio.native_tanktaler_android.util;

/**
 * A ring buffer with a capacity fixed at construction.
 */
public class RingBuffer<T>
{
  public final T[] buffer;

  public final int capacity;

  public int writeIndex = 0;

  public int size;

  public RingBuffer(int capacity)
  {
    //noinspection unchecked
    this.buffer = (T[]) new Object[capacity];

    this.capacity = capacity;
  }
}
