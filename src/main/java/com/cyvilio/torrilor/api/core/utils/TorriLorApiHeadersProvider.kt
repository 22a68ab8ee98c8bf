/*
 * Supplies an initial header map and a header source string.
 */
package com.cyvilio.torrilor.api.core.utils

interface TorriLorApiHeadersProvider {
    fun initializerHeaders(): Map<String, String>

    fun headerSource(): String
}
