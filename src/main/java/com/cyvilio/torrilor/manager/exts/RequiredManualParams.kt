/*
 * Wraps the one value a manual order needs: its product id.
 */
package com.cyvilio.torrilor.manager.exts

data class RequiredManualParams(
    val productId: String
)
