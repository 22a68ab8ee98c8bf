/*
 * A tappable color swatch for the avatar picker: the caller sets colorIndex, and a tap on the
 * clickable area reports that index to the registered IColorCellClickListener.
 */
package com.cyvilio.native_tanktaler_android.view.util.views.avatar_picker

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.widget.FrameLayout

import com.cyvilio.native_tanktaler_android.databinding.SlidingAvatarPickerColorCellBinding

class CarAvatarPickerColorCell : FrameLayout {

    companion object {
        private const val initialIndex = 0
    }

    private var clickListener: IColorCellClickListener? = null

    val colorShape = ShapeDrawable()

    var binding: SlidingAvatarPickerColorCellBinding? = null

    /**
     * Stays 0 until the caller assigns the swatch's position.
     */
    var colorIndex = initialIndex

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()

        binding = SlidingAvatarPickerColorCellBinding.bind(this)

        binding?.clickableArea?.setOnClickListener {
            // colorIndex is the position the picker's adapter bound last.
            clickListener?.onColorSelected(colorIndex)
        }

        // colorShape becomes an oval only after inflation finishes; before that its shape is
        // unset.
        colorShape.shape = OvalShape()
    }

    fun setListener(listener: IColorCellClickListener?) {
        // With a null listener, taps do nothing.
        clickListener = listener
    }

    interface IColorCellClickListener {

        fun onColorSelected(index: Int)
    }
}
