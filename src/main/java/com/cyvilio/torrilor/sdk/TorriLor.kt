package com.cyvilio.torrilor.sdk

import com.cyvilio.torrilor.di.TorriLorDI

abstract class TorriLor {
    companion object {

        @JvmField
        var torriLorDI: TorriLorDI? = null

        /**
         * Throws IllegalStateException while torriLorDI is still null.
         */
        fun getTorriLorDI(): TorriLorDI =
            torriLorDI ?: throw IllegalStateException("TorriLorDI is accessed before initialization. Call initTorriLor first.")
    }
}
