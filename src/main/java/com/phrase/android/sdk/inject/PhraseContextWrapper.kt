/*
 * Wraps a context with a fixed theme and returns resources that send text lookups through
 * PhraseResources, created lazily on first request.
 */
package com.phrase.android.sdk.inject

import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import androidx.appcompat.view.ContextThemeWrapper
import com.phrase.android.sdk.PhraseLog
import com.phrase.android.sdk.R

class PhraseContextWrapper(
    base: ContextWrapper,
) : ContextThemeWrapper(base, R.style.Theme_Ryd_Phrase) {

    init {
        PhraseLog.logDebug("Create Context Theme Wrapper for: $base")
        // Must run before any getResources call, since ContextThemeWrapper rejects an override
        // configuration once resources have been read.
        applyOverrideConfiguration(Configuration())
    }

    // Wraps the base resources once so that lookups go through PhraseResources
    private val resourcesLazy: Lazy<Resources> = lazy {
        val res = super.getResources()
        // Reuses an already-wrapped instance so lookups are not wrapped twice.
        if (res is PhraseResources) {
            res
        } else {
            PhraseResources(res)
        }
    }

    override fun getResources(): Resources = resourcesLazy.value
}
