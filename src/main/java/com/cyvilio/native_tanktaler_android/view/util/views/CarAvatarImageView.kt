/*
 * Shows a car avatar as two stacked image layers: a chassis image tinted with the avatar's color,
 * and an untinted overlay drawn above it. Setting avatar looks up both drawables through
 * CarAvatarRenderTask and applies the tint. Setting null clears both images. In the layout editor,
 * a random model and color are shown instead.
 */
package com.cyvilio.native_tanktaler_android.view.util.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.cyvilio.native_tanktaler_android.core.model.CarAvatar
import com.cyvilio.native_tanktaler_android.view.util.CarAvatarRenderTask

class CarAvatarImageView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private lateinit var chassisView: AppCompatImageView
    private lateinit var overlayView: AppCompatImageView

    private var carAvatar: CarAvatar? = null

    /**
     * The chassis is added first, so the overlay added second draws on top of it. The -1 values
     * are MATCH_PARENT, so both layers fill the frame.
     */
    init {
        chassisView = AppCompatImageView(context)
        chassisView.layoutParams = LayoutParams(-1, -1)

        this.addView(chassisView)

        overlayView = AppCompatImageView(context)
        overlayView.layoutParams = LayoutParams(-1, -1)

        this.addView(overlayView)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode) {
            // Random model and opaque color as a preview in the layout editor
            val models = CarAvatar.Model.values()
            val model = if (models.isNotEmpty()) models[(Math.random() * models.size).toInt()] else null
            // OR-ing with 0xFF000000 sets the alpha byte to full, so the random preview color is
            // always opaque.
            avatar = CarAvatar(
                model!!,
                Math.random().toBits().toInt() or 0xFF000000.toInt()
            )
        }
    }

    var avatar: CarAvatar?
        get() = carAvatar
        set(value) {
            carAvatar = value
            val carAvatarState = value
            if (carAvatarState == null) {
                chassisView.setImageBitmap(null)
                overlayView.setImageBitmap(null)
            } else {
                chassisView.setImageResource(CarAvatarRenderTask.getCarAvatarDrawable(carAvatarState))
                // MULTIPLY scales each channel of the chassis pixels by the tint, so white areas
                // take exactly the tint color and black areas stay black.
                chassisView.colorFilter = PorterDuffColorFilter(
                    CarAvatarRenderTask.ensureMinimumBrightness(carAvatarState.color),
                    PorterDuff.Mode.MULTIPLY
                )
                overlayView.setImageResource(CarAvatarRenderTask.getCarAvatarOverlayDrawable(carAvatarState))
                overlayView.visibility = VISIBLE
            }

        }

}
