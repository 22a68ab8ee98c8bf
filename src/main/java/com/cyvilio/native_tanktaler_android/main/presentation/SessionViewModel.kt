/*
 * Copies the global Session snapshots into SavedStateHandle under the keys MainActivity reads. Two
 * IO coroutines react to each session and auth emission.
 */
package com.cyvilio.native_tanktaler_android.main.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Observables
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class SessionViewModel(
    val savedState: SavedStateHandle,
    val observables: Observables
) : ViewModel() {
    init {

        viewModelScope.launch(Dispatchers.IO) {
            observables.sessionFlow.collect {
                // The emitted value is ignored and Session is read directly. A snapshot with no
                // user is never written, so the last saved value stays.
                if (Session.sessionData.user?.first != null) {
                    savedState["sessionDataKey"] = Session.sessionData
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            observables.authFlow.onEach {
                if (Session.authData.loggedInUserId != null) {
                    savedState["authDataKey"] = Session.authData
                }
            }.launchIn(this)
        }
    }
}
