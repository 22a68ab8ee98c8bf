/*
 * Builds an authenticated GET request for one thing's tax book covering a single calendar year,
 * and reports only success or failure to a listener. The constructor turns the year into start and
 * end timestamps. getRequestUrl appends these as query parameters after the
 * things/{thingId}/taxbook path. The response is typed as Void, so handleResponse passes no data
 * on. The listener is held weakly, so callbacks reach it only while something else keeps it alive.
 */
package com.cyvilio.native_tanktaler_android.core.requests

import com.cyvilio.ryd.BackendEnvironment
import com.android.volley.VolleyError
import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvilio.native_tanktaler_android.util.UrlBuilder
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class ExportTaxBookPdfRequest(
    val thingId: String,
    year: String,
    listener: IExportTaxBookPdfListener
) : ABaseRequest<Void>() {

    /**
     * If the listener has been garbage collected, handleResponse and handleError find null and the
     * result is dropped without notice.
     */
    val listenerRef: WeakReference<IExportTaxBookPdfListener> = WeakReference(listener)

    companion object {
        const val PATH_PART_1 = "things/"
        const val PATH_PART_2 = "taxbook"

        const val PARAMETER_START_DATE = "startDate"
        const val PARAMETER_END_DATE = "endDate"
    }

    val startTimeStamp: String
    val endTimeStamp: String

    /**
     * year must parse as an Int, otherwise toInt throws NumberFormatException while the request is
     * being constructed. For "2023" the fields become 1 January 00:00:00 and 31 December 23:59:59
     * of that year, which are then formatted in UTC.
     */
    init {
        val startDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.GERMAN).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Calendar.getInstance().apply {
            set(Calendar.YEAR, year.toInt())
            set(Calendar.MONTH, Calendar.JANUARY)
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }.time)

        val endDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.GERMAN).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Calendar.getInstance().apply {
            set(Calendar.YEAR, year.toInt())
            set(Calendar.MONTH, Calendar.DECEMBER)
            set(Calendar.DAY_OF_MONTH, 31)
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }.time)

        startTimeStamp = startDate
        endTimeStamp = endDate
    }

    override fun getRequestMethod(): Int {
        return com.android.volley.Request.Method.GET
    }

    override fun getRequestUrl(): String {
        val myUrlBuilder = UrlBuilder(
            BackendEnvironment.baseUrl
        )

        // The path is built in this order on top of the backend base URL: things/, then the thing
        // id, then taxbook.
        myUrlBuilder.appendPath(PATH_PART_1)
        myUrlBuilder.appendPath(thingId)
        myUrlBuilder.appendPath(PATH_PART_2)

        if (null != this.startTimeStamp) {
            myUrlBuilder.appendParam(PARAMETER_START_DATE, this.startTimeStamp)
        }
        if (null != this.endTimeStamp) {
            myUrlBuilder.appendParam(PARAMETER_END_DATE, this.endTimeStamp)
        }

        return myUrlBuilder.build()
    }

    override fun getResponseClass(): Class<Void> {
        return Void::class.java
    }

    override fun createPostBody(mapper: ObjectMapper?): String? = null


    override fun handleResponse(response: Void?) {
        listenerRef.get()?.handleTaxBookPdfExportSuccess()
    }

    override fun addAuthTokenToHeaders(): Boolean {
        return true
    }


    override fun handleError(e: VolleyError?) {
        listenerRef.get()?.handleTaxBookPdfExportError()
    }

    interface IExportTaxBookPdfListener {
        fun handleTaxBookPdfExportSuccess()
        fun handleTaxBookPdfExportError()
    }
}
