/*
 * Wraps a contact entry as a lazy list item whose Content draws ContactItem for the stored entity.
 * Each link tap hands the chosen ContactLinkEntity unchanged to onContactLinkSelected, so the
 * caller that built this item decides what the link does.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.base

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.ContactItem
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.ContactEntity
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.ContactLinkEntity

class CarDetailsScreenContactItem(
        private val entity: ContactEntity,
        private val onContactLinkSelected: (ContactLinkEntity) -> Unit
) : BaseItemContent {

    @Composable
    override fun LazyItemScope.Content() {
        ContactItem(
            contactEntity = entity,
            onLinkClicked = onContactLinkSelected
        )
    }
}
