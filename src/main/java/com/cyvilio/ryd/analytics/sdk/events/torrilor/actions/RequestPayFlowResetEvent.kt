package com.cyvilio.ryd.analytics.sdk.events.torrilor.actions

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

/**
 * Event tracker when Pay-Flow must be reset
 */
class RequestPayFlowResetEvent(name: String) : RydEvent(name)
