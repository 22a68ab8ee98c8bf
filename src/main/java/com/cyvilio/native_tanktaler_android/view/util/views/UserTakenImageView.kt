/*
 * Draws an image, chosen by a file path or URL string, into the view's padded content area,
 * clipped to a rectangle, rounded rectangle or circle as set by layout attributes. Setting
 * imagePath calls loadImage, which waits until onSizeChanged has set bounds. It then loads local
 * files or http URLs through ImageLoader.picasso into an ImageLoadTarget, and a loaded bitmap is
 * rescaled to bounds and installed as the paint's BitmapShader. Empty, unknown or failed paths go
 * to showFallback instead, and onDraw paints the shader in the chosen shape, or the attribute
 * drawable when no shader is set.
 */
package com.cyvilio.native_tanktaler_android.view.util.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.mapbox.mapboxsdk.utils.BitmapUtils
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.util.ImageLoader
import com.cyvilio.native_tanktaler_android.view.util.functions.ImageUtils
import com.cyvilio.ryd.utils.RydLog

import java.io.File

class UserTakenImageView : View {

    /**
     * Tint applied to the fallback drawable.
     */
    var tint: ColorStateList? = null
        set(value) {
            field = value
        }

    /**
     * Content area inside the padding, in view coordinates; it is empty until the first
     * onSizeChanged, and loadImage does nothing while it is empty.
     */
    private val bounds = RectF()
    /**
     * Its shader holds the current image; a null shader makes onDraw show fallbackDrawable
     * instead.
     */
    private lateinit var drawPaint: Paint
    private var fallbackDrawable: Drawable? = null
    private var fallbackResourceId: Int? = null
    private var cornerRadius = 0f
    private var clipType = ClipType.NONE

    /**
     * Target of the newest load; callbacks from any other target are ignored, so only the latest
     * request can set the image.
     */
    var imageLoadTarget: ImageLoadTarget? = null

    var imagePath: String? = null
        set(value) {
            field = value
            // Loading starts at once if bounds are known; otherwise onSizeChanged repeats the call
            // with the stored path.
            loadImage(value)
        }

    enum class ClipType {
        NONE,
        ROUNDED_RECT,
        CIRCLE
    }

    // Mandatory constructor for the LayoutInflater
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.UserTakenImageView)
        val ordinal = styledAttributes.getInt(R.styleable.UserTakenImageView_iv_clipType, 0)
        // The attribute is read as a position in ClipType: 0 is NONE, 1 ROUNDED_RECT, 2 CIRCLE;
        // any other number fails here.
        clipType = ClipType.values()[ordinal]
        cornerRadius = styledAttributes.getDimension(R.styleable.UserTakenImageView_iv_cornerRadius, 0f)

        if (styledAttributes.hasValue(R.styleable.UserTakenImageView_iv_noImageResource)) {
            val resource = styledAttributes.getResourceId(R.styleable.UserTakenImageView_iv_noImageResource, 0)
            fallbackResourceId = resource
        }

        tint = styledAttributes.getColorStateList(R.styleable.UserTakenImageView_iv_tint)
        if (styledAttributes.hasValue(R.styleable.UserTakenImageView_iv_noImageDrawable)) {
            fallbackDrawable = styledAttributes.getDrawable(R.styleable.UserTakenImageView_iv_noImageDrawable)
        }

        styledAttributes.recycle()

        drawPaint = Paint().apply {
            isAntiAlias = true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Dropping the target makes any later callback from a running load fail the identity check
        // in ImageLoadTarget, so that callback leaves the view alone.
        imageLoadTarget = null
    }

    fun showFallback() {
        // Clearing the shader first makes onDraw show fallbackDrawable, which remains if no
        // fallback resource is set or it cannot be loaded.
        drawPaint.shader = null
        invalidate()
        val context = context ?: return
        val fallbackId = fallbackResourceId ?: return
        val fallback = ContextCompat.getDrawable(context, fallbackId) ?: return

        // The resource fallback is tinted when tint is set, then rasterized and used as the shader
        // like a loaded image, so it replaces fallbackDrawable and is clipped to the same shape.
        setShader(
            BitmapUtils.getBitmapFromDrawable(
                tint?.let {
                    DrawableCompat.setTintList(fallback, it)
                    fallback
                } ?: fallback
            )
        )
    }

    fun loadImage(path: String?) {
        context ?: return

        if (bounds.isEmpty) {
            return
        }

        when {
            path == null || path.isEmpty() -> showFallback()

            // Only absolute paths to existing files are read from disk; a relative or missing path
            // reaches the else branch and shows the fallback.
            path.startsWith("/") && File(path).exists() -> {
                val imageLoadTarget = ImageLoadTarget(path)
                // Stored before the request so that responses for earlier paths fail the checks in
                // ImageLoadTarget.
                this.imageLoadTarget = imageLoadTarget
                // Picasso decodes a square of the larger side, e.g. bounds 200 by 120 give 200 by
                // 200, and setShader rescales to the exact bounds; a size below one, such as 0.6
                // truncated to 0, is raised to 1.
                var targetSize = bounds.width().coerceAtLeast(bounds.height()).toInt()
                if (targetSize < 1) {
                    RydLog.logWarning("ImageLoader", "Tried to load a square image with size <1. Is the layouting complete?")
                    targetSize = 1
                }
                if (path.isEmpty()) {
                    RydLog.logWarning("ImageLoader", "Will not load image with missing url")
                } else {
                    ImageLoader.picasso.load(File(path)).resize(targetSize, targetSize).into(imageLoadTarget)
                }
            }

            // Matches both http and https URLs, which are loaded at the same square size as above.
            path.startsWith("http") -> {
                val imageLoadTarget = ImageLoadTarget(path)
                this.imageLoadTarget = imageLoadTarget
                var targetSize = bounds.width().coerceAtLeast(bounds.height()).toInt()
                if (targetSize < 1) {
                    RydLog.logWarning("ImageLoader", "Tried to load a square image with size <1. Is the layouting complete?")
                    targetSize = 1
                }
                if (path.isEmpty()) {
                    RydLog.logWarning("ImageLoader", "Will not load image with missing url")
                } else {
                    ImageLoader.picasso.load(path).resize(targetSize, targetSize).into(imageLoadTarget)
                }
            }

            else -> showFallback()
        }
    }

    inner class ImageLoadTarget(private val path: String) : Target {

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            // NO-OP
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            // A failure for a path that is no longer current, or from a replaced target, must not
            // overwrite a newer image.
            if (path != imagePath || this != imageLoadTarget) {
                return
            }

            RydLog.logDebug(this, "Loading of avatar $path failed. Fallback used.")
            showFallback()
        }

        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            if (path == imagePath && this == imageLoadTarget) {
                setShader(bitmap)
            }
        }
    }

    /**
     * Scales the bitmap to the exact bounds size and makes it the paint's shader; on a null bitmap
     * or a failed rescale the previous shader stays.
     */
    private fun setShader(bitmap: Bitmap?) {
        if (bitmap == null) {
            RydLog.logDebug(this, "Could not create avatar bitmap. Will stay empty.")
            return
        }

        val resizedBitmap = ImageUtils.getRescaledBitmap(bitmap, bounds.width(), bounds.height())
        if (resizedBitmap == null) {
            RydLog.logWarning(this, "Could not create resized bitmap")
            return
        }

        val shader = BitmapShader(resizedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // Shader coordinates start at the view origin, so the bitmap is shifted by the left and
        // top padding to line up with bounds; CLAMP repeats edge pixels wherever the shape reaches
        // past the bitmap.
        shader.setLocalMatrix(Matrix().apply {
            setTranslate(bounds.left, bounds.top)
        })

        drawPaint.shader = shader
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Without a shader, fallbackDrawable fills the padded area unclipped and untinted; with no
        // such drawable nothing is drawn.
        if (drawPaint.shader == null) {
            fallbackDrawable?.let { fallbackDrawable ->
                fallbackDrawable.setBounds(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
                fallbackDrawable.draw(canvas)
            }

            return
        }

        when (clipType) {
            ClipType.NONE -> canvas.drawRect(bounds, drawPaint)
            ClipType.ROUNDED_RECT -> canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, drawPaint)
            // The radius is half the bounds width, so the circle matches the bounds only when they
            // are square.
            ClipType.CIRCLE -> canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, drawPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // E.g. a 120 pixel wide view with 10 pixels of padding on each side gives bounds from 10
        // to 110.
        bounds.set(
            /* left = */ paddingLeft.toFloat(),
            /* top = */ paddingTop.toFloat(),
            /* right = */ (w - paddingRight).toFloat(),
            /* bottom = */ (h - paddingBottom).toFloat()
        )

        // Reloading on every size change rescales the image to the new bounds and starts any load
        // that was waiting for layout.
        loadImage(imagePath)
    }
}
