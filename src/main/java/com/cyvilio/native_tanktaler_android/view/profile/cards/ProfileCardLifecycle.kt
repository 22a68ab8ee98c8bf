/*
 * Hooks for clearing a profile card's content and reacting to pause.
 */
package com.cyvilio.native_tanktaler_android.view.profile.cards

interface ProfileCardLifecycle {

    fun reset()

    fun onPause()
}
