/*
 * Binds the two driver cards of the second setup step and wires its go-on button. A tap validates
 * the cards and navigates to step 3 only when neither reports a problem. Otherwise it logs a
 * warning and the user stays on this screen. unbind clears the card fields and the listener.
 */
package com.cyvilio.native_tanktaler_android.view.ecall;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.ryd.utils.RydLog;

/** ECallSetup2Fragment_ViewBinding *******************************************************************************************************************/

public class ECallSetup2Fragment_ViewBinding
implements
        Unbinder {
    
    /*Construction**************************************************************************************************************************/
    
    public ECallSetup2Fragment_ViewBinding(
            final ECallSetup2Fragment target,
            final View source) {
        
        this.target = target;
    
        target.firstDriverCard = Utils.findRequiredViewAsType(
                source,
                R.id.firstDriverCard,
                "field 'firstDriverCard'",
                ECallDriverCard.class);
    
        target.secondDriverCard = Utils.findRequiredViewAsType(
                source,
                R.id.secondDriverCard,
                "field 'secondDriverCard'",
                ECallDriverCard.class);
        
        View view;
        view = Utils.findRequiredView(
                source,
                R.id.goOnButton,
                "method 'onGoOnTapped'"
        );
        // Kept so that unbind can detach the click listener.
        this.goOnButton = view;
        
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
    
                // validateInput() returns true on a problem. Because || short-circuits, if the
                // first card fails, the second card's validateInput() is not called on that tap.
                if(target.firstDriverCard.validateInput()
                        || target.secondDriverCard.validateInput()){
    
                    // Only a log entry is written here; the screen stays where it is.
                    RydLog.logWarning(
                            target,
                            "Data not complete.");
                } else{
    
                    // Reached only when both cards return false from validateInput(); no arguments
                    // are passed to step 3.
                    NavHostFragment.findNavController(target)
                            .navigate(
                                    R.id.nextTarget_action_eCallSetup2Fragment_to_eCallSetup3Fragment,
                                    null);
                }
            }
        });
    }
    
    /*Unbind**************************************************************************************************************************/
    
    @Override
    public void unbind() {
        
        // The target is copied before it is nulled, so that a second unbind throws
        // IllegalStateException.
        final ECallSetup2Fragment target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    
        target.firstDriverCard = null;
        target.secondDriverCard = null;
    
        // The listener is removed before the reference is dropped, so the button no longer
        // captures the fragment.
        this.goOnButton.setOnClickListener(null);
        this.goOnButton = null;
    }
    
    /*Attributes**************************************************************************************************************************/
    
    public ECallSetup2Fragment target;
    
    public View goOnButton;
}
