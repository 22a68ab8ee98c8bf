/*
 * Shows log messages as list rows, each with the message text coloured by its level and its
 * timestamp underneath. A row view is inflated once, its two text views are cached in a Holder
 * stored as the view's tag, and recycled views reuse that Holder without looking the views up
 * again.
 */
package com.cyvilio.native_tanktaler_android.feature.fileLog.presentation.screen

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.util.fileLog.RydFileLogMessage
import com.cyvilio.native_tanktaler_android.util.fileLog.RydFileLogMessageLevel

import java.text.SimpleDateFormat
import java.util.Locale

internal class FileLogMessageAdapter(context: Context, resource: Int) : ArrayAdapter<RydFileLogMessage>(context, resource) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view already carries its Holder tag, so only newly inflated rows get one; the
        // cast below depends on every row view coming from this inflate path.
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.screen_file_log_item, parent, false)
            .apply {
                tag = Holder(
                    requireViewById<TextView>(R.id.text_view_message),
                    requireViewById<TextView>(R.id.text_view_time_stamp),
                )
            }

        val holder = view.tag as Holder
        // getItem can return null, in which case both texts are set to null and the colour falls
        // through to white.
        val item = getItem(position)
        // the message coloured by its level (M white, W yellow, E red) under its time
        holder.message.text = item?.message
        holder.message.setTextColor(when (item?.logLevel) { RydFileLogMessageLevel.E -> colorRed; RydFileLogMessageLevel.W -> colorYellow; else -> colorWhite })
        holder.timeStamp.text = item?.let { dateFormat.format(it.timestamp) }

        return view
    }

    private data class Holder(
        val message: TextView,
        val timeStamp: TextView,
    )

    companion object {
        /**
         * The six-digit form has no alpha and is read as opaque; the other two give alpha FF
         * explicitly.
         */
        private val colorWhite = Color.parseColor("#FFFFFF")
        private val colorYellow = Color.parseColor("#FFF7CA18")
        private val colorRed = Color.parseColor("#FFD8232A")

        /**
         * The pattern shows day and month but no year, and the fixed US locale keeps the output
         * the same whatever the device locale is.
         */
        private val dateFormat = SimpleDateFormat("dd.MM HH:mm:ss", Locale.US)
    }
}
