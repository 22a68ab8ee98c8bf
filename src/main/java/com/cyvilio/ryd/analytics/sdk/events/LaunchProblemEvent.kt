/*
 * Singleton event named launch_problem with no properties, since it does not implement
 * WithEventProperties.
 */
package com.cyvilio.ryd.analytics.sdk.events

import com.cyvilio.ryd.analytics.sdk.base.RydEvent

data object LaunchProblemEvent : RydEvent(
    name = "launch_problem"
)
