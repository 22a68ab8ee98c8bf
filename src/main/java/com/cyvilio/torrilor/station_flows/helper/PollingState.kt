package com.cyvilio.torrilor.station_flows.helper

/**
 * Whether order polling was just started or stopped, as reported to analytics.
 */
enum class PollingState {
    STARTED,
    STOPPED
}
