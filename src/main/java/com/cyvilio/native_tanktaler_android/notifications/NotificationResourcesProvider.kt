/*
 * Wraps a Context to supply a notification accent color, strings and builders.
 */
package com.cyvilio.native_tanktaler_android.notifications

import android.app.NotificationChannel
import android.content.Context
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.cyvilio.native_tanktaler_android.R

internal class NotificationResourcesProvider(private val context: Context) {

    /**
     * The color is resolved once at construction, so later configuration changes are not picked
     * up.
     */
    val accentColor: Int = ContextCompat.getColor(context, R.color.light_navy_blue)

    /**
     * The builder is bound to the given channel's id.
     */
    fun createBuilder(channel: NotificationChannel) = NotificationCompat.Builder(context, channel.id)

    fun getString(@StringRes stringId: Int): String = context.getString(stringId)

}
