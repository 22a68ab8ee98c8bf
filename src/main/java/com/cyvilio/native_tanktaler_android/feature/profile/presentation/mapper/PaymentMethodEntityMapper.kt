/*
 * Converts a domain PaymentMethod into the presentation-layer PaymentMethodEntity. It copies the
 * plain fields and wraps the nested PayPal, SEPA, card and custom-property values in their entity
 * types. The providerMethod string is used twice: once to pick a ProviderMethod enum constant, and
 * once to build a readable label. The mapping keeps no state, so the companion function is called
 * directly on the class.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.mapper

import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.PaymentMethod
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.CardEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.CustomPropertiesEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PayPalEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.ProviderMethod
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.SepaEntity
import java.util.Locale

/**
 * Payment method entity mapper
 *
 */
internal abstract class PaymentMethodEntityMapper {
    /**
     * Because toEntity is in the companion, callers use PaymentMethodEntityMapper.toEntity(...)
     * and never need an instance of the abstract class.
     */
    companion object{
        /**
         * Accept [PaymentMethod] that is from domain layer and transforms is to [PaymentMethodEntity]
         * which will be consumed by the  presentation UI layer.
         */
        fun toEntity(paymentMethod: PaymentMethod): PaymentMethodEntity {
            // Arguments are positional, so their order must follow the PaymentMethodEntity
            // constructor. The enum lookup is an exact, case-sensitive name match and falls back
            // to UNKNOWN. The label splits on "_", lowercases each word, capitalizes its first
            // character and joins with spaces, so "CREDIT_CARD" becomes "Credit Card".
            return PaymentMethodEntity(
                paymentMethod.id,
                paymentMethod.provider,
                ProviderMethod.values().find { provider ->
                    provider.name == paymentMethod.providerMethod
                } ?: ProviderMethod.UNKNOWN,
                paymentMethod.isPreferred,
                paymentMethod.customerEmail,
                paymentMethod.state,
                PayPalEntity(paymentMethod.paypal.email),
                SepaEntity(paymentMethod.sepa.iban),
                CardEntity(paymentMethod.card.cardNumber),
                CustomPropertiesEntity(paymentMethod.customProperties.phoneNumber),
                paymentMethod.providerMethod.split("_").joinToString(" ") {
                    // Capitalize the first character only when it is lower case
                    it.lowercase(Locale.getDefault()).replaceFirstChar { firstChar ->
                        if (firstChar.isLowerCase()) {
                            // Title case is used only where it differs from upper case, as for
                            // digraph letters such as 'ǆ' → 'ǅ'. Otherwise the uppercase String
                            // form is used, which can be longer, as with 'ß' → "SS".
                            val titleChar = firstChar.titlecaseChar()
                            if (titleChar != firstChar.uppercaseChar()) titleChar.toString()
                            else firstChar.toString().uppercase(Locale.ROOT)
                        } else {
                            // Digits and characters that are already upper case stay as they are.
                            // Empty segments, as from "A__B" or an empty providerMethod, never
                            // reach this lambda and stay empty.
                            firstChar.toString()
                        }
                    }
                }
            )
        }

    }
}
