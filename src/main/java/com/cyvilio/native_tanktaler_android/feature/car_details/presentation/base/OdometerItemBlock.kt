/*
 * Wraps an odometer entity as a lazy-list block. Its edit action opens UpdateOdometerActivity for
 * the car identified by premium.thingId, and info clicks go straight to onInfoClick.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.OdometerItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.CarDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.OdometerEntity
import com.cyvilio.native_tanktaler_android.view.statistics.odometer.dialog.UpdateOdometerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OdometerItemBlock(
    val odometer: OdometerEntity,
    val onInfoClick: (InfoEntity) -> Unit,
    val scope: CoroutineScope,
    val context: Context,
    val premium: CarDetailsEntity.Premium
) : BaseItemContent {

    @Composable
    override fun LazyItemScope.Content() {
        OdometerItem(
            odometerEntity = odometer,
            onEditClick = {
                scope.launch {
                    val intent = Intent(context, UpdateOdometerActivity::class.java)
                    // The key "carThingId" differs from the one the fuel level block passes. It
                    // must match the key UpdateOdometerActivity reads, or the car id is lost.
                    intent.putExtra("carThingId", premium.thingId)
                    // No task flag is set, so context must be able to start an activity directly,
                    // such as an Activity.
                    context.startActivity(intent)
                }
            },
            onInfoButtonClick = onInfoClick
        )
    }

}
