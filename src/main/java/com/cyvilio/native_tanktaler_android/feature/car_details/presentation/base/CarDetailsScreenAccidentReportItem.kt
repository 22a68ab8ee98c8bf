/*
 * Wraps an accident report entry as a lazy list item. Content draws AccidentReportItem for the
 * stored entity and passes info-button clicks straight to onInfoSelected. A tap on the report
 * itself becomes a call to onLinkClick with the premium thingId.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.AccidentReportItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.AccidentReportEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.CarDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity

class CarDetailsScreenAccidentReportItem(
        private val entity: AccidentReportEntity,
        private val onInfoSelected: (InfoEntity) -> Unit,
        private val onLinkClick: (String) -> Unit,
        private val premium: CarDetailsEntity.Premium
) : BaseItemContent {

    @Composable
    override fun LazyItemScope.Content() {
        // The report tap carries no value of its own. Every accident entry therefore passes the
        // same premium.thingId string to onLinkClick.
        AccidentReportItem(
            accidentReportEntity = entity,
            onAccidentReportClick = { onLinkClick(premium.thingId) },
            onInfoButtonClick = onInfoSelected
        )
    }
}
