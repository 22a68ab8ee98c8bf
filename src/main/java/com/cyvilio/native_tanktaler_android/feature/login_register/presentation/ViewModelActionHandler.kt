/*
 * Runs a password action for one string. With VM_ACTIVITY it changes the password through the
 * activity's view model; with any other type it resets the password through a view model passed in
 * directly. Both paths first open the loading dialog, then collect the use-case flow in
 * viewModelScope.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ViewModelActionHandler(
    private val viewModelFeature: Any,
    private val type: Int,
) : (String) -> Unit {
    override fun invoke(value: String) {
        when (type) {
            VM_ACTIVITY -> {
                val viewModel = (viewModelFeature as LoginRegisterActivity).viewModel
                viewModel.navigator.navigateTo("dialog/loading")
                viewModel.changePasswordUseCase(value).onEach { it.onChange(viewModel) }
                    .launchIn(viewModel.viewModelScope)
            }

            else -> {
                // Every type other than VM_ACTIVITY reaches this branch, and it requires
                // viewModelFeature to be a LoginRegisterViewModel, or the cast throws.
                val viewModel = viewModelFeature as LoginRegisterViewModel
                viewModel.navigator.navigateTo("dialog/loading")
                viewModel.resetPasswordUseCase(value).onEach { it.onResetPassword(viewModel) }
                    .launchIn(viewModel.viewModelScope)
            }
        }
    }

    companion object {
        const val VM_ACTIVITY = 0
        const val VM_VIEWMODEL = 1
    }
}
