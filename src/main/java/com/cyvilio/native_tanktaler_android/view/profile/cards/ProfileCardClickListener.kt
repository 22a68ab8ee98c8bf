/*
 * Routes clicks on the user profile card: avatar and select-avatar-text clicks ask the card's
 * delegate for an avatar change, and the change button starts UserEditActivity. Every branch casts
 * card to ProfileCardUser when clicked.
 */
package com.cyvilio.native_tanktaler_android.view.profile.cards

import android.content.Intent
import android.view.View

import com.cyvilio.native_tanktaler_android.view.profile.UserEditActivity

internal class ProfileCardClickListener(val kind: KIND,
                               val card: Any): View.OnClickListener {

    enum class KIND {
        AVATAR,
        SELECT_AVATAR_TEXT,
        CHANGE_BUTTON,
    }

    override fun onClick(view: View) {
        when(kind) {
            KIND.AVATAR,
                KIND.SELECT_AVATAR_TEXT -> {
                (this.card as ProfileCardUser).delegate?.onAvatarChangeRequested()
            }
            KIND.CHANGE_BUTTON -> {
                (this.card as ProfileCardUser).context.startActivity(Intent(this.card.context, UserEditActivity::class.java))
            }
        }
    }
}
