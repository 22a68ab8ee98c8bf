/*
 * Actions a detail page forwards to its host for a top-up entry: delete, edit, send or show its
 * receipt, each passed the page's data.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages

import com.cyvilio.native_tanktaler_android.view.event_details.EventDetailsPageData

/**
 * This interface is implemented by EventDetailsActivity.
 */
interface EventDetailsPageCallbacks {
    fun onDeleteTopUp(pageData: EventDetailsPageData)
    fun onEditTopUp(pageData: EventDetailsPageData)
    fun onSendReceipt(pageData: EventDetailsPageData)
    fun onShowReceipt(pageData: EventDetailsPageData)
}
