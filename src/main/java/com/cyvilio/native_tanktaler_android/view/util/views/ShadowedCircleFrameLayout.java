/*
 * Draws the layout's normal content clipped to a circle above a soft circular shadow. Each draw
 * paints a transparent circle whose shadow layer leaves only the shadow, then renders the view
 * into an offscreen bitmap and paints it onto an equal circle through a bitmap shader. That
 * bitmap, its canvas and shader are built lazily and discarded on each size change.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ShadowedCircleFrameLayout extends LinearLayout {

    public final Paint bitmapPaint;
    public final Paint shadowPaint;
    public Bitmap cacheBitmap;
    public Canvas cacheCanvas;

    public ShadowedCircleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint = new Paint();

        setLayerType(View.LAYER_TYPE_NONE, null);
        shadowPaint.setShadowLayer(5, 0, 2, 0x66000000);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(Color.TRANSPARENT);
    }

    @Override
    public void draw(Canvas canvas) {
        //draw shadows
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() - getPaddingLeft() - getPaddingRight()) / 2, shadowPaint);
        if(cacheBitmap == null) {
            cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
            bitmapPaint.setShader(new BitmapShader(cacheBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        super.draw(cacheCanvas);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() - getPaddingLeft() - getPaddingRight()) / 2, bitmapPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
        }
        cacheBitmap = null;
        cacheCanvas = null;
        bitmapPaint.setShader(null);
        // Shadow blur follows the bottom padding, e.g. 12 px gives radius 4 with a 1 px downward
        // offset, replacing the constructor's fixed 5 and 2.
        shadowPaint.setShadowLayer(getPaddingBottom() / 3f, 0, 1, 0x66000000);

        super.onSizeChanged(w, h, oldw, oldh);
    }
}
