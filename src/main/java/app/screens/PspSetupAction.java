/*
 * Turns each caseIndex into one callback that drives a PSPSetupActivity and its view model. Most
 * callbacks move the view model's UI state or loading flag to a fixed value, or reopen
 * payment-method selection. The rest end the activity with result code 0. The activity's view
 * model is looked up at each call rather than stored.
 */
package app.screens;

import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodDetails;
import com.cyvilio.native_tanktaler_android.feature.psp_setup.core.model.PSPMethodType;
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupActivity;
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.PSPSetupViewModel;
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupUIErrorType;
import com.cyvilio.native_tanktaler_android.feature.psp_setup.presentation.model.PSPSetupUIState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class PspSetupAction implements Function0 {
    public final int caseIndex;
    public final PSPSetupActivity activity;

    public PspSetupAction(PSPSetupActivity pSPSetupActivity, int n) {
        this.caseIndex = n;
        this.activity = pSPSetupActivity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        PSPSetupActivity pSPSetupActivity = this.activity;
        // Each case index is a separate callback of the activity.
        switch (this.caseIndex) {
            // Every index not listed below, including any above 7, ends here. If no payment method
            // is selected it changes nothing and returns Unit.
            default: {
                int n = PSPSetupActivity.STABILITY;
                PSPSetupViewModel pSPSetupViewModel = pSPSetupActivity.getViewModel();
                PSPMethodDetails pSPMethodDetails = pSPSetupViewModel.selectedPaymentMethod;
                if (pSPMethodDetails != null) {
                    MutableStateFlow mutableStateFlow;
                    Object object;
                    PSPMethodType pSPMethodType2 = pSPMethodDetails.getType();
                    PSPMethodType pSPMethodType3 = PSPMethodType.PAYPAL;
                    // Only the method type held in pSPMethodType3 moves the UI to Pin. Every other
                    // selected type moves it straight to Complete.
                    if (pSPMethodType2 != pSPMethodType3) {
                        mutableStateFlow = pSPSetupViewModel.mutableUiState;
                        // This compare-and-set loop rereads the current value and retries until
                        // the swap succeeds. The state therefore always ends at the new value,
                        // even when another writer changes it in between.
                        do {
                            object = mutableStateFlow.getValue();
                        } while (!mutableStateFlow.compareAndSet(object, PSPSetupUIState.Complete.INSTANCE));
                    } else {
                        mutableStateFlow = pSPSetupViewModel.mutableUiState;
                        do {
                            object = mutableStateFlow.getValue();
                        } while (!mutableStateFlow.compareAndSet(object, PSPSetupUIState.Pin.INSTANCE));
                    }
                }
                return unit;
            }
            case 7: {
                int n = PSPSetupActivity.STABILITY;
                MutableStateFlow mutableStateFlow = pSPSetupActivity.getViewModel().mutableUiState;
                Object object;
                do {
                    object = mutableStateFlow.getValue();
                } while (!mutableStateFlow.compareAndSet(object,
                        new PSPSetupUIState.Error(PSPSetupUIErrorType.LOAD_SUBSCRIPTION_ERROR)));
                return unit;
            }
            case 6: {
                int n = PSPSetupActivity.STABILITY;
                // Index 6 only raises the loading flag. Nothing in this class ever lowers it
                // again.
                MutableStateFlow<Boolean> mutableStateFlow = pSPSetupActivity.getViewModel().mutableIsPaymentLoading;
                Boolean bl;
                do {
                    bl = mutableStateFlow.getValue();
                } while (!mutableStateFlow.compareAndSet(bl, Boolean.TRUE));
                return unit;
            }
            case 5: {
                int n = PSPSetupActivity.STABILITY;
                MutableStateFlow mutableStateFlow = pSPSetupActivity.getViewModel().mutableUiState;
                Object object;
                do {
                    object = mutableStateFlow.getValue();
                } while (!mutableStateFlow.compareAndSet(object,
                        new PSPSetupUIState.Error(PSPSetupUIErrorType.PROVIDER_ERROR)));
                return unit;
            }
            case 4: {
                int n = PSPSetupActivity.STABILITY;
                PSPSetupViewModel pSPSetupViewModel = pSPSetupActivity.getViewModel();
                // Index 4 clears the selection before reopening the chooser. Indices 2 and 3
                // reopen it but keep whatever was selected.
                pSPSetupViewModel.selectedPaymentMethod = null;
                pSPSetupViewModel.showChoosePaymentMethod();
                return unit;
            }
            case 3: {
                int n = PSPSetupActivity.STABILITY;
                pSPSetupActivity.getViewModel().showChoosePaymentMethod();
                return unit;
            }
            case 2: {
                int n = PSPSetupActivity.STABILITY;
                pSPSetupActivity.getViewModel().showChoosePaymentMethod();
                return unit;
            }
            case 1: {
                int n = PSPSetupActivity.STABILITY;
                // 0 is Activity.RESULT_CANCELED, so index 1 ends the activity as cancelled and
                // leaves the view model's selection as it was.
                pSPSetupActivity.setResult(0);
                pSPSetupActivity.finish();
                return unit;
            }
            case 0: 
        }
        int n = PSPSetupActivity.STABILITY;
        // Index 0 falls through to here. It differs from index 1 only by clearing the selected
        // method before cancelling and finishing.
        pSPSetupActivity.getViewModel().selectedPaymentMethod = null;
        pSPSetupActivity.setResult(0);
        pSPSetupActivity.finish();
        return unit;
    }
}
