/*
 * Card view for the current user, wired after inflation so its change button, avatar and
 * select-avatar text each get a ProfileCardClickListener pointing back at this card. Child views
 * come through findCachedView, and avatar change requests go to whatever delegate was last set.
 */
package com.cyvilio.native_tanktaler_android.view.profile.cards

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.view.util.views.UserTakenImageView

/**
 * View containing current user information.
 */
class ProfileCardUser
constructor(context: Context, attrs: AttributeSet)
    : CardView(context, attrs) {

    // Null until setDelegate runs; avatar clicks before that do nothing because the listener calls
    // it with a safe call.
    internal var delegate: Delegate? = null

    // Null or blank text is shown as a single space and leaves the background untouched. Only
    // non-blank text makes the background transparent, and nothing here restores it.
    fun setTextOrHide(view: TextView, text: String?) {
        view.text = if (text.isNullOrBlank()) " " else text
        if (!text.isNullOrBlank()) {
            view.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Clips drawing of this card to its outline.
        clipToOutline = true
        (findCachedView(R.id.profileCardUserChangeButton) as AppCompatButton).setOnClickListener(
                ProfileCardClickListener(ProfileCardClickListener.KIND.CHANGE_BUTTON, this))
        (findCachedView(R.id.profileCardUserAvatar) as UserTakenImageView).setOnClickListener(
                ProfileCardClickListener(ProfileCardClickListener.KIND.AVATAR, this))
        (findCachedView(R.id.profileCardUserSelectAvatarText) as AppCompatTextView).setOnClickListener(
                ProfileCardClickListener(ProfileCardClickListener.KIND.SELECT_AVATAR_TEXT, this))
    }

    fun setDelegate(delegate: Delegate) {
        this.delegate = delegate
    }

    // Caches view lookups by id; missing views are looked up again on the next call.
    private var viewCache: MutableMap<Int, View?>? = null

    // The map is created on first use. A view found once is returned from the cache on every later
    // call for that id.
    fun findCachedView(id: Int): View? {
        if (this.viewCache == null) {
            this.viewCache = HashMap()
        }

        // getOrPut recomputes when the stored value is null, so a missing view triggers a fresh
        // findViewById each time.
        return this.viewCache!!.getOrPut(id) { findViewById(id) }
    }

    interface Delegate {
        fun onAvatarChangeRequested()
    }
}
