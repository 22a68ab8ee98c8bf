/*
 * Profile card that leads to settings on any click and binds notification checkboxes to stored
 * per-type flags. Clicks go to the delegate, and checkbox state is read from and written to core
 * storage.
 */
package com.cyvilio.native_tanktaler_android.view.profile.cards

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatCheckBox

import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.core.internal.CoreStorage
import com.cyvilio.native_tanktaler_android.notifications.PushNotificationType
import com.cyvilio.native_tanktaler_android.view.util.views.BasicInfoCardView

class ProfileCardSettings
@JvmOverloads
constructor(context: Context, attrs: AttributeSet)
    : BasicInfoCardView(context, attrs) {

    // Forwards every click, whatever the view, to onSettingsClick.
    class SettingsClickListener(private val settings: ProfileCardSettings) : View.OnClickListener {
        override fun onClick(view: View) {
            settings.delegate?.onSettingsClick()
        }
    }

    interface Delegate {

        fun onSettingsClick()
    }

    var delegate: Delegate? = null

    // Always returns false, so this card cannot be collapsed.
    override fun isCollapsible(): Boolean = false

    private var viewCache: HashMap<Int, View?>? = null
        get() = field ?: HashMap<Int, View?>()
            .also { field = it }

    private val storage: CoreStorage by lazy { Core.instance.storage }

    // The listener is removed before isChecked is set, so the programmatic change does not write
    // back to storage. The box is checked if any type is active. Toggling it writes the same value
    // to every type; for example, with two types and one active, the box shows checked, and
    // unchecking it stores false for both.
    fun bindNotificationCheckbox(notificationTypes: List<PushNotificationType>, checkBox: AppCompatCheckBox) {
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = notificationTypes.any(storage::isNotificationActive)

        checkBox.setOnCheckedChangeListener { _, isChecked ->
            notificationTypes.forEach { type ->
                storage.putBoolean("notiActiv_" + type.name, isChecked)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> findCachedView(viewId: Int): T = viewCache!!
        .getOrPut(viewId, { findViewById<View>(viewId) }) as T
}
