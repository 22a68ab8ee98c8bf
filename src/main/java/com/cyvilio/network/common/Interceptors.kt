package com.cyvilio.network.common

import com.cyvilio.network.common.model.RequestInterception
import com.cyvilio.network.common.model.ResponseInterception

/** Called before every request; the headers it returns are added to the request. */
typealias RequestInterceptor = () -> RequestInterception

/** Called with the status and URL of every response. */
typealias ResponseInterceptor = (ResponseInterception) -> Unit
