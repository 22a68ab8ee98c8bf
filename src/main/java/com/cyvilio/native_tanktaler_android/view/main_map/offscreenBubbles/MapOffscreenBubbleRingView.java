/*
 * Custom view that paints a single filled shape in one colour: a circle inset by noseSize, plus a
 * triangle whose apex touches the top edge. The shared Path is reset and rebuilt on every draw.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.offscreenBubbles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.cyvilio.native_tanktaler_android.R;

public class MapOffscreenBubbleRingView extends View {

    public Paint paint;
    public Path path;
    public float noseSize;

    public MapOffscreenBubbleRingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.waterBlue));

        path = new Path();

        noseSize = context.getResources().getDimension(R.dimen.map_offscreen_bubble_nose_size);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only the width is read, so the shape assumes a square view. Integer division drops half
        // a pixel on odd widths.
        int center = getWidth() / 2;

        //background style
        canvas.drawCircle(center, center, center - noseSize, paint);

        //nose style
        path.reset();
        // Example: width 100 gives center 50. The circle then has radius 50 minus noseSize, and
        // the triangle corners are (25,25), (50,0) and (75,25), so the apex reaches into the inset
        // band above the circle.
        path.moveTo(center / 2f, center / 2f);
        path.lineTo(center, 0);
        path.lineTo(3 * (center / 2f), center / 2f);
        path.close(); //returns to the starting point

        canvas.drawPath(path, paint);
    }
}
