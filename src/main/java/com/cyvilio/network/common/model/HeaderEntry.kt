package com.cyvilio.network.common.model

/** One request header. */
data class HeaderEntry(val key: String, val value: String)
