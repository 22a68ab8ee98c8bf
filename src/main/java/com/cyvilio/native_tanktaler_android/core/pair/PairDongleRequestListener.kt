/*
 * Receives the outcome of a pairing request on the main thread.
 */
package com.cyvilio.native_tanktaler_android.core.pair

import com.cyvilio.native_tanktaler_android.core.model.pair.PairSchemaDto

interface PairDongleRequestListener {
    fun onPairingSuccess(dto: PairSchemaDto)
    /**
     * Called for both server errors and transport failures.
     */
    fun onPairingError(error: PairingError)
}
