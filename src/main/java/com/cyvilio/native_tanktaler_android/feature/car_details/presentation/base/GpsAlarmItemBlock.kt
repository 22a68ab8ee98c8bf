/*
 * Wraps a GPS alarm entity as a lazy-list block whose adjust action reports the car's thingId
 * through onSelect.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.GPSAlarmItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.CarDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.GPSAlarmEntity

class GpsAlarmItemBlock(
    val gpsAlarm: GPSAlarmEntity,
    val onSelect: (String) -> Unit,
    val premium: CarDetailsEntity.Premium
) : BaseItemContent {

    @Composable
    override fun LazyItemScope.Content() {
        GPSAlarmItem(
            gpsAlarmEntity = gpsAlarm,
            onAdjustClick = { onSelect(premium.thingId) }
        )
    }

}
