/*
 * Declares an empty FrameLayout subclass that only passes the context to its parent.
 */
package com.cyvilio.ui_library.views.progress

import android.content.Context
import android.widget.FrameLayout

/**
 * UI representation of progress.
 */
class RydFloatingProgressIndicator
constructor(context: Context) : FrameLayout(context) {

}
