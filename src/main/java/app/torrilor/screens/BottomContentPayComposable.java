/*
 * Captures every argument of one BottomContentPay call so that Compose can replay it. invoke
 * ignores the Integer it receives and rebuilds the flags from changed. It then passes the stored
 * payment method, loyalty state, three booleans, content slot and four callbacks to
 * BottomContentPay in the same order, along with the new Composer.
 */
package app.torrilor.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.cyvilio.native_tanktaler_android.feature.loyalty_setup.presentation.screen.LoyaltySetupState;
import com.cyvilio.native_tanktaler_android.feature.profile.presentation.model.PaymentMethodEntity;
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.base.BottomContentPayKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BottomContentPayComposable implements Function2 {
  public final PaymentMethodEntity paymentMethod;
  public final LoyaltySetupState loyaltySetupState;
  public final boolean isEnabled;
  public final boolean isSelected;
  public final boolean isExpanded;
  public final Function2 content;
  public final Function0 onSelect;
  public final Function0 onDelete;
  public final Function0 onAdd;
  public final Function0 onCancel;
  /**
   * The caller's change flags, kept from construction and rebuilt on each invoke rather than taken
   * from the call's own Integer.
   */
  public final int changed;

  /**
   * Every field is final, so each replay draws with the values captured here. Newer state needs a
   * new instance.
   */
  public BottomContentPayComposable(PaymentMethodEntity paymentMethodEntity, LoyaltySetupState loyaltySetupState, boolean isEnabled, boolean isSelected, boolean isExpanded, Function2 content, Function0 onSelect, Function0 onDelete, Function0 onAdd, Function0 onCancel, int changed) {
    this.paymentMethod = paymentMethodEntity;
    this.loyaltySetupState = loyaltySetupState;
    this.isEnabled = isEnabled;
    this.isSelected = isSelected;
    this.isExpanded = isExpanded;
    this.content = content;
    this.onSelect = onSelect;
    this.onDelete = onDelete;
    this.onAdd = onAdd;
    this.onCancel = onCancel;
    this.changed = changed;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer)composerArg;
    ((Integer)changedArg).intValue();
    // changed | 1 sets the lowest bit before updateChangedFlags, e.g. 16 becomes 17. The result is
    // BottomContentPay's last argument.
    int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
    PaymentMethodEntity paymentMethod = this.paymentMethod;
    LoyaltySetupState loyaltySetupState = this.loyaltySetupState;
    boolean isEnabled = this.isEnabled;
    boolean isSelected = this.isSelected;
    boolean isExpanded = this.isExpanded;
    Function2 content = this.content;
    Function0 onSelect = this.onSelect;
    Function0 onDelete = this.onDelete;
    Function0 onAdd = this.onAdd;
    Function0 onCancel = this.onCancel;
    // Arguments must keep BottomContentPay's parameter order. The three booleans and the four
    // Function0 callbacks share a type each, so swapping two of them would still compile but would
    // mix up state or handlers.
    BottomContentPayKt.BottomContentPay(paymentMethod, loyaltySetupState, isEnabled, isSelected, isExpanded, content, onSelect, onDelete, onAdd, onCancel, composer, flags);
    return Unit.INSTANCE;
  }

}
