/*
 * Builds the commit request body from the item ids of a transaction's selected offers.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi.pay

data class CommitTransactionPayload(val itemIds: List<String>) {

    companion object {

        fun fromTransaction(transaction: Transaction): CommitTransactionPayload {
            val selectedOffers = transaction.selectedOffers
            // Flattens the offers in order, so offers with 2 and 1 items give 3 ids; a null offer
            // list gives an empty list, not null.
            val itemIds = if (selectedOffers != null) {
                selectedOffers
                    .flatMap { offer -> offer.items.map(OfferItem::id) }
            } else {
                emptyList()
            }
            return CommitTransactionPayload(itemIds)
        }
    }
}
