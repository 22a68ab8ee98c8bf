package com.cyvilio.torrilor.api.core.utils

/**
 * Declares no members; implementations share only this type.
 */
internal interface TorriLorStorage
