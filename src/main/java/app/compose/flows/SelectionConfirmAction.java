/*
 * Click handler that selects the item at a fixed index. It writes index into the shared
 * selected-index state, then reports that state's value together with the two current text values
 * to onSelected.
 */
package app.compose.flows;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutableIntStateImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class SelectionConfirmAction implements Function0 {
   public final int index;
   public final Function3 onSelected;
   public final MutableIntState selectedIndex;
   public final MutableState firstText;
   public final MutableState secondText;

   public SelectionConfirmAction(int index, Function3 onSelected, MutableIntState selectedIndex, MutableState firstText, MutableState secondText) {
      this.index = index;
      this.onSelected = onSelected;
      this.selectedIndex = selectedIndex;
      this.firstText = firstText;
      this.secondText = secondText;
   }

   @Override
   public final Object invoke() {
      // The cast assumes the snapshot implementation of MutableIntState; any other implementation
      // would throw ClassCastException.
      SnapshotMutableIntStateImpl selected = (SnapshotMutableIntStateImpl)this.selectedIndex;
      selected.setIntValue(this.index);
      // The value is read back after writing, so the callback receives what the state now holds,
      // which equals index.
      Integer current = selected.getIntValue();
      String first = (String)this.firstText.getValue();
      String second = (String)this.secondText.getValue();
      this.onSelected.invoke(current, first, second);
      return Unit.INSTANCE;
   }
}
