/*
 * A RelativeLayout that routes child drawing through a ViewGroupRoundCornering built from its
 * attributes: dispatchDraw hands the canvas to the helper, and drawChildren runs the normal
 * drawing.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

@Deprecated
public class RoundedCornerRelativeLayout extends RelativeLayout implements ViewGroupRoundCornering.IRoundCornerable {
    public ViewGroupRoundCornering roundCornering;

    public RoundedCornerRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        roundCornering = new ViewGroupRoundCornering(this, context, attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        roundCornering.draw(canvas);
    }

    @Override
    public void drawChildren(Canvas canvas) {
        // Must call super, since this class's own dispatchDraw would pass the canvas back to the
        // helper.
        super.dispatchDraw(canvas);
    }
}
