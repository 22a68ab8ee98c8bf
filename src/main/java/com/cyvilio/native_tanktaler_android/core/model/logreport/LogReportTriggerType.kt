/*
 * Maps each trigger kind to the lowercase token string it sends.
 */
package com.cyvilio.native_tanktaler_android.core.model.logreport

enum class LogReportTriggerType(val tokenToSend: String) {
    FEEDBACK("feedback"),
    CRASH("crash"),
    WARNING("warning")
}
