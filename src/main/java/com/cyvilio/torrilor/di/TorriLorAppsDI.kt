package com.cyvilio.torrilor.di

/**
 * Each module is built once, on first read, and then reused.
 */
class TorriLorAppsDI {

    val config by lazy { AppEventsModuleConfig() }

    val appState by lazy { AppStateTorriLorModule() }
    val appEvents by lazy { AppEventsTorriLorModule() }

}
