/*
 * Renders the battery-level entry of a lazy list and puts a notification check in front of its
 * edit action. If RydNotificationPresenter reports that notifications are enabled for the context,
 * the click opens the battery alarm settings screen for premium.thingId. Otherwise the click calls
 * onNotificationsDisabled so the caller can react, and no screen opens. The entity and the info
 * callback pass unchanged to BatteryLevelItem.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.BatteryLevelItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.BatteryLevelEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.CarDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.RydNotificationPresenter
import com.cyvilio.native_tanktaler_android.view.statistics.battery.BatteryAlarmSettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BatteryLevelItemContent(
    private val entity: BatteryLevelEntity,
    private val onInfoClick: (InfoEntity) -> Unit,

    private val context: Context,
    private val onNotificationsDisabled: () -> Unit,
    private val scope: CoroutineScope,

    private val premium: CarDetailsEntity.Premium
) : BaseItemContent {
    @Composable
    override fun LazyItemScope.Content() {
        BatteryLevelItem(
            batteryLevelEntity = entity,
            onEditNotificationsClick = {
                if (RydNotificationPresenter.areNotificationsEnabled(context)) {
                    // The start runs inside a coroutine on scope, so if that scope is already
                    // cancelled the activity never starts.
                    scope.launch {
                        val intent = Intent(context, BatteryAlarmSettingsActivity::class.java)
                        // Battery alarms pass the id under the key extraThingId, which
                        // BatteryAlarmSettingsActivity must read.
                        intent.putExtra("extraThingId", premium.thingId)
                        context.startActivity(intent)
                    }
                } else {
                    onNotificationsDisabled()
                }
            },
            onInfoButtonClick = onInfoClick
        )
    }
}
