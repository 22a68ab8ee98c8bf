/*
 * Wraps an in-motion entity as a lazy-list block. Unlike most of the other blocks, it needs no car
 * id and passes the entity and the info callback to InMotionItem unchanged.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.InMotionItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InMotionEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.InfoEntity

class InMotionItemBlock(
    val inMotion: InMotionEntity,
    val onInfoClick: (InfoEntity) -> Unit,
) : BaseItemContent {

    @Composable
    override fun LazyItemScope.Content() {
        // Info clicks go straight to onInfoClick with whatever InfoEntity the item supplies.
        InMotionItem(inMotionEntity = inMotion, onInfoButtonClick = onInfoClick)
    }

}
