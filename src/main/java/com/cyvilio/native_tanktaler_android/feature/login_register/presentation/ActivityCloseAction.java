/*
 * A no-argument callback bound to one LoginRegisterActivity that picks one of two actions by the
 * kind given at construction. Kind 0 builds the view model's logout block and passes it to
 * BuildersKt.c with the view model scope. Any other kind builds the Google sign-in block and
 * passes it with the activity's lifecycle scope. invoke returns Unit in both branches.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class ActivityCloseAction implements Function0 {
    public final LoginRegisterActivity activity;
    public final int kind;

    public ActivityCloseAction(LoginRegisterActivity loginRegisterActivity, int i) {
        this.kind = i;
        this.activity = loginRegisterActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only 0 is tested explicitly, so every other value, not just 1, takes the sign-in branch.
        switch (kind) {
            case 0:
                LoginRegisterActivity loginRegisterActivity = activity;
                LoginRegisterViewModel viewModel = loginRegisterActivity.getViewModel();
                // The view model is fetched from the activity on each call rather than stored in
                // this object.
                BuildersKt.c(ViewModelKt.getViewModelScope(viewModel), Dispatchers.c, null, new LoginRegisterViewModel$onLogout$1(viewModel, null), 2);
                return Unit.INSTANCE;
            default:
                LoginRegisterActivity signInActivity = activity;
                BuildersKt.c(LifecycleOwnerKt.getLifecycleScope(signInActivity), null, null, new LoginRegisterActivity$signInWithGoogle$1(signInActivity, false, null), 3);
                return Unit.INSTANCE;
        }
    }
}
