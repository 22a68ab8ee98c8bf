/*
 * Wraps value in a function object. Mode 0 tests an indexed offering's internalName against it,
 * and any other mode copies a selection with it as selectedProductId.
 */
package solbetro

import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiProductOffering
import com.cyvilio.torrilor.manager.UserPropertiesSelection

class PropertyFunction(private val value: String, private val mode: Int) : (Any?) -> Any {
    /**
     * The casts are unchecked, so an item of another type for the mode throws.
     */
    override fun invoke(item: Any?): Any {
        return when (mode) {
            0 -> ((item as IndexedValue<*>).value as PoiProductOffering).internalName != value
            else -> (item as UserPropertiesSelection).copy(selectedProductId = value)
        }
    }
}
