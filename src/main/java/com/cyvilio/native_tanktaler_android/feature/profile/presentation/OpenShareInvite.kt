/*
 * Reads the invite text from Core's invite manager and shares it through ExternalAppsLauncher;
 * requireActivity throws if the fragment is detached.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import com.cyvilio.native_tanktaler_android.core.Core
import com.cyvilio.native_tanktaler_android.view.util.functions.ExternalAppsLauncher

class OpenShareInvite(private val fragment: ProfileFragment) : (() -> Unit) {
    override fun invoke() {
        val inviteText = Core.instance.inviteManager.inviteText()
        ExternalAppsLauncher.shareInvite(fragment.requireActivity(), inviteText)
    }
}
