/*
 * Opens the file log screen on a long press by starting FileLogActivity from the presenter's
 * context.
 */
package com.cyvilio.native_tanktaler_android.view.help

import android.content.Intent
import android.view.View

import com.cyvilio.native_tanktaler_android.view.util.fileLog.FileLogActivity

class FileLogLongClickListener(private val presenter: HelpPresenter): View.OnLongClickListener
{
    override fun onLongClick(view: View): Boolean
    {
        val intent = Intent(presenter.context, FileLogActivity::class.java)
        presenter.context.startActivity(intent)

        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }
}
