/*
 * Maps each loyalty provider constant to a string resource id and a drawable resource id, and
 * turns a raw provider name into a constant. Each constant overrides the three abstract methods.
 * Where readableType looks up text, it resolves the label through the given Resources. fromString
 * is the entry point for names from outside and falls back to UNKNOWN instead of throwing.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.model

import android.content.res.Resources

import com.cyvilio.native_tanktaler_android.R

enum class LoyaltyProvider {
    ARAL {
        override fun stringResource(): Int {
            return R.string.loyalty_provider_aral
        }

        override fun imageResource(): Int {
            return R.drawable.ic_aral_pay_powerless_100
        }

        // The label comes from stringResource(), so changing that id also changes the text
        // returned here.
        override fun readableType(resources: Resources): String {
            return resources.getString(stringResource())
        }
    },

    Q8_SMILES {
        override fun stringResource(): Int {
            return R.string.loyalty_provider_aral
        }

        override fun imageResource(): Int {
            return R.drawable.ic_smiles_100
        }

        override fun readableType(resources: Resources): String {
            return resources.getString(stringResource())
        }

    },

    REPSOL {
        override fun stringResource(): Int {
            return R.string.loyalty_provider_repsol
        }

        override fun imageResource(): Int {
            return R.drawable.ic_aral_pay_powerless_100
        }

        override fun readableType(resources: Resources): String {
            return ""
        }

    },

    UNKNOWN {
        override fun stringResource(): Int {
            return R.string.loyalty_provider_repsol
        }

        override fun imageResource(): Int {
            return R.drawable.ic_aral_pay_powerless_100
        }

        override fun readableType(resources: Resources): String {
            return ""
        }

    };

    abstract fun stringResource(): Int

    abstract fun imageResource(): Int

    abstract fun readableType(resources: Resources): String

    companion object {
        /**
         * The input is upper-cased before valueOf, so "aral" yields ARAL. A name that matches no
         * constant, such as "xyz", makes valueOf throw IllegalArgumentException, which is caught
         * here and turned into UNKNOWN.
         */
        fun fromString(name: String): LoyaltyProvider {
            return try {
                valueOf(name.uppercase())
            } catch (e: IllegalArgumentException) {
                UNKNOWN
            }
        }
    }
}
