/*
 * Declares a private extension property on PhraseAppCompatDelegate whose value is computed lazily
 * once.
 */
package androidx.appcompat.app

/**
 * The lazy delegate belongs to this top-level property, not to each receiver, so every
 * PhraseAppCompatDelegate instance sees the same value.
 */
private val PhraseAppCompatDelegate.checkDrawerLazy by lazy(CheckDrawer)
