/*
 * Bundles user id, auth token, reason, report text and trigger, all as plain strings.
 */
package com.cyvilio.native_tanktaler_android.core.model.logreport

data class LogReportRequestBody(
    val userId: String,
    val authtoken: String,
    val reason: String,
    val report: String,
    val trigger: String
)
