/*
 * Keeps time and distance splits keyed by decimal strings and sums either map upward from a bucket
 * through one shared helper. It is a plain class, so equality is by reference.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

import com.cyvilio.native_tanktaler_android.R

class InMotionEntity(
    val timeSplits: HashMap<String, Long> = HashMap(),
    val distanceSplits: HashMap<String, Long> = HashMap(),
    val inMotionState: InMotionStateEntity = InMotionStateEntity.BAD,
    val infoEntity: InfoEntity = InfoEntity(
        titleResId = R.string.CARINFO_info_title_in_motion,
        descriptionResId = R.string.CARINFO_info_in_motion,
    ),
) {
    fun timeSplitSum(direction: Int): Long {
        return sumSplits(direction, this.timeSplits)
    }

    fun distanceSplitSum(direction: Int): Long {
        return sumSplits(direction, this.distanceSplits)
    }

    private companion object {
        // Sums the splits from the given value's bucket of ten up to 250
        fun sumSplits(direction: Int, splits: HashMap<String, Long>): Long {
            // Integer division truncates toward zero, so 37 gives 30 and keys "30" through "240"
            // are summed, while -15 gives -10. Absent keys add 0, and a start of 250 or more
            // yields 0.
            var first = direction / 10 * 10
            var sum: Long = 0

            while (first < 250) {
                sum += splits[first.toString()] ?: 0
                first += 10
            }

            return sum
        }
    }
}
