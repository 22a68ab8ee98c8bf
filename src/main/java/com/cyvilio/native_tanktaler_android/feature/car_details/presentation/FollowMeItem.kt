/*
 * Renders the follow-me row of the car details screen by hosting an inflated view binding inside
 * Compose, wrapped in DetailItem. In the update block, the entity's FollowMeIncognitoState selects
 * the indicator state and what the timer text shows. The same block wires the row click to report
 * that state back through onClick.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.databinding.IndicatorWithTimerListItemNewBinding
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base.DetailItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.FollowMeEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.FollowMeIncognitoState
import com.cyvilio.ui_library.views.indicator_text.RydIndicatorState

@Composable
fun FollowMeItem(
    followMeEntity: FollowMeEntity,
    onClick: (FollowMeIncognitoState) -> Unit
) {
    val context = LocalContext.current
    DetailItem {
        // The view is inflated in the factory. Update runs again when the entity changes, so the
        // labels and the clicked state come from the current entity.
        AndroidViewBinding(factory = { inflater, parent, attachToParent ->
            IndicatorWithTimerListItemNewBinding.inflate(inflater, parent, attachToParent)
        }, modifier = Modifier.fillMaxWidth(), update = {
            val binding = this

            binding.root.setOnClickListener {
                // The listener is reassigned on every update, so the state it reports comes from
                // the latest entity rather than the one present when the view was first inflated.
                onClick(followMeEntity.followMeIncognitoState)
            }

            binding.apply {
                // The title does not depend on the state. Only the indicator state and the timer
                // text change between branches.
                indicatorText.text = context.getString(R.string.FOLLOW_ME_title)
                when (followMeEntity.followMeIncognitoState) {
                    // DONGLE_UNPLUGGED and INCOGNITO_ACTIVE render identically: a warning
                    // indicator, an end time of 0 and the cannot-activate label.
                    FollowMeIncognitoState.DONGLE_UNPLUGGED -> {
                        indicatorText.indicatorState = RydIndicatorState.WARNING
                        timerText.setEndTime(0)
                        timerText.setText(R.string.GENERAL_btn_cannot_activate)
                    }
                    FollowMeIncognitoState.FOLLOW_ME_ACTIVE -> {
                        indicatorText.indicatorState = RydIndicatorState.ACTIVE
                        // This branch sets no label of its own. A null end timestamp falls back to
                        // 0, the same value the other branches pass.
                        timerText.setEndTime(followMeEntity.followMeData.endTimeStamp ?: 0)
                    }
                    FollowMeIncognitoState.INCOGNITO_ACTIVE -> {
                        indicatorText.indicatorState = RydIndicatorState.WARNING
                        timerText.setEndTime(0)
                        timerText.setText(R.string.GENERAL_btn_cannot_activate)
                    }
                    FollowMeIncognitoState.NEUTRAL -> {
                        // NEUTRAL is the only branch that shows the activate label.
                        indicatorText.indicatorState = RydIndicatorState.NEUTRAL
                        timerText.setEndTime(0)
                        timerText.setText(R.string.GENERAL_btn_activate)
                    }
                    // Any other state leaves the view untouched
                    else -> Unit
                }
            }

        })
    }
}
