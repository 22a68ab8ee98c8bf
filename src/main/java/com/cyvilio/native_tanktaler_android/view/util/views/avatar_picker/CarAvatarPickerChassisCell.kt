/*
 * Shows one car chassis in the avatar picker and reports taps on it by chassis index. bindChassis
 * looks the chassis up by its position in CarAvatarPickerChassis, builds a CarAvatar from its
 * model and the given color index, and scales the avatar view by the chassis scale. The click
 * handler set in onFinishInflate passes the last bound index to the IChassisCellClickListener.
 */
package com.cyvilio.native_tanktaler_android.view.util.views.avatar_picker

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvilio.native_tanktaler_android.core.model.CarAvatar
import com.cyvilio.native_tanktaler_android.databinding.SlidingAvatarPickerChassisCellBinding

class CarAvatarPickerChassisCell : ConstraintLayout {

    companion object {
        private const val initialIndex = 0
    }

    private var clickListener: IChassisCellClickListener? = null
    private var chassisIndex = initialIndex
    private var binding: SlidingAvatarPickerChassisCellBinding? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = SlidingAvatarPickerChassisCellBinding.bind(this)
        binding?.clickableArea?.setOnClickListener {
            clickListener?.onChassisSelected(chassisIndex)
        }
    }

    fun bindChassis(chassisIndex: Int, colorIndex: Int) {
        // chassisIndex must lie within CarAvatarPickerChassis; e.g. 4 picks small1, whose 0.80
        // scale shrinks its avatar.
        val chassis = CarAvatarPickerChassis.values()[chassisIndex]
        this.chassisIndex = chassisIndex

        val data = CarAvatar(chassis.model, colorIndex)

        // Before inflation finishes, binding is null, so only the index is stored.
        binding?.let { carAvatarPickerChassisCell ->
            carAvatarPickerChassisCell.avatarImage.apply {
                scaleX = chassis.scale
                scaleY = chassis.scale

                this.avatar = data
            }
        }
    }

    fun setListener(listener: IChassisCellClickListener?) {
        clickListener = listener
    }

    interface IChassisCellClickListener {

        fun onChassisSelected(index: Int)
    }
}
