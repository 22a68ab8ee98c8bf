package com.cyvilio.ryd.analytics.sdk.events

/** Where the guest-or-login choice of the pay flow was made. */
enum class GuestPayFlowSheetEventSource {
    BOTTOM_SHEET,
    SUMMARY_SCREEN,
}
