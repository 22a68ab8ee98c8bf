/*
 * Renders the incognito row inside a DetailItem by embedding a view-binding layout that holds an
 * indicator text and a timer text. The factory lambda inflates that layout, and the update block
 * maps the entity's followMeIncognitoState onto an indicator state, a timer end time and, for all
 * but the active case, a button label. Clicks hand the current state back to the caller, which
 * decides what happens next.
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
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.FollowMeIncognitoState
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.IncognitoEntity
import com.cyvilio.ui_library.views.indicator_text.RydIndicatorState

@Composable
internal fun IncognitoItem(
    incognitoEntity: IncognitoEntity,
    onClick: (FollowMeIncognitoState) -> Unit,
) {
    // The context is read here during composition because the update lambda is not composable and
    // cannot read LocalContext itself.
    val context = LocalContext.current
    DetailItem {
        // The factory lambda only creates the binding, while every value shown on screen is
        // written by update, so a reused view always ends up reflecting the latest entity.
        AndroidViewBinding(
            { layoutInflater, parent, attachToParent ->
                IndicatorWithTimerListItemNewBinding
                    .inflate(layoutInflater, parent, attachToParent)
            }, modifier = Modifier.fillMaxWidth(), update = {
                        // The listener and all texts below are set in update, so they follow the
                        // current incognitoEntity on every recomposition.
                        this.root.setOnClickListener {
                            // The listener is replaced on each update, so the click reports the
                            // state of the latest entity and not the one present at inflation.
                            onClick(incognitoEntity.followMeIncognitoState)
                        }

                        this.indicatorText.text =
                            context.getString(R.string.INCOGNITO_title)

                        when (incognitoEntity.followMeIncognitoState) {
                            // An unplugged dongle, running follow-me or pay-as-you-drive show a
                            // warning and a fixed label instead of a timer.
                            FollowMeIncognitoState.DONGLE_UNPLUGGED, FollowMeIncognitoState.FOLLOW_ME_ACTIVE, FollowMeIncognitoState.PAY_AS_YOU_DRIVE_ACTIVE -> {
                                this.indicatorText.indicatorState = RydIndicatorState.WARNING
                                // The same view is reused across updates, so this overwrites any
                                // end time left behind by an earlier INCOGNITO_ACTIVE pass.
                                this.timerText.setEndTime(0L)
                                this.timerText.setText(R.string.GENERAL_btn_cannot_activate)
                            }
                            FollowMeIncognitoState.INCOGNITO_ACTIVE -> {
                                // Unlike the other branches, this one makes no setText call.
                                this.indicatorText.indicatorState = RydIndicatorState.ACTIVE
                                // Only INCOGNITO_ACTIVE passes the entity's end time; the other branches
                                // pass 0L.
                                this.timerText.setEndTime(incognitoEntity.endTime)
                            }
                            else -> {
                                // Any state not named above lands here and is shown as neutral
                                // with the activate label.
                                this.indicatorText.indicatorState = RydIndicatorState.NEUTRAL
                                this.timerText.setEndTime(0L)
                                this.timerText.setText(R.string.GENERAL_btn_activate)
                            }
                        }
            }
        )
    }
}
