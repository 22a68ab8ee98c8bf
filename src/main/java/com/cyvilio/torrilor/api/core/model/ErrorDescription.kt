/*
 * Holds an error's optional title and optional list of detail lines.
 */
package com.cyvilio.torrilor.api.core.model

data class ErrorDescription(val title: String?, val details: List<String>?)
