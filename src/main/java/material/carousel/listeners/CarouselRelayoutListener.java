/*
 * Watches a view's layout and, when its bounds move or resize, schedules work on the carousel
 * layout manager captured at construction.
 */
package material.carousel.listeners;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

import runnables.LayoutManagerRunnable;

public final class CarouselRelayoutListener implements View.OnLayoutChangeListener {
    public final CarouselLayoutManager carouselLayoutManager;

    public CarouselRelayoutListener(CarouselLayoutManager carouselLayoutManager) {
        this.carouselLayoutManager = carouselLayoutManager;
    }

    @Override
    public final void onLayoutChange(
            View view,
            int newLeft,
            int newTop,
            int newRight,
            int newBottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom) {
        CarouselLayoutManager layoutManager = this.carouselLayoutManager;
        // Only react when the view's bounds actually changed
        if (newLeft != oldLeft || newTop != oldTop || newRight != oldRight || newBottom != oldBottom) {
            // Posting defers the runnable to the view's message queue instead of running it inside
            // the layout callback; the layout manager and the number 10 are passed to
            // LayoutManagerRunnable unchanged.
            view.post(new LayoutManagerRunnable(layoutManager, 10));
        }
    }
}
