/*
 * Pairs an optional message and description with a required integer error code.
 */
package com.cyvilio.torrilor.api.core.model

data class GenericError(val message: String?, val errorCode: Int, val errorDescription: ErrorDescription?)
