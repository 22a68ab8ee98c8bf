/*
 * Renders the DTCs entry of a lazy list and wires its view action to the open DTCs screen for the
 * current car. The entity and the info callback go straight to DTCsItem. On click, it builds an
 * intent carrying premium.thingId and starts OpenDtcsActivity from a coroutine on scope.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.DTCsItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.CarDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.DTCsEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity
import com.cyvilio.native_tanktaler_android.view.statistics.dtcs.OpenDtcsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DtcsItemContent(
    private val entity: DTCsEntity,
    private val onInfoClick: (InfoEntity) -> Unit,

    private val scope: CoroutineScope,
    private val context: Context,

    private val premium: CarDetailsEntity.Premium
) : BaseItemContent {
    @Composable
    override fun LazyItemScope.Content() {
        DTCsItem(
            dtcsEntity = entity,
            onViewClick = {
                scope.launch {
                    // The intent's component is built from the application context, but the start
                    // call goes through context itself. The id travels under the key thingId.
                    val intent = Intent(context.applicationContext, OpenDtcsActivity::class.java)
                    intent.putExtra("thingId", premium.thingId)
                    context.startActivity(intent)
                }
            },
            onInfoButtonClick = onInfoClick
        )
    }
}
