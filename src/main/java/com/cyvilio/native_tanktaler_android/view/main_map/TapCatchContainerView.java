package com.cyvilio.native_tanktaler_android.view.main_map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A Container that tries to catch single tap events and forwards these to a TapEventHandler (View only supports
 * OnClickListener on Clicks, not Taps) In addition, an "enabled" flag can be used to disable tap capture.
 */
@Deprecated
public class TapCatchContainerView extends FrameLayout
{
  public GestureDetector gestureDetector;
  public TapEventHandler handler;

  public TapCatchContainerView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.gestureDetector = new GestureDetector(context, this.tapListener);
  }

  /**
   * With no handler or while disabled, the event is not passed on, so child views receive no
   * touches either.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    if (this.handler == null || !this.isEnabled())
    {
      return false;
    }
    else
    {
      // This is true only for a single-tap up that the handler consumes. All other events go to
      // the children as usual.
      if (this.gestureDetector.onTouchEvent(ev))
      {
        // gesture was grabbed, nobody else gets it
        return true;
      }
      else
        return super.dispatchTouchEvent(ev);
    }
  }

  public GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener()
  {
    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
      // The coordinates are relative to this container.
      return handler != null && handler.onTap(e.getX(), e.getY());
    }
  };

  public void setHandler(TapEventHandler handler)
  {
    this.handler = handler;
  }

  public interface TapEventHandler
  {
    /**
     * Reacts to a tap event.
     *
     * @param x x coord
     * @param y y coord
     *
     * @return true if consumed
     */
    boolean onTap(float x, float y);
  }
}
