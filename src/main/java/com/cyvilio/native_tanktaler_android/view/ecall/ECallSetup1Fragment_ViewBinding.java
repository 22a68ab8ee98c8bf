/*
 * Binds the intro title and text of the first setup step and wires its go-on button. A tap
 * navigates through the fragment's NavController to the next destination. unbind clears both text
 * fields and the listener.
 */
package com.cyvilio.native_tanktaler_android.view.ecall;

import android.view.View;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

/** ECallSetup1Fragment_ViewBinding *******************************************************************************************************************/

public class ECallSetup1Fragment_ViewBinding
implements
        Unbinder {
    
    /*ECallSetup1Fragment_ViewBinding**************************************************************************************************************************/
    
    public ECallSetup1Fragment_ViewBinding(
            final ECallSetup1Fragment target,
            final View source) {
        
        this.target = target;
        
        target.introTitle = Utils.findRequiredViewAsType(
                source,
                R.id.ecall_setup_intro_title,
                "field 'introTitle'",
                TextView.class);
        
        target.introText = Utils.findRequiredViewAsType(
                source,
                R.id.ecall_setup_intro_text,
                "field 'introText'",
                TextView.class);
        
        View view;
        // The button is looked up by its raw numeric resource id rather than an R constant.
        view = Utils.findRequiredView(
                source,
                2131362417,
                "method 'onGoOnTapped'"
        );
        // Kept so that unbind can detach the click listener.
        goOnButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View clickedView) {
                // findNavController walks up from the fragment to its navigation host. The action
                // id is a raw number, and the null argument means no Bundle goes to the next
                // screen.
                NavHostFragment.findNavController(target)
                        .navigate(
                                2131361894,
                                null);
            }
        });
    }
    
    /*Unbind**************************************************************************************************************************/
    
    @Override
    public void unbind() {
    
        final ECallSetup1Fragment target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    
        target.introTitle = null;
        target.introText = null;
    
        // Clearing the listener releases the anonymous listener, which captures the fragment.
        goOnButton.setOnClickListener(null);
        goOnButton = null;
    }
    
    /*Attributes**************************************************************************************************************************/
    
    public ECallSetup1Fragment target;
    
    public View goOnButton;
}
