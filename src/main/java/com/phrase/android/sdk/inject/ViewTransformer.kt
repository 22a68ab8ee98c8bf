/*
 * Turns view attributes that hold resource references into text read through context.resources, so
 * whichever resources that context supplies decide the result.
 */
package com.phrase.android.sdk.inject

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat

internal object ViewTransformer {

    fun resolveTextArray(
        context: Context,
        attrs: AttributeSet?,
        attrsToResolve: IntArray,
    ): Array<CharSequence?> {
        val attributesCount = attrsToResolve.size
        // Slots stay null for attributes without a resource reference, so positions match
        // attrsToResolve.
        val resolvedAttrs: Array<CharSequence?> = arrayOfNulls(attributesCount)
        val ta: TypedArray = context.obtainStyledAttributes(
            attrs,
            attrsToResolve,
        )
        for (i in 0 until attributesCount) {
            // An attribute given as literal text or left unset yields 0 and stays null.
            val attributeValue = ta.getResourceId(i, 0)
            if (attributeValue != ResourcesCompat.ID_NULL) {
                resolvedAttrs[i] =
                    context.resources.getText(attributeValue)
            }
        }
        ta.recycle()
        return resolvedAttrs
    }
}
