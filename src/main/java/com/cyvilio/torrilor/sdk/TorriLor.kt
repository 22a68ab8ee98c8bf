package com.cyvilio.torrilor.sdk

import com.cyvilio.torrilor.di.TorriLorDI

abstract class TorriLor {
    companion object {
        /**
         * Set when a pay flow's view model is built; one graph per flow.
         */
        @JvmField
        var torriLorDI: TorriLorDI? = null

        @JvmStatic
        fun getTorriLorDI(): TorriLorDI =
            torriLorDI ?: throw IllegalStateException("TorriLorDI is accessed before initialization.")
    }
}
