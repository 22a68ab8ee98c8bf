/*
 * Appends the poi_is_ryd_pay property read and then literal false to an expression builder, in
 * that order.
 */
package com.cyvilio.native_tanktaler_android.feature.map.common.util.annotations

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object TorriLorFalseFilterTwo : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.get("poi_is_ryd_pay")
        builder.literal(false)
    }
}
