package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.AccidentReportItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.AccidentReportEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.CarDetailsEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity

private class CarDetailsScreenAccidentReportItem(
        private val entity: AccidentReportEntity,
        private val onInfoSelected: (InfoEntity) -> Unit,
        private val onLinkClick: (String) -> Unit,
        private val premium: CarDetailsEntity.Premium
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        AccidentReportItem(
            entity = this.entity,
            onLinkClick = { this.onLinkClick(this.premium.thingId) },
            onInfoClick = this.onInfoSelected
        )
    }
}
