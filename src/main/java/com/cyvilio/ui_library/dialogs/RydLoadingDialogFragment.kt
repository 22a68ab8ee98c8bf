/*
 * Shows a titleless loading dialog that cannot be cancelled, so back presses and outside taps
 * leave it open and the caller must dismiss it.
 */
package com.cyvilio.ui_library.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.cyvilio.native_tanktaler_android.R

class RydLoadingDialogFragment(): DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
        setStyle(STYLE_NO_TITLE, R.style.RydDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ryd_loading_dialog, container, false)
    }
}
