/*
 * Accessibility action that moves a SideSheetBehavior to a fixed state when it is performed. The
 * sheet and the target state are set once at construction, and the view and command arguments are
 * ignored.
 */
package accessibility;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetAccessibilityCommand implements AccessibilityViewCommand {
    public final SideSheetBehavior sideSheet;
    public final int targetState;

    public SideSheetAccessibilityCommand(SideSheetBehavior sideSheet, int targetState) {
        this.sideSheet = sideSheet;
        this.targetState = targetState;
    }

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        this.sideSheet.setState(this.targetState);
        // Reports the action as handled once setState returns.
        return true;
    }
}
