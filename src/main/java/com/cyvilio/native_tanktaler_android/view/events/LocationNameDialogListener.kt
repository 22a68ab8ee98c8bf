/*
 * Callbacks from the name list: selection, submission and a current-name check.
 */
package com.cyvilio.native_tanktaler_android.view.events

interface LocationNameDialogListener {
  fun onNameSelected(name: String)
  fun onNameSubmitted(name: String)
  fun isCurrentName(name: String): Boolean
}
