// Stand-in for Mapbox 9's style Expression (see com/mapbox/mapboxsdk/Mapbox.kt): operator and
// arguments only, never evaluated.
package com.mapbox.mapboxsdk.style.expressions

open class Expression(val operator: String, vararg val arguments: Expression) {

    class ExpressionLiteral(val literal: Any) : Expression("literal")

    companion object {
        @JvmStatic
        fun literal(value: Any): Expression = ExpressionLiteral(value)

        @JvmStatic
        fun get(key: String) = Expression("get", literal(key))
    }
}
