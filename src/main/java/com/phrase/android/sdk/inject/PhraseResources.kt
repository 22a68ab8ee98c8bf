/*
 * Resources wrapper that looks up strings, plurals and arrays by resource entry name in the Phrase
 * repository's data and falls back to the wrapped resources when there is no entry. The String and
 * formatted getters delegate to getText or getQuantityText, so they pick up the same lookup.
 * Repository text is converted with toSpanned, except in getStringArray.
 */
package com.phrase.android.sdk.inject

import android.content.res.Resources
import android.icu.text.PluralRules
import androidx.appcompat.widget.SyncedResourcesWrapper
import com.phrase.android.sdk.Phrase
import com.phrase.android.sdk.toSpanned

internal class PhraseResources(
    resources: Resources
) : SyncedResourcesWrapper(resources) {

    override fun getString(id: Int): String = getText(id).toString()

    override fun getText(id: Int): CharSequence {
        // runCatching turns a failed name lookup or repository access into null, which means the
        // base text is used.
        val string = runCatching {
            getResourceEntryName(id).let { name ->
                Phrase.repository?.data?.strings?.get(name)
            }
        }.getOrNull()
        return if (string != null) string.toSpanned() else super.getText(id)
    }

    override fun getQuantityText(id: Int, quantity: Int): CharSequence {
        // The category comes from the repository locale, e.g. quantity 1 in English selects "one",
        // which keys the plural map. With no repository there is no category, and the base
        // resource answers.
        val pluralCategory = Phrase.repository
            ?.let { repository -> PluralRules.forLocale(repository.locale) }
            ?.select(quantity.toDouble())
        val string = if (pluralCategory != null) {
            runCatching {
                getResourceEntryName(id).let { name ->
                    Phrase.repository?.data?.plurals?.get(name)?.get(pluralCategory)
                }
            }.getOrNull()
        } else {
            null
        }
        return if (string != null) {
            string.toSpanned()
        } else {
            super.getQuantityText(id, quantity)
        }
    }

    override fun getQuantityString(id: Int, quantity: Int): String {
        return getQuantityText(id, quantity).toString()
    }

    override fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any): String {
        val quantityString = getQuantityString(id, quantity)
        // Formats with the default locale, as String.format without a locale argument does.
        return String.format(quantityString, *formatArgs)
    }

    override fun getString(id: Int, vararg formatArgs: Any): String {
        val string = getString(id)
        return String.format(string, *formatArgs)
    }

    /**
     * Same lookup as getText(id), but the fallback returns def when the base has no such text.
     */
    override fun getText(id: Int, def: CharSequence?): CharSequence {
        val string = runCatching {
            getResourceEntryName(id).let { name ->
                Phrase.repository?.data?.strings?.get(name)
            }
        }.getOrNull()
        return if (string != null) {
            string.toSpanned()
        } else {
            super.getText(id, def)
        }
    }

    /**
     * Entries are returned as plain strings, while getTextArray converts each one with toSpanned.
     */
    override fun getStringArray(id: Int): Array<String> {
        val array = runCatching {
            getResourceEntryName(id).let { name ->
                Phrase.repository?.data?.arrays?.get(name)
            }
        }.getOrNull()
        var result: Array<String>? = null
        if (array != null) {
            result = array.toTypedArray()
        }
        return result ?: super.getStringArray(id)
    }

    override fun getTextArray(id: Int): Array<CharSequence> {
        val array = runCatching {
            getResourceEntryName(id).let { name ->
                Phrase.repository?.data?.arrays?.get(name)
            }
        }.getOrNull()
        var result: Array<CharSequence>? = null
        if (array != null) {
            result = array.map { item -> item.toSpanned() }.toTypedArray()
        }
        return result ?: super.getTextArray(id)
    }
}
