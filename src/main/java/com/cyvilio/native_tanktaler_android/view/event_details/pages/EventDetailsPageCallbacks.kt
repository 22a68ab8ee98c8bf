package com.cyvilio.native_tanktaler_android.view.event_details.pages

/**
 * This interface is implemented by EventDetailsActivity.
 */
interface EventDetailsPageCallbacks
