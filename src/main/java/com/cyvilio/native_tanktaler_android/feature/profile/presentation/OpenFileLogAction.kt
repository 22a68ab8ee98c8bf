/*
 * Starts FileLogActivity with an explicit intent. The intent is built from the result of the
 * fragment's k0() and then launched through the fragment.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation

import android.content.Intent
import com.cyvilio.native_tanktaler_android.view.util.fileLog.FileLogActivity

internal class OpenFileLogAction(
    private val fragment: ProfileFragment,
) : () -> Unit {

    override fun invoke() {
        val intent = Intent(fragment.k0(), FileLogActivity::class.java)
        fragment.startActivity(intent)
    }
}
