/*
 * Gives notification code the accent color, resolved once at construction, and string lookup by
 * resource id through the held context.
 */
package com.cyvilio.native_tanktaler_android.core.common.firebase.notifications

import android.content.Context
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.cyvilio.native_tanktaler_android.R

class NotificationResourcesProvider(
    val context: Context,
) {
    val accentColor = ContextCompat.getColor(context, R.color.notification_auth_blue)

    fun getString(@StringRes resId: Int): String = context.getString(resId)
}
