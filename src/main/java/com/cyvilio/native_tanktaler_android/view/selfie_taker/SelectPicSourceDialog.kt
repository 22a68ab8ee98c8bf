/*
 * Lists the camera first, then each activity that answers a get-content request for images, and
 * maps the tapped row back to the listener: row 0 is the camera, and row n is the app at index n -
 * 1.
 */
package com.cyvilio.native_tanktaler_android.view.selfie_taker

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ResolveInfo
import androidx.appcompat.app.AlertDialog
import com.cyvilio.native_tanktaler_android.R

/** Asks where a picture comes from: the camera or one of the apps that hand out images. */
class SelectPicSourceDialog(private val context: Context, private val listener: ISelectPicSourceListener?) {

    /**
     * onAppSelected gets the picked row's ResolveInfo, not its label.
     */
    interface ISelectPicSourceListener {
        fun onCameraSelected()
        fun onAppSelected(resolveInfo: ResolveInfo)
    }

    private var cancelListener: DialogInterface.OnCancelListener? = null

    fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        cancelListener = listener
    }

    fun show() {
        val apps = context.packageManager.queryIntentActivities(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 0)
        val labels = listOf(context.getString(R.string.ccosts_select_pic_source_camera)) +
            apps.map { it.loadLabel(context.packageManager).toString() }
        // The cancel listener is read here, so setOnCancelListener must come before show(); with a
        // null listener, taps go nowhere.
        AlertDialog.Builder(context).setItems(labels.toTypedArray()) { _, which ->
            if (which == 0) listener?.onCameraSelected() else listener?.onAppSelected(apps[which - 1])
        }.setOnCancelListener(cancelListener).show()
    }
}
