/*
 * Turns a list of filter sections into a LazyListScope builder that emits one lazy item per
 * section and passes each section to the supplied content callback.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter

import androidx.compose.foundation.lazy.LazyListScope
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.FilterSection

class FilterSectionsLazyContent(
    private val sections: List<FilterSection>,
    private val sectionContent: (FilterSection) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Each index from 0 to sections.size - 1 maps to the section at that position, so an empty
        // list emits no items.
        scope.items(
            count = sections.size,
            itemContent = { index ->
                sectionContent(sections[index])
            },
        )
    }
}
