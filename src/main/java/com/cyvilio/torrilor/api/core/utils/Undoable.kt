package com.cyvilio.torrilor.api.core.utils

/**
 * Marks [TopUpState]s that can be undone.
 */
sealed interface Undoable
