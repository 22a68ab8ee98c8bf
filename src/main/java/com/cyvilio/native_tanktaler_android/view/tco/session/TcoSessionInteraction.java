/*
 * Tracks which input of the session has focus, which picture is focused, and a weak link to an
 * image view. Changing the focus through setFocus notifies the session's listeners, but only when
 * the focus actually changes.
 */
package com.cyvilio.native_tanktaler_android.view.tco.session;

import android.widget.ImageView;

import com.cyvilio.native_tanktaler_android.core.model.event.TcoPicture;

import java.lang.ref.WeakReference;

public class TcoSessionInteraction {

    public final TcoSession session;

    public TcoSessionInteraction(final TcoSession superSession) {
        this.session = superSession;
    }

    public enum InteractionFocus {
        costType,
        sum,
        time,
        liters,
        odometer,
        recurringChangeMode,
        showPicture,
        none
    }

    public InteractionFocus focus = InteractionFocus.none;

    public TcoPicture focusedPicture = null;

    public final void setFocus(final InteractionFocus focus) {
        if (this.focus == focus) {
            return;
        }
        this.focus = focus;
        this.session.notifyListeners();
    }

    public final void clearFocus() {
        // Goes through setFocus, so clearing a focus that is already none notifies nobody.
        this.setFocus(InteractionFocus.none);
    }

    /**
     * Starts empty, so get() returns null until a view is set; the weak reference does not keep
     * the view alive.
     */
    public WeakReference<ImageView> imageView = new WeakReference<>(null);
}
