/*
 * Lets the user build a CarAvatar from two PickerViews: one lists every CarAvatarPickerChassis
 * value and the other a fixed palette of ten resource colors. Each inner adapter supplies cells to
 * its picker and also receives scroll selections and cell taps. Taps are forwarded as focusOnIndex
 * calls on the matching picker. A chassis selection updates the chassis field at once. A color
 * selection is debounced, then stores chosenColor and forces the chassis cells to be rebound in
 * that color. Both paths report, through notifyListener, the avatar built from the current chassis
 * and chosenColor, and set() moves both pickers to match a given avatar.
 */
package com.cyvilio.native_tanktaler_android.view.util.views.avatar_picker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.CarAvatar
import com.cyvilio.native_tanktaler_android.databinding.SlidingAvatarPickerBinding
import com.cyvilio.native_tanktaler_android.util.TTHandler
import com.cyvilio.native_tanktaler_android.view.util.views.PickerView
import com.cyvilio.ryd.utils.MathUtils
import kotlin.math.abs
import kotlin.math.pow

class SlidingCarAvatarPickerView(
    context: Context
) : ConstraintLayout(context, null) {

    /**
     * Receives the rebuilt avatar after every chassis selection and after each debounced color
     * selection.
     */
    interface OnAvatarChangedListener {
        fun onAvatarChanged(view: SlidingCarAvatarPickerView, avatar: CarAvatar)
    }

    /**
     * Serves one cell per CarAvatarPickerChassis value in enum order, so a picker index maps
     * directly to values()[index].
     */
    inner class ChassisPickerAdapter : PickerView.IAdapter,
        PickerView.IOnSelectionChangedListener,
        CarAvatarPickerChassisCell.IChassisCellClickListener {
        override fun getCount(): Int {
            return CarAvatarPickerChassis.values().size
        }

        override fun createView(parent: ViewGroup): View {
            val cell = LayoutInflater.from(parent.context).inflate(
                R.layout.sliding_avatar_picker_chassis_cell, parent, false
            ) as CarAvatarPickerChassisCell
            cell.setListener(this)
            return cell
        }

        /**
         * Placeholder cells are bound to chassis index 0 with a fixed color instead of
         * chosenColor.
         */
        override fun bindPlaceholder(view: View) {
            (view as CarAvatarPickerChassisCell).bindChassis(0, -0xff01)
        }

        override fun onSelected(index: Int) {
            // Applied immediately, unlike the debounced color picker.
            chassis = CarAvatarPickerChassis.values()[index]
            notifyListener()
        }

        /**
         * Every chassis cell is drawn in the current chosenColor, which is why setChosenColor
         * forces these cells to be rebound.
         */
        override fun bindView(view: View, position: Int) {
            (view as CarAvatarPickerChassisCell).bindChassis(position, chosenColor)
        }

        override fun onChassisSelected(index: Int) {
            // A tapped cell moves its picker to that index with the flag set to true, while set()
            // passes false.
            binding?.chassisPicker?.focusOnIndex(index, true)
        }
    }

    inner class ColorPickerAdapter : PickerView.IAdapter,
        PickerView.IOnSelectionChangedListener,
        CarAvatarPickerColorCell.IColorCellClickListener {
        /**
         * Indices map into colors, the palette resolved in init.
         */
        override fun getCount(): Int {
            return colors.size
        }

        override fun createView(parent: ViewGroup): View {
            val cell = LayoutInflater.from(parent.context).inflate(
                R.layout.sliding_avatar_picker_color_cell, parent, false
            ) as CarAvatarPickerColorCell
            cell.setListener(this)
            return cell
        }

        override fun bindPlaceholder(view: View) {}

        // Selection is applied with a delay so that fast scrolling only reports the final color
        override fun onSelected(index: Int) {
            pendingPosition = index
            // Cancelling the earlier post collapses a burst. For example, indices 2, 3 and 4
            // reached within 200 ms leave a single run, which reads pendingPosition 4.
            if (pendingRunnable != null) {
                handler.removeCallbacks(pendingRunnable!!)
            }
            pendingRunnable = handler.postWeak(selectionRunnable, SELECTION_DELAY.toLong())
        }

        override fun bindView(view: View, position: Int) {
            view as CarAvatarPickerColorCell
            val color = colors[position]
            // colorIndex lets the cell report its position on tap, and SRC_IN tints only the
            // opaque pixels of the shape with the palette color.
            view.colorIndex = position
            view.colorShape.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN)
            view.binding?.colorView?.background = view.colorShape
        }

        override fun onColorSelected(index: Int) {
            binding?.colorPicker?.focusOnIndex(index, true)
        }

        var pendingRunnable: Runnable? = null
        var pendingPosition = 0
        val handler = TTHandler()
        /**
         * Reads pendingPosition when it runs, not when it was posted, so the last selection wins.
         */
        val selectionRunnable = Runnable {
            setChosenColor(colors[pendingPosition])
            notifyListener()
        }
    }

    class PickerTransformer : PickerView.IViewTransformer {
        override fun transformView(position: Float, offset: Float, view: View) {
            // Only distances from 0 to 0.5 matter. At position 0.25, remapped is 0.5, scale 0.125,
            // scaleX 0.9875 and translationY 0.875 × height / 20. At 0, cells keep full size
            // shifted down by height / 20, and from 0.5 outward they shrink to 0.9 with no shift.
            val pos: Float = MathUtils.clampFloat(abs(position), CENTER, FALLOFF)
            val remapped = (pos - CENTER) / (FALLOFF - CENTER)
            val scale = remapped.toDouble().pow(3.0).toFloat()
            view.scaleX = 1f - .1f * scale
            view.scaleY = 1f - .1f * scale
            view.translationY = (1f - scale) * view.height / 20
        }

        companion object {
            const val CENTER = 0f
            const val FALLOFF = 0.5f
        }
    }

    private var avatarChangedListener: OnAvatarChangedListener? = null
    private var colors: IntArray = IntArray(0)
    /**
     * Replaced in init by the limo3 model with the first palette color, and set(null) falls back
     * to it.
     */
    var defaultAvatar: CarAvatar = CarAvatar(CarAvatar.Model.limo3, -0x1)
    var chassis: CarAvatarPickerChassis = CarAvatarPickerChassis.limo3
    /**
     * Only setChosenColor assigns it, and chosenAvatar reads it.
     */
    private var chosenColor = -1

    private val chassisAdapter = ChassisPickerAdapter()
    private val colorAdapter = ColorPickerAdapter()
    private var binding: SlidingAvatarPickerBinding? = null

    init {
        val attributes = context.obtainStyledAttributes(null, R.styleable.SlidingCarAvatarPickerView)
        // With no attribute set given, the layout id falls back to sliding_avatar_picker, and the
        // children are inflated into this view before being bound.
        View.inflate(context, attributes.getResourceId(R.styleable.SlidingCarAvatarPickerView_scap_layout, R.layout.sliding_avatar_picker), this)
        binding = SlidingAvatarPickerBinding.bind(this)

        // Resolves the resource ids in order, so colors[i] comes from avatar_car_color_i.
        colors = avatarCarColors.map { resId ->
            ResourcesCompat.getColor(resources, resId, null)
        }.toIntArray()
        // Must follow the palette resolution because it takes colors[0].
        defaultAvatar = CarAvatar(CarAvatarPickerChassis.limo3.model, colors[0])
        attributes.recycle()

        binding?.chassisPicker?.setAdapter(chassisAdapter)
        binding?.chassisPicker?.setOnSelectionChangedListener(chassisAdapter)
        // Only the chassis picker gets the scaling transformer.
        binding?.chassisPicker?.setTransformer(PickerTransformer())

        binding?.colorPicker?.setAdapter(colorAdapter)
        binding?.colorPicker?.setOnSelectionChangedListener(colorAdapter)
    }

    /**
     * Built fresh on each read, so it reflects the current chassis and chosenColor.
     */
    private val chosenAvatar: CarAvatar
        get() = CarAvatar(chassis.model, chosenColor)

    fun set(carAvatar: CarAvatar?) {
        val avatar = carAvatar ?: defaultAvatar
        check(avatar != null) { "avatar was expected to be not null" }

        binding?.let { binding ->
            val chassisIndex = CarAvatarPickerChassis.values()
                .indexOfFirst { it.model == avatar.modelImage }
            binding.chassisPicker.focusOnIndex(chassisIndex, false)

            // A color missing from the palette falls back to index 0. For example, if avatar.color
            // equals colors[3], the color picker moves to 3.
            val colorIndex = colors.indices.firstOrNull { colors[it] == avatar.color }
            binding.colorPicker.focusOnIndex(colorIndex ?: 0, false)
        }
    }

    fun setOnAvatarChangedListener(listener: OnAvatarChangedListener?) {
        avatarChangedListener = listener
    }

    fun setChosenColor(chosenColor: Int) {
        this.chosenColor = chosenColor
        // Hides every attached chassis cell, moves it to the recycled pool and requests a redraw,
        // so cells bound afterwards through bindView pick up the new chosenColor.
        binding?.chassisPicker?.let { picker ->
            val views = picker.attachedViews
            for (view in views) {
                view.visibility = INVISIBLE
            }
            picker.recycledViews.addAll(views)
            picker.attachedViews.clear()
            picker.postInvalidate()
        }
    }

    private fun notifyListener() {
        avatarChangedListener?.onAvatarChanged(this, chosenAvatar)
    }

    companion object {
        /**
         * Debounce window in milliseconds for color selections.
         */
        private const val SELECTION_DELAY = 200
        private val avatarCarColors = intArrayOf(
            R.color.avatar_car_color_0,
            R.color.avatar_car_color_1,
            R.color.avatar_car_color_2,
            R.color.avatar_car_color_3,
            R.color.avatar_car_color_4,
            R.color.avatar_car_color_5,
            R.color.avatar_car_color_6,
            R.color.avatar_car_color_7,
            R.color.avatar_car_color_8,
            R.color.avatar_car_color_9
        )
    }
}
