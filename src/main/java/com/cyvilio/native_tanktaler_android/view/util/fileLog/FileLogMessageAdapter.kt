/*
 * Renders log messages as list rows. Each row is inflated from row_log once, and its two text
 * views are cached in a Holder stored in the view's tag, so recycled rows skip the view lookups.
 * Every bind writes the formatted time stamp and the message text, then colors the message white,
 * yellow or red by the level's ordinal.
 */
package com.cyvilio.native_tanktaler_android.view.util.fileLog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.util.fileLog.RydFileLogMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The -1 layout id is never used for inflation, because getView inflates row_log itself.
 */
internal class FileLogMessageAdapter(context: Context) : ArrayAdapter<RydFileLogMessage>(context, -1) {

    private data class Holder(
        val message: TextView,
        val timeStamp: TextView
    )


    @Suppress("ReturnCount")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var view = convertView

        // Which view to show?
        if (view == null) {
            // Inflate
            view = LayoutInflater.from(context).inflate(R.layout.row_log, parent, false)

            // Set up view holder
            view.tag = Holder(
                message = view.findViewById(R.id.txt_message),
                timeStamp = view.findViewById(R.id.txt_time_stamp),
            )
        }

        // Get view holder and data
        val holder = view!!.tag as Holder
        /**
         * On a null item the row is returned without rebinding, so a recycled row keeps its
         * previous texts and color.
         */
        val data = getItem(position) ?: return view

        // Set values
        holder.timeStamp.text = timeStampFormat.format(Date(data.timestamp))
        holder.message.text = data.message
        // Color by log level, in the level's declaration order
        holder.message.setTextColor(
            when (data.level.ordinal) {
                0 -> colorWhite
                1 -> colorYellow
                // Any ordinal above 2 throws, so every level declared after the third needs its
                // own branch here.
                2 -> colorRed
                else -> throw NoWhenBranchMatchedException()
            }
        )

        return view
    }

    private companion object {
        val colorWhite = Color.parseColor("#FFFFFF")
        val colorYellow = Color.parseColor("#FFF7CA18")
        val colorRed = Color.parseColor("#FFD8232A")

        /**
         * Shows day.month and time without a year, for example 05.03 14:07:09; the shared
         * formatter is used from getView only.
         */
        val timeStampFormat = SimpleDateFormat("dd.MM HH:mm:ss", Locale.US)
    }
}
