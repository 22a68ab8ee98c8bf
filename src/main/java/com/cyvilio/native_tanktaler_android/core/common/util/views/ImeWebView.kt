/*
 * A WebView that lets the app handle the keyboard's editor action itself. It wraps the input
 * connection the WebView creates, and the wrapper sends every editor action to a callback.
 */
package com.cyvilio.native_tanktaler_android.core.common.util.views

import android.content.Context
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.webkit.WebView

class ImeWebView(context: Context) : WebView(context) {

    /**
     * Must be set through setOnEditorAction before the keyboard sends an action; reading an unset
     * lateinit property throws.
     */
    private lateinit var onEditorAction: () -> Unit

    override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection {
        val connection = BaseInputConnection(this, false)
        // If the WebView offers no input connection, a plain BaseInputConnection on this view is
        // wrapped instead, so the wrapper always has a target.
        return MyConnection(super.onCreateInputConnection(editorInfo) ?: connection)
    }

    inner class MyConnection(connection: InputConnection) : InputConnectionWrapper(connection, false) {
        /**
         * Returning true tells the keyboard the action was handled; the action code is ignored and
         * nothing is passed on to the WebView.
         */
        override fun performEditorAction(editorAction: Int): Boolean {
            onEditorAction()
            return true
        }
    }

    fun setOnEditorAction(onEditorAction: () -> Unit) {
        this.onEditorAction = onEditorAction
    }
}
