/*
 * A title-less dialog in the shared RydDialog style that shows the loading layout; because it
 * cannot be canceled, the code that shows it must dismiss it.
 */
package com.cyvilio.ryd.ui_library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

class RydLoadingDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches never close this dialog.
        isCancelable = false
        setStyle(STYLE_NO_TITLE, R.style.RydDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_ryd_loading, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
