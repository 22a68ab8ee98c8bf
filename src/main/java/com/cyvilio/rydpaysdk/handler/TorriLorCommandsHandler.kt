package com.cyvilio.rydpaysdk.handler

/**
 * Interface to control the library.
 */
interface TorriLorCommandsHandler
