/*
 * A Runnable that, whatever its mode, passes the int captured at construction to the stored
 * IntConsumer. The same value is delivered on every run.
 */
package app.ui.input;

import java.util.function.IntConsumer;

public final class IntConsumerRunnable implements Runnable {
  public final int mode;
  public final IntConsumer consumer;
  public final int value;

  public IntConsumerRunnable(IntConsumer intConsumer, int value, int mode) {
    this.mode = mode;
    this.consumer = intConsumer;
    this.value = value;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      default: {
        this.consumer.accept(this.value);
      }
    }
  }

}
