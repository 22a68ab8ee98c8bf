package com.cyvilio.native_tanktaler_android.view.selfie_taker

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.provider.MediaStore

/**
 * Asks where a picture comes from: the camera, or one of the installed apps that hand out images.
 */
class SelectPicSourceDialog(context: Context, private val listener: ISelectPicSourceListener) :
    AlertDialog(context) {

    interface ISelectPicSourceListener {
        fun onCameraSelected()
        fun onAppSelected(resolveInfo: ResolveInfo)
    }

    init {
        val packageManager = context.packageManager
        val hasCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(packageManager) != null
        val apps: List<ResolveInfo> = packageManager.queryIntentActivities(
            Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 0)
        val labels = (if (hasCamera) listOf<CharSequence>("Camera") else emptyList()) + apps.map { it.loadLabel(packageManager) }
        setView(android.widget.ListView(context).apply {
            adapter = android.widget.ArrayAdapter(context, android.R.layout.simple_list_item_1, labels)
            setOnItemClickListener { _, _, position, _ ->
                dismiss()
                if (hasCamera && position == 0) listener.onCameraSelected()
                else listener.onAppSelected(apps[position - if (hasCamera) 1 else 0])
            }
        })
    }
}
