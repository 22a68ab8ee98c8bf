/*
 * Says whether a hint screen exists and, if it does, the texts and icon URL it shows.
 */
package com.cyvilio.torrilor.api.domain.model

sealed interface HintScreenData {
    data object NotAvailable : HintScreenData

    data class Available(
        val title: String,
        val iconUrl: String,
        val description: String,
        val buttonText: String
    ) : HintScreenData
}
