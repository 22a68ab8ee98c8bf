/*
 * Runs the given block only when the type is MANUAL.
 */
@file:JvmName("OrderTypeKt")

package com.cyvilio.torrilor.api.core.model

inline fun OrderType.doIfManual(toDo: () -> Unit) {
    if (this == OrderType.MANUAL) toDo()
}
