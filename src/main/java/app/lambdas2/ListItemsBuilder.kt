/*
 * Supplies the content of a lazy list: as a (LazyListScope) -> Unit it is handed to a lazy list,
 * and when run it adds one row per entry of [items] through LazyListScope.items. The key, content
 * type and content of each row come from helper objects built over the same [items] list, and each
 * row's content also receives [itemAction]. [mode] only picks which set of helpers is used and
 * whether one trailing extra row follows.
 */
package app.lambdas2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.selectors.SelectorLambda
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListItems2
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListItems3
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen.PoiListItems4
import com.cyvilio.native_tanktaler_android.feature.news.presentation.screen.NewsItemListItems2
import com.cyvilio.native_tanktaler_android.feature.news.presentation.screen.NewsItemListItems3
import com.cyvilio.native_tanktaler_android.feature.news.presentation.screen.NewsItemListItems4
import com.cyvilio.native_tanktaler_android.feature.news.presentation.screen.NewsItemListSingletons
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupChooseMethodItems3
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupChooseMethodItems4

/**
 * Fills a LazyColumn with [items].
 * [mode] 0: POI list, 1: news list followed by one extra item, otherwise: payment setup methods.
 */
class ListItemsBuilder(
    @JvmField val items: List<Any?>,
    @JvmField val itemAction: (Any?) -> Unit,
    @JvmField val mode: Int,
) : (LazyListScope) -> Unit {
    /**
     * Compose calls this with the list's scope. The row count is read from items.size at that
     * moment, so an empty list adds no list rows.
     */
    override fun invoke(scope: LazyListScope) {
        when (mode) {
            0 -> {
                val keySelector = SelectorLambda(26)
                val items = this.items
                val size = items.size
                val key = PoiListItems2(keySelector, items)
                val contentType = PoiListItems3(items)
                val itemContent = PoiListItems4(items, itemAction)
                // LazyListScope.items takes the count, a key function of the row index and a
                // content type function of the row index. The row content is wrapped with
                // composableLambdaInstance so it can be called as a composable lambda on
                // LazyItemScope.
                scope.items(
                    size,
                    key,
                    contentType,
                    composableLambdaInstance(-632812321, true, itemContent) as @Composable LazyItemScope.(Int) -> Unit
                )
            }
            1 -> {
                val keySelector = LambdaDispatcher(7)
                val items = this.items
                val size = items.size
                val key = NewsItemListItems2(keySelector, items)
                val contentType = NewsItemListItems3(items)
                val itemContent = NewsItemListItems4(items, itemAction)
                scope.items(
                    size,
                    key,
                    contentType,
                    composableLambdaInstance(-632812321, true, itemContent) as @Composable LazyItemScope.(Int) -> Unit
                )
                // Added after all news rows, so three news entries give four rows, and an empty
                // list still gives this one row.
                scope.item(content = NewsItemListSingletons.spacerItemLambda)
            }
            else -> {
                val items = this.items
                val size = items.size
                val contentType = PSPSetupChooseMethodItems3(items)
                val itemContent = PSPSetupChooseMethodItems4(items, itemAction)
                // No key function is passed, so Compose tells these rows apart by position only;
                // an entry that moves to another index does not take its row state with it.
                scope.items(
                    size,
                    null,
                    contentType,
                    composableLambdaInstance(-632812321, true, itemContent) as @Composable LazyItemScope.(Int) -> Unit
                )
            }
        }
    }
}
