/*
 * One opening period, kept as unparsed start and end time strings.
 */
package com.cyvilio.torrilor.api.domain.model

data class TorriLorOpeningPeriod(val startTime: String, val endTime: String)
