/*
 * Gathers many small TorriLorViewModel callbacks into one Function0, with the mode fixed at
 * construction picking the action. Modes 1 and 3 return getUiState(), and modes 2 and 4 return the
 * current payFlowStateFlow value. Modes 5 to 7 and the default each forward one command: clear the
 * discount, emit CancelSca, reset payment to OrderSummary, or emit Back with RESET_SELECTION. Each
 * of those returns Unit. Mode 0 rewrites one field of payFlowState.
 */
package app.torrilor.callback;

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.BackEvent;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class TorriLorViewModelAction implements Function0 {
  public final int mode;
  public final TorriLorViewModel viewModel;

  public TorriLorViewModelAction(TorriLorViewModel torriLorViewModel, int mode) {
    this.mode = mode;
    this.viewModel = torriLorViewModel;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      default: {
        this.viewModel.emitScreenEvent(new TorriLorScreensUIEvent.Back(BackEvent.RESET_SELECTION));
        return Unit.INSTANCE;
      }
      case 7: {
        this.viewModel.resetPaymentProcess(TorriLorUIStateEntity.OrderSummary.INSTANCE);
        return Unit.INSTANCE;
      }
      case 6: {
        this.viewModel.emitScreenEvent((TorriLorScreensUIEvent)TorriLorScreensUIEvent.CancelSca.INSTANCE);
        return Unit.INSTANCE;
      }
      case 5: {
        this.viewModel.applyDiscount(null);
        return Unit.INSTANCE;
      }
      case 4: {
        // The cast throws ClassCastException if the flow ever holds something other than a
        // PayFlowState.
        return (PayFlowState)this.viewModel.payFlowStateFlow.getValue();
      }
      case 3: {
        return this.viewModel.getUiState();
      }
      case 2: {
        return (PayFlowState)this.viewModel.payFlowStateFlow.getValue();
      }
      case 1: {
        return this.viewModel.getUiState();
      }
      case 0: 
    }
    // Mode 0 updates the shared MutableStateFlow with a compare-and-set loop. It reads the value,
    // builds a copy and retries if another writer changed the flow in between, so a concurrent
    // update is not overwritten.
    MutableStateFlow payFlowState = this.viewModel.payFlowState;
    Object value;
    // The trailing mask -4097 has every bit set except 4096 (bit 12). Every field therefore keeps
    // its current value except the thirteenth parameter, which takes the false passed in that
    // position.
    while (!payFlowState.compareAndSet(value = payFlowState.getValue(), PayFlowState.copy$default((PayFlowState)value, null, null, false, null, null, null, false, null, null, null, false, null, false, false, false, null, null, false, false, false, null, false, false, null, false, null, null, null, false, null, false, null, -4097))) {
    }
    return Unit.INSTANCE;
  }

}
